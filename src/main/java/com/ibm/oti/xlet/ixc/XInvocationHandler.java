package com.ibm.oti.xlet.ixc;

import com.ibm.oti.vm.VM;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.ixc.StubException;

/**
 * The XInvocationHandler
 * 
 */
public class XInvocationHandler implements InvocationHandler, Serializable {
    /**
     * First byte of each dispatch reply says whether a value or an exception follows.
     */
    public static final byte ReturnValuePrefix = 0x01;

    public static final byte ReturnExceptionPrefix = 0x02;

    /**
     * id selects the exported object in IxcServerTable; contextId is the importer context and is
     * changed in place when the stub moves between contexts.
     */
    long id, contextId;

    /**
     * c'tor for invocation handler
     * 
     * @param id
     *            [in]
     */
    public XInvocationHandler(long id, long contextId) {
        this.id = id;
        this.contextId = contextId;
    }

    /**
     * Indicates whether some other object is "equal to" this handler. Two handlers are equal when
     * they refer to the same remote object id.
     * 
     * @param anObject
     *            [in]
     * @return true if anObject is an XInvocationHandler with the same id.
     */
    public boolean equals(Object anObject) {
        if (anObject instanceof XInvocationHandler) {
            XInvocationHandler xo = (XInvocationHandler) anObject;
            // Only id is compared, so stubs for one object are equal whatever importer context
            // they carry.
            if (this.id == xo.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return a hash code value for this proxy.
     */
    public int hashCode() {
        // Truncates id to 32 bits; equal handlers still share the same hash.
        return (int) id;
    }

    /**
     * Processes a method invocation on a proxy instance and returns the result.
     * 
     * @param proxy
     *            [in] - the proxy instance that the method was invoked on
     * @param method
     *            [in] - the Method instance corresponding to the interface method invoked on the
     *            proxy instance.
     * @param args
     *            [in] - an array of objects containing the arguments passed in the method
     *            invocation, or null if the interface method takes no arguments. Arguments of
     *            primitive types wrapped in instances of primitive wrapper classes.
     * @return the value to return from the method invocation on the proxy instance.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class declaringClass = method.getDeclaringClass();
        Object result;

        // if method declared in class java.lang.Object, delegate
        if (declaringClass == Object.class) {
            // A null result means this Object method is not handled locally, e.g. toString, and it
            // is dispatched like a remote call.
            result = delegate(method, args);
            if (result != null) {
                return result;
            }
        }

        XletContext callerContext = IxcServerTable.getContextForId(this.contextId);

        // Assigned but not used further.
        ClassLoader loader = null;
        if ((args != null) && (args.length == 1) && (args[0] != null)) {
            loader = args[0].getClass().getClassLoader();
        }

        // Arguments are serialized in the caller's context, so any remote objects passed are
        // exported there and travel as stubs.
        byte[] argBytes = writeArgs(args, callerContext, method);
        byte[] resultArray;

        resultArray = IxcDispatcher.dispatch(this.id, method, argBytes);

        return readResult(method, callerContext, resultArray);
    }

    /**
     * read result values
     * 
     * @param method
     * @param callerContext
     * @param resultArray
     * @return the deserialized result value
     * @throws RemoteException
     * @throws Exception
     */
    private Object readResult(Method method, XletContext callerContext, byte[] resultArray)
            throws RemoteException, Exception {
        Object result;
        // The reply is deserialized with a non-bootstrap loader rather than the handler's own.
        ClassLoader cloader = VM.getNonBootstrapClassLoader();

        // get the result from the server
        XletObjectInputStream in;
        try {
            in = new XletObjectInputStream(new ByteArrayInputStream(resultArray), callerContext,
                    cloader);
        } catch (IOException e) {
            throw new RemoteException("Exception while reading result " + method.getName(), e);
        }

        // Throws the server's exception before any value is read; for a value it only consumes the
        // prefix byte.
        readReturnValueHeader(in, method);

        try {
            result = in.readObject();
        } catch (ClassNotFoundException e) {
            throw new RemoteException("Exception while reading result " + method.getName(), e);
        } catch (IOException e) {
            throw new RemoteException("Exception while reading result " + method.getName(), e);
        }

        return result;
    }

    /**
     * write the method arguments regarding a method and exporter context into a byte array
     * 
     * @param args
     * @param callerContext
     * @param method
     * @return the serialized arguments
     * @throws RemoteException
     */
    protected byte[] writeArgs(Object[] args, XletContext callerContext, Method method)
            throws RemoteException {
        XletObjectOutputStream out;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            out = new XletObjectOutputStream(baos, callerContext);
            out.writeObject(args);
        } catch (StubException e) {
            // Rethrown as is, so a stub failure is not wrapped into a plain RemoteException.
            throw e;
        } catch (IOException e) {
            throw new RemoteException("Exception while writing arguments " + method.getName(), e);
        }

        return baos.toByteArray();
    }

    /**
     * delegate equals() and hashCode() calls to the appropriate methods of XInvocationhandler
     */
    private Object delegate(Method method, Object[] args) throws NoSuchMethodException {
        // if it is the "equals" method then delegate
        if (method.equals(Object.class.getMethod("equals", new Class[] { Object.class }))) {
            // Equal only to another stub with the same id; a raw object or null compares false.
            if (args[0] instanceof Proxy) {
                return new Boolean(this.equals(Proxy.getInvocationHandler((Proxy) args[0])));
            }
            return new Boolean(false);
        }

        // if it is the "hashCode" method then delegate
        if (method.equals(Object.class.getMethod("hashCode", null))) {
            return new Integer(hashCode());
        }

        // return null as there is no delegation necessary
        return null;
    }

    /**
     * read the return value header and check potential exceptions
     */
    private void readReturnValueHeader(ObjectInput ois, Method method) throws Exception {
        // Read the first byte - to determine if the result is a value or exception
        byte prefix = ois.readByte();
        boolean exceptionIsDeclared;

        switch (prefix) {
        case XInvocationHandler.ReturnValuePrefix:
            // the result is a value - nothing to do, just return

            break;
        case XInvocationHandler.ReturnExceptionPrefix:

            // the result is an exception
            Exception ex;

            try {
                ex = (Exception) ois.readObject();
            } catch (Exception e) {
                // The cause is dropped, so the read failure leaves no cause on this exception.
                throw new RemoteException(
                        "Exception occurred when reading the exception that occurred on the server");
            }

            // RemoteException subclasses are rethrown without checking the method's throws clause.
            if (ex instanceof RemoteException) {
                throw ex;
            }

            exceptionIsDeclared = false;
            // check if exception declared in throws clause
            Class[] exceptions = method.getExceptionTypes();
            for (int i = 0; i < exceptions.length; i++) {
                if (exceptions[i].isAssignableFrom(ex.getClass())) {
                    exceptionIsDeclared = true;
                    break;
                }
            }

            if (exceptionIsDeclared) {
                // Replaces the server-side stack trace with the client's one.
                ex.fillInStackTrace();
                throw ex;
            }
            else {
                // Unchecked exceptions go through; an undeclared checked one is wrapped so the
                // proxy does not throw an undeclared checked exception.
                if (ex instanceof RuntimeException) {
                    throw ex;
                }
                else {
                    throw new UnexpectedException("Unexpected exception occurred", ex);
                }
            }
        // Any other prefix byte is ignored and the value is read as if it followed.
        default:
        }
    }
}
