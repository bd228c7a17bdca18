package com.ibm.oti.xlet.ixc;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.rmi.Remote;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.microedition.xlet.XletContext;

/**
 * A subclass of ObjectOutputStream with an extended implementation of the replaceObject
 * method
 * 
 */
public class XletObjectOutputStream extends ObjectOutputStream {
    XletContext senderContext;

    /**
     * XletObjectOutputStream constructor.
     * 
     * @param output
     *            [in] - the output stream to write the data to
     * @param senderContext
     *            [in] - the sender context that is used in order to decide which context is used
     *            for the stubs
     * @exception IOException
     *                Any of the usual Input/Output related exceptions.
     */
    public XletObjectOutputStream(OutputStream output, XletContext senderContext)
            throws IOException {
        super(output);
        this.senderContext = senderContext;

        // enableReplaceObject needs a permission check, so it runs privileged.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return enable();
            }
        });
    }

    private Object enable() {
        enableReplaceObject(true);
        return null;
    }

    protected Object replaceObject(Object object) throws java.io.IOException {

        // Every Remote written is replaced by its stub, exporting it under the sender context the
        // first time, so the receiver never gets the raw object by value.
        if (object instanceof Remote) {
            Remote ro = (Remote) object;
            return IxcServerTable.toStub(ro, senderContext);
        }

        return object;
    }
}
