/*
 * Reflection helpers that find which interfaces of a class extend Remote and collect their methods
 * into one sorted list without duplicates. getAllRemoteInterfaces walks the superclass chain and
 * each interface hierarchy through a private recursive helper that shares a table of interfaces
 * already found. findMethods keys each method of those interfaces by operationString, which uses
 * getTypeName to print parameter and array types in source form.
 */
package com.ibm.oti.xlet.ixc;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * util class
 * 
 */
public class IxcUtil {
    public IxcUtil() {
        super();
    }

    /**
     * get a list of all remote interfaces from a callers class.
     */
    public static Class[] getAllRemoteInterfaces(Class c) {
        Vector remoteInterfaces = new Vector();

        // The fresh table lives only for this call, so interfaces found for one class are not
        // carried over to the next.
        getAllRemoteInterfaces(c, new Hashtable(16), remoteInterfaces);
        Class[] r = new Class[remoteInterfaces.size()];

        int i;
        for (i = 0; i < r.length; i++) {
            r[i] = (Class) remoteInterfaces.elementAt(i);
        }
        return r;
    }

    /**
     * Methods come back ordered by their operationString key; when two interfaces declare the same
     * key, the method from the earlier interface in getAllRemoteInterfaces order is kept.
     */
    protected static Method[] findMethods(Class remoteClass) {

        // find all unique methods
        TreeMap meth = new TreeMap();

        Class[] ints = getAllRemoteInterfaces(remoteClass);
        for (int i = 0; i < ints.length; i++) {
            Method[] m = ints[i].getMethods();

            for (int j = 0; j < m.length; j++) {
                String sig = operationString(m[j]);
                // Skipping known keys keeps the first interface's Method for a signature shared by
                // several interfaces.
                if (!meth.containsKey(sig)) {
                    meth.put(sig, new Object[] { m[j], ints[i] });
                }
            }
        }
        Method[] methods = new Method[meth.size()];
        Class[] interfaces = new Class[meth.size()];
        int i = 0;
        for (Iterator it = meth.values().iterator(); it.hasNext();) {
            Object[] value = (Object[]) it.next();
            methods[i] = (Method) value[0];
            interfaces[i] = (Class) value[1];
            i++;
        }
        return methods;
    }

    /**
     * Returns the operation string for the given method
     */
    protected static String operationString(Method m) {
        // The key is the name, the parameter type names joined by ", " and then one "[]" per array
        // dimension of the return type; a non-array return type adds nothing.
        String r = m.getName() + "(";
        Class[] pTypes = m.getParameterTypes();
        for (int i = 0; i < pTypes.length; i++) {
            r += getTypeName(pTypes[i]);
            if (i + 1 < pTypes.length) {
                r += ", ";
            }
        }
        r += ")";
        if (m.getReturnType().isArray()) {
            // The JVM name of an array type starts with one '[' per dimension, so the last '['
            // index plus one is the dimension count: "[[I" gives 2, and int[][] foo(String, long)
            // yields "foo(java.lang.String, long)[][]".
            int dim = m.getReturnType().getName().lastIndexOf('[') + 1;
            for (int i = 0; i < dim; i++) {
                r += "[]";
            }
            return r;
        }
        else {
            return r;
        }
    }

    /**
     * get a type name string for any given class
     */
    protected static String getTypeName(Class c) {
        if (c.isPrimitive()) {
            if (c == Boolean.TYPE) {
                return "boolean";
            }
            else if (c == Byte.TYPE) {
                return "byte";
            }
            else if (c == Character.TYPE) {
                return "char";
            }
            else if (c == Short.TYPE) {
                return "short";
            }
            else if (c == Integer.TYPE) {
                return "int";
            }
            else if (c == Long.TYPE) {
                return "long";
            }
            else if (c == Float.TYPE) {
                return "float";
            }
            else if (c == Double.TYPE) {
                return "double";
            }
            else if (c == Void.TYPE) {
                return "void";
            }
            else {
                return null;
            }
        }
        else if (!c.isArray()) {
            return c.getName();
        }
        else {
            String tName = c.getName();
            int bIndex = tName.lastIndexOf('[');
            // For object arrays the JVM name is '[' repeated, then 'L', the class name and ';':
            // "[[Ljava.lang.String;" has its last '[' at 1, and the substring from 3 to length-1
            // is "java.lang.String".
            if (tName.charAt(bIndex + 1) == 'L') {
                // object
                tName = tName.substring(bIndex + 2, tName.length() - 1);
            }
            else {
                // Primitive element types are single JVM letters, mapped here to their keywords,
                // so "[I" becomes "int".
                char type = tName.charAt(bIndex + 1);
                if (type == 'Z') {
                    tName = "boolean";
                }
                if (type == 'B') {
                    tName = "byte";
                }
                if (type == 'C') {
                    tName = "char";
                }
                if (type == 'S') {
                    tName = "short";
                }
                if (type == 'I') {
                    tName = "int";
                }
                if (type == 'J') {
                    tName = "long";
                }
                if (type == 'F') {
                    tName = "float";
                }
                if (type == 'D') {
                    tName = "double";
                }
                if (type == 'V') {
                    tName = "void";
                }
            }
            // bIndex + 1 equals the dimension count, so the String example above ends as
            // "java.lang.String[][]".
            for (int i = 0; i <= bIndex; i++) {
                tName += "[]";
            }
            return tName;
        }
    }

    /**
     * used by getAllRemoteInterfaces
     */
    private static boolean getAllRemoteInterfaces(Class c, Hashtable foundInterfaces, Vector result) {
        // Reaching Remote itself marks the path as remote, but Remote is never added to the
        // result.
        if (c == Remote.class) {
            return true;
        }
        boolean remote = false;
        Class supercl = c.getSuperclass();
        // Interfaces and Object have no superclass worth walking, so the recursion follows only
        // real class ancestors.
        if ((supercl != null) && (supercl != Object.class)) {
            remote = getAllRemoteInterfaces(supercl, foundInterfaces, result);
        }
        Class[] cInterfaces = c.getInterfaces();
        for (int i = 0; i < cInterfaces.length; i++) {
            Class cInt = cInterfaces[i];

            // Only Remote itself passes isAssignableFrom here, and an interface already in the
            // table counts as remote without being added twice.
            if ((cInt.isAssignableFrom(Remote.class)) || (foundInterfaces.containsKey(cInt))) {
                remote = true;
            }
            else if (getAllRemoteInterfaces(cInt, foundInterfaces, result)) {
                remote = true;
                foundInterfaces.put(cInt, cInt);
                result.addElement(cInt);
            }
        }
        return remote;
    }
}
