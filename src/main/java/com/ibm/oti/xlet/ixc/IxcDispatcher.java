package com.ibm.oti.xlet.ixc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.ixc.StubException;

//
// Invokes a method on a registered remote object with serialized
// arguments and returns the serialized result or exception.
//
public class IxcDispatcher {

    // identifies a method return value
    public static final byte ReturnValuePrefix = (byte) 0x01;

    // identifies an exception thrown by the method
    public static final byte ReturnExceptionPrefix = (byte) 0x02;

    // Entry point to the dispatcher
    public static byte[] dispatch(long id, Method method, byte[] arg_bytes) throws StubException, RemoteException {

        // A fresh instance is made for each call, so nothing is shared between concurrent
        // dispatches.
        IxcDispatcher dispatcher = new IxcDispatcher();

        return dispatcher.invoke(id, method, arg_bytes);
    }

    private byte[] invoke(long id, Method method, byte[] arg_bytes) throws StubException, RemoteException {
        // fetch the remote object
        Remote ro = IxcServerTable.getRemoteObjectForId(id);

        // An id that is no longer registered, such as one unbound when its Xlet was destroyed, is
        // reported as a RemoteException.
        if (ro == null) {
            throw new RemoteException("Did not find receiver in the object table: " + id);
        }

        // get the called Xlet's context (needed to construct
        // object input stream at the server)
        XletContext calledContext = IxcServerTable.toContext(ro);

        // deserialize arguments
        Object[] args = readArgs(method, arg_bytes, ro, calledContext);

        // the output stream to return the result
        ByteArrayOutputStream baos;
        XletObjectOutputStream out;
        try {
            baos = new ByteArrayOutputStream();
            out = new XletObjectOutputStream(baos, calledContext);
        } catch (IOException e) {
            throw new RemoteException("Exception invoking method " + method.getName(), e);
        }

        Object result;

        // Reflection failures become RemoteException. Exceptions thrown by the target method
        // itself are sent back to the caller as data.
        try {
            // call the user's method
            result = invokeMethod(method, ro, args);
            // if return was normal write a return value prefix
            try {
                out.writeByte(ReturnValuePrefix);
            } catch (IOException e) {
                throw new RemoteException("Exception invoking method " + method.getName(), e);
            }
        } catch (IllegalAccessException e) {
            throw new RemoteException("Exception invoking method " + method.getName(), e);
        } catch (InvocationTargetException e) {
            // if return was exception write an exception prefix
            try {
                out.writeByte(ReturnExceptionPrefix);
            } catch (IOException ex) {
                throw new RemoteException("Exception invoking method " + method.getName(), ex);
            }
            // exception thrown by the callee will be serialized
            result = e.getTargetException();
        } catch (NoSuchMethodException e) {
            throw new RemoteException("Exception invoking method " + method.getName(), e);
        } catch (IllegalArgumentException e) {
            throw new RemoteException("Exception invoking method " + method.getName(), e);
        }

        // write the result or exception into the output stream
        try {
            // For a void method the result is null, which is still written after the prefix.
            out.writeObject(result);
        } catch (StubException e) {
            throw e;
        } catch (IOException e) {
            throw new RemoteException("Exception while writing result  " + method.getName(), e);
        }

        return baos.toByteArray();
    }

    private Object invokeMethod(Method method, Remote ro, Object args[]) throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {

        Class paramtypes[] = method.getParameterTypes();
        Class newParamtypes[] = new Class[paramtypes.length];

        try {
            for (int i = 0; i < paramtypes.length; i++) {
                if (paramtypes[i].isPrimitive()) {
                    newParamtypes[i] = paramtypes[i]; // Primitive types
                } else {
                    String paramname = paramtypes[i].getName();
                    // Non-primitive parameter types are resolved again in the receiver's loader,
                    // because the caller's Class objects may come from a different loader. A type
                    // missing there becomes an IllegalArgumentException.
                    newParamtypes[i] = Class.forName(paramname, false, ro.getClass().getClassLoader());
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e.getMessage());
        }

        // get the method
        final Method m = ro.getClass().getMethod(method.getName(), newParamtypes);

        // force to call the method if it is not accessible
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                // Without this step, a public method on a non-public class would fail with
                // IllegalAccessException.
                m.setAccessible(true);
                return null;
            }
        });

        // call the method
        return m.invoke(ro, args);
    }

    // Read method call arguments from a byte array.
    private Object[] readArgs(Method method, byte[] argBytes, Remote ro, XletContext calledContext) throws StubException, RemoteException {
        XletObjectInputStream in;
        try {
            in = new XletObjectInputStream(new ByteArrayInputStream(argBytes), calledContext, ro.getClass().getClassLoader());

            // The arguments arrive as one serialized Object[] and are resolved through the
            // receiver's class loader.
            return (Object[]) in.readObject();
        } catch (StubException e) {
            throw e;
        } catch (ClassNotFoundException e) {
            throw new RemoteException("Exception while reading arguments " + method.getName(), e);
        } catch (IOException e) {
            throw new RemoteException("Exception while reading arguments " + method.getName(), e);
        }
    }
}
