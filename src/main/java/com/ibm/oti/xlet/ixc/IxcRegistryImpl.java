package com.ibm.oti.xlet.ixc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.ixc.IxcRegistry;
import javax.microedition.xlet.ixc.StubException;

/**
 * 
 * @see javax.microedition.xlet.ixc.IxcRegistry
 */
public class IxcRegistryImpl extends IxcRegistry {
    /**
     * Single shared table for every registry instance; each instance differs only by the
     * XletContext it acts for, which decides what it may unbind or rebind.
     */
    private static IxcRegistryImpl serverRegistry;

    /**
     * Maps a bound name to the stub made when it was bound. Static, so names are global across all
     * xlet contexts; every mutation locks this table.
     */
    private static Hashtable nameToStub = new Hashtable();

    private XletContext context;

    /**
     * @param context
     */
    public IxcRegistryImpl(XletContext context) {
        this.context = context;
    }

    /**
     * @param name
     * @return a Remote stub matching name
     */
    public Remote lookup(String name) throws StubException, NotBoundException {
        // Read without the table lock; Hashtable.get is itself synchronized, so a concurrent
        // unbind can only make this miss.
        Remote stub = (Remote) nameToStub.get(name);
        if (stub == null) {
            throw new NotBoundException(name);
        }
        // Three outcomes: the exporter gets its own object back, the current importer gets the
        // stored stub, and any other context gets a private copy so importer contexts are not
        // shared.
        Remote ro = IxcServerTable.getRemoteObjectForStub(stub);
        XletContext context_ro = IxcServerTable.toContext(ro);
        XletContext context_stub = IxcServerTable.toContext(stub);
        // Contexts are compared by identity, never equals, here and throughout this class.
        if (context == context_ro) {
            // same context as the looking up context
            return ro;
        } else if (context == context_stub) {
            // the stub belongs to this context
            return stub;
        } else {
            // not the same context, thus create new stub for this context
            return copyStub(name, stub);
        }
    }

    /**
     * create a fresh new copy of a stub by serializing and deserializing it.
     * 
     * @param name
     * @param stub
     * @return the copied stub, bound to this context as importer
     * @throws StubException
     */
    private Remote copyStub(String name, Remote stub) throws StubException {
        // The copy is needed because the importer context lives inside the stub's invocation
        // handler; retargeting the shared stub would change it for its current holder.
        Remote result;
        try {
            // serialize the stub to a byte array
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(stub);
            out.close();

            // deserialize the stub again
            byte[] objBytes = baos.toByteArray();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(objBytes));
            result = (Remote) in.readObject();
            in.close();
        } catch (IOException e) {
            throw new StubException("stub could not be created for:" + name, e);
        } catch (ClassNotFoundException e) {
            throw new StubException("stub could not be created for:" + name, e);
        }

        // set correct importer context for the new stub
        IxcServerTable.changeImporterContextForStub(result, context);
        return result;
    }

    /**
     * @param name
     * @param o
     */
    public void bind(String name, Remote o) throws StubException, AlreadyBoundException {
        Remote stub;

        synchronized (nameToStub) {
            // check if o, will be already bound to name.
            stub = (Remote) nameToStub.get(name);
            if (stub != null) {
                throw new AlreadyBoundException(name);
            }

            // Converting inside the lock keeps the check and the put atomic, so two binds of one
            // name cannot both pass the check.
            stub = IxcServerTable.toStub(o, context);
            nameToStub.put(name, stub);
        }
    }

    /**
     * @param name
     */
    public void unbind(String name) throws NotBoundException, AccessException {
        Remote stub;

        synchronized (nameToStub) {
            stub = (Remote) nameToStub.get(name);
            if (stub == null) {
                throw new NotBoundException(name);
            }

            // Only the context that owns the stub may remove the name; a stub made by toStub
            // carries its exporter's context id.
            XletContext context_stub = IxcServerTable.toContext(stub);
            if (context != context_stub) {
                throw new AccessException(name);
            }

            nameToStub.remove(name);
        }
    }

    /**
     * Unbind all entries that belong to this context
     */
    public void unbindAllForXletContext() {
        Enumeration keys;
        String name;
        Remote stub;
        XletContext context_stub;

        // Unbind all names which are bound to stubs of this Xlet Context
        synchronized (nameToStub) {
            // Removing the current key while enumerating a Hashtable's keys is tolerated here
            // because the whole loop holds the table lock.
            keys = nameToStub.keys();
            while (keys.hasMoreElements()) {
                name = (String) keys.nextElement();
                stub = (Remote) nameToStub.get(name);

                context_stub = IxcServerTable.toContext(stub);
                if (context == context_stub) {
                    nameToStub.remove(name);
                }
            }
        }
    }

    /**
     * @param name
     * @param o
     */
    public void rebind(String name, Remote o) throws StubException, AccessException {
        Remote stub;

        synchronized (nameToStub) {
            stub = (Remote) nameToStub.get(name);
            // A new name can be bound by anyone; an existing name only by its owning context.
            if (stub != null) {
                XletContext context_stub = IxcServerTable.toContext(stub);
                if (context != context_stub) {
                    throw new AccessException(name);
                }
            }

            Remote newStub = IxcServerTable.toStub(o, context);
            nameToStub.put(name, newStub);
        }
    }

    /**
     * @return a list of names in the registry
     */
    public String[] list() {
        int i = 0;
        // Sized under the lock that the loop holds, so the table cannot change in between.
        String[] result;
        String key;
        synchronized (nameToStub) {
            result = new String[nameToStub.size()];
            Enumeration keys = nameToStub.keys();
            while (keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                result[i++] = key;
            }
        }
        return result;
    }

    /**
     * Produces a listing of the names bound to stubs of this xlet context. The order of the names
     * in the returned array is undefined.
     * 
     * If there are no such names in the registry, then a zero length array is returned.
     * 
     * @return an array of the names (as Strings) bound for this xlet context.
     */
    public String[] listForXletContext() {
        int count = 0;
        // Upper bound for the matching names, sized under the lock below; the later copy trims it
        // to count, so no matches gives a zero-length array.
        String[] all;
        Enumeration keys;
        String name;
        Remote stub;
        XletContext context_stub;

        // Return names which are bound to stubs of this xlet context
        synchronized (nameToStub) {
            all = new String[nameToStub.size()];
            keys = nameToStub.keys();
            while (keys.hasMoreElements()) {
                name = (String) keys.nextElement();
                stub = (Remote) nameToStub.get(name);
                context_stub = IxcServerTable.toContext(stub);
                if (context == context_stub) {
                    all[count++] = name;
                }
            }
        }
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = all[i];
        }
        return result;
    }
}
