package com.ibm.oti.xlet.ixc;

import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.ixc.StubException;

/**
 * The IxcServerTable stores all exported remote objects.
 * 
 */
public class IxcServerTable {
    /**
     * Ids come from idcount and are never removed, so exported objects stay in these tables for
     * the VM's lifetime.
     */
    private static Hashtable idToRo = new Hashtable(); // Stores <Long id, Remote ro>

    /**
     * Context ids start at 1; getContextId treats 0 as "not found", so 0 is never a valid id.
     */
    private static Hashtable ContextIdToContext = new Hashtable();// Stores <Long id, XletContext context>

    private static Hashtable roToStub = new Hashtable(); // Store all exported Remote Objects
    // and their stubs in the form <Remote ro, Remote stub>

    private static Hashtable roToContext = new Hashtable();
    
    /**
     * Counters are bumped only under this class's lock, held by exportObject and getContextId.
     */
    private static long idcount = 0;
    private static long contextIdcount = 0;

    /**
     * retrieves the stub for an exported remote object. If the remote object has not been exported
     * yet, the object will be exported and then returned by- reference for the exporter_context
     * context. If the remote object already is a proxy, then the proxy will be returned
     * immediately.
     */
    protected static Remote toStub(Remote o, XletContext exporter_context) throws StubException {
        // Any Proxy is taken to be one of this package's stubs and passed through as is.
        if ((o instanceof Proxy)) {
            // exported and from this libray, because only XInvocationhandlers proxies exist
            return o;
        }
        // Exporting twice would mint a second id and stub; reusing the stored stub keeps one
        // identity per object.
        if (isExported(o)) {
            return (Remote) roToStub.get(o);
        }
        else {
            return exportObject(o, exporter_context);
        }
    }

    /**
     * resolve a stub. This checks if the remote object related to this stub is in the xlet
     * importer_context and returns the remote object or stub depending on the result.
     */
    protected static Object resolveStub(Remote stub, XletContext importerContext) {

        // If the stub's object belongs to the receiver, the raw object is returned so calls in the
        // same context avoid the stub.
        XletContext context_ro = IxcServerTable.toContext(IxcServerTable.getRemoteObjectForStub(stub));
        if (context_ro == importerContext) {
            return getRemoteObjectForStub(stub);
        }
        // Mutates the stub passed in rather than copying it.
        changeImporterContextForStub(stub, importerContext);
        return stub;
    }

    /**
     * get the remote object for a stub
     */
    protected static Remote getRemoteObjectForStub(Remote stub) {
        if (stub instanceof Proxy) {
            // Assumes the proxy's handler is an XInvocationHandler; any other handler throws
            // ClassCastException.
            long id = ((XInvocationHandler) Proxy.getInvocationHandler((Proxy) stub)).id;
            return (Remote) idToRo.get(new Long(id));
        }
        return null;
    }

    /**
     * get remote object for id
     */
    protected static Remote getRemoteObjectForId(long id) {
        return (Remote) idToRo.get(new Long(id));
    }

    /**
     * returns the controlling XletContext for a stub or remote object
     */
    protected static XletContext toContext(Remote o) {
        // can be remote object or stub
        if (o instanceof Proxy) {
            // get importer context
            long contextId = ((XInvocationHandler) Proxy.getInvocationHandler((Proxy) o)).contextId;
            // For a stub this is the importer context held by its handler; for a raw object it is
            // the exporter context from roToContext.
            return (XletContext) ContextIdToContext.get(new Long(contextId));
        }
        else {
            return (XletContext) roToContext.get(o);
        }
    }

    /**
     * get the controlling XletContext for an contextId
     */
    protected static XletContext getContextForId(long contextId) {
        return (XletContext) ContextIdToContext.get(new Long(contextId));
    }

    /**
     * checks if a remote object ro has been exported already
     */
    protected static boolean isExported(Remote o) {
        if (roToContext.get(o) != null) {
            return true;
        }
        return false;
    }

    /**
     * export a remote object
     */
    protected static synchronized Remote exportObject(Remote ro, XletContext context) throws StubException {
     
        // Checked first so a null never reaches the tables, where Hashtable.put would reject it
        // after an id was already used.
        if(ro == null) {
            throw new NullPointerException();
        }

        long id = idcount++;
        long contextId = getContextId(context);

        Remote stub = IxcProxyFactory.createStub(ro, id, contextId);

        // All three maps are written together; isExported relies on roToContext alone.
        idToRo.put(new Long(id), ro);
        roToStub.put(ro, stub);
        roToContext.put(ro, context);

        return stub;
    }

    /**
     * get id for an XletContext
     */
    protected static synchronized long getContextId(XletContext context) {
        Long[] ids;
        int i = 0, j = 0;
        long id = 0;
        // The table is written only here, under this class's lock, so it cannot grow between
        // sizing and copying, and two callers cannot both add the same new context.
        ids = new Long[ContextIdToContext.size()];
        synchronized (ContextIdToContext) {
            for (Enumeration keys = ContextIdToContext.keys(); keys.hasMoreElements(); i++) {
                ids[i] = (Long) keys.nextElement();
            }
        }

        for (; j < ids.length; j++) {
            // compare identity
            if (ContextIdToContext.get(ids[j]) == context) {
                // context existing. Get the id
                id = ids[j].longValue();
                break;
            }
        }
        // Ids start at 1, so 0 means no entry matched and a new id is assigned, e.g. the first
        // context gets 1, the next 2.
        if (id == 0) {
            // context not yet in table. So set a new id
            id = ++contextIdcount;
            ContextIdToContext.put(new Long(id), context);
        }
        return id;
    }

    /**
     * sets the importer context of an existing stub object to the given XletContext.
     */
    protected static void changeImporterContextForStub(Object object, XletContext receiverContext) {
        ((XInvocationHandler) Proxy.getInvocationHandler((Proxy) object)).contextId = getContextId(receiverContext);
    }
}
