package com.ibm.oti.xlet.ixc;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.ixc.StubException;

/**
 * A subclass of ObjectInputStream with an extended implementation of the resolveObject
 * method
 * 
 */
public class XletObjectInputStream extends ObjectInputStream {

    private XletContext receiverContext;

    private ClassLoader receiverClassLoader;

    /**
     * XletObjectInputStream constructor.
     * 
     * @param in
     *            [in] - the stream to read data from and create objects from
     * @param context
     *            [in] - the receiver context that is used in order to decide which context is
     *            used for the stubs
     * @param cl
     *            [in] - the class loader that is used by the resolveClass and the
     *            resolveProxyClass methods in order to match the classes
     */
    public XletObjectInputStream(InputStream in, XletContext context, ClassLoader cl)
            throws StreamCorruptedException, IOException {

        super(in);
        receiverContext = context;
        receiverClassLoader = cl;

        // enableResolveObject needs a permission check, so it runs privileged to spare the caller
        // the permission.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return enable();
            }
        });
    }

    /**
     * dummy method which is run under privileges
     */
    private Object enable() {
        enableResolveObject(true);
        return null;
    }

    /**
     * Allow subclasses to substitute one object for another during deserialization.
     * 
     * @param object
     *            [in] - the object to be substituted
     * @return the resolved stub or remote object for stubs, otherwise the object itself
     * @see ObjectInputStream#enableResolveObject
     */
    protected Object resolveObject(Object object) throws IOException {

        // Resolve stubs against the receiving XletContext.
        if ((object instanceof Remote) && (object instanceof Proxy)) {
            // The receiver gets its own raw object back, or the stub retargeted to the receiver
            // context.
            return IxcServerTable.resolveStub((Remote) object, receiverContext);
        }

        return object;
    }

    /**
     * Loads a local class with the given name using the receiver class loader.
     * 
     * @param streamClass
     *            [in] - stream class that describes a class
     */
    protected Class resolveClass(ObjectStreamClass streamClass) throws IOException,
            ClassNotFoundException {
        // Classes resolve through the receiver's loader so the values get types the receiver can
        // see.
        return Class.forName(streamClass.getName(), true, receiverClassLoader);
    }

    /**
     * Returns a dynamic proxy class that implements the interfaces named by a proxy class
     * descriptor, defined in the receiver class loader.
     */
    protected Class resolveProxyClass(String interfaceNames[]) throws IOException,
            ClassNotFoundException {

        try {
            Class interfaceClasses[] = new Class[interfaceNames.length];
            for (int i = 0; i < interfaceNames.length; i++) {
                // The interfaces are loaded without initialising them; the proxy class is then
                // defined in the receiver loader so the stub can be cast to its interfaces there.
                interfaceClasses[i] = Class.forName(interfaceNames[i], false, receiverClassLoader);
            }

            try {
                return Proxy.getProxyClass(receiverClassLoader, interfaceClasses);

            } catch (IllegalArgumentException e) {
                throw new ClassNotFoundException(e.toString(), e);
            }

        } catch (ClassNotFoundException e) {
            // Any lookup failure, including the one turned from IllegalArgumentException, ends as
            // a StubException.
            throw new StubException("Stub could not be read: ", e);
        }
    }
}
