package com.ibm.oti.xlet.ixc;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.microedition.xlet.ixc.StubException;

//
// Creates and validates IXC stubs for remote objects.
//
public class IxcProxyFactory {

    // Returns a new stub which is mapped to a particular ro.
    protected static Remote createStub(Remote ro, long id, long contextId) throws StubException {
        Class roClass;
        ClassLoader roCloader;
        Class[] interfaces;
        Remote stub = null;
        InvocationHandler h;

        try {

            // validate the ro class
            validate(ro);

            roClass = ro.getClass();
            roCloader = roClass.getClassLoader();

            // get all the remote interfaces implemented by roClass.
            interfaces = IxcUtil.getAllRemoteInterfaces(roClass);

            // create the handler (XInvocationHandler)
            h = new XInvocationHandler(id, contextId);

            // create the real proxy instance. This is the stub
            stub = (Remote) Proxy.newProxyInstance(roCloader, interfaces, h);

        } catch (StubException e) {

            // A StubException is passed through unchanged. Any other failure is wrapped.
            throw e;

        } catch (Exception e) {

            // The proxy lives in the receiver's loader and implements only its remote interfaces,
            // with each call going through XInvocationHandler.
            throw new StubException("Exception while creating stub ", e);

        }

        return stub;
    }

    protected static void validate(Remote ro) throws StubException {
        Class roClass = ro.getClass();
        Method methods[];

        // called for its validation of the remote interfaces
        IxcUtil.getAllRemoteInterfaces(roClass);

        // get the remote methods of roClass
        methods = IxcUtil.findMethods(roClass);

        // check that all the params of the found methods are valid.
        for (int i = 0; i < methods.length; i++) {
            validateMethod(methods[i]);
        }
    }

    // check that every param type and return type and exception
    // type is valid
    private static void validateMethod(Method method) throws StubException {
        Class[] params;
        Class returnType;
        Class[] exceptions;

        // 1 validate params
        params = method.getParameterTypes();
        validateParams(params);

        // 2 validate return type
        returnType = method.getReturnType();
        // A void return type is primitive, so it passes this check.
        validateParams(new Class[] { returnType });

        // 3 validate exceptions
        exceptions = method.getExceptionTypes();
        validateExceptions(exceptions, method);
    }

    // check that all the params are primitive or serializable
    private static void validateParams(Class[] params) throws StubException {
        Class param;

        if (params.length == 0)
            return;

        for (int i = 0; i < params.length; i++) {

            param = params[i];

            if (!validateParam(param)) {
                throw new StubException("Invalid parameter or return type " + param);
            }
        }
    }

    private static boolean validateParam(Class param) {
        if (param.isPrimitive()) {
            return true;
        }

        // Interface types are valid if they extend Remote or Serializable.
        if (param.isInterface()) {

            // check whether param is remote
            if (Remote.class.isAssignableFrom(param)) {
                return true;
            }

            // check whether param is serializable
            if (Serializable.class.isAssignableFrom(param)) {
                return true;
            }

        } else {

            // check whether it implements Serializable
            // or whether its superclass implements it
            // Class types must be Serializable. A class that is only Remote is rejected.
            if (Serializable.class.isAssignableFrom(param)) {
                return true;
            }

            param.getInterfaces();
        }

        return false; // means invalid
    }

    // check that one of the exceptions is RemoteException or one of
    // its superclasses
    private static void validateExceptions(Class[] classes, Method method) throws StubException {
        boolean RemoteExceptionFound = false;

        for (int i = 0; i < classes.length; i++) {

            // It is enough for one declared exception to be RemoteException or a supertype of it,
            // such as IOException or Exception.
            if (classes[i].isAssignableFrom(RemoteException.class)) {
                RemoteExceptionFound = true;
                break;
            }
        }

        // A method that declares no exceptions at all is also rejected.
        if (!RemoteExceptionFound)
            throw new StubException("Remote method does not have RemoteException in its signature " + method);
    }
}
