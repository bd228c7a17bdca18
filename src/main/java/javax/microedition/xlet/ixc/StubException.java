/*
 * RemoteException declared by IxcRegistry lookup, bind and rebind, with optional detail and nested
 * cause.
 */
package javax.microedition.xlet.ixc;

import java.rmi.RemoteException;

public class StubException extends RemoteException {
	public StubException() {
	}

	public StubException(String detail) {
		super(detail);
	}

	public StubException(String detail, Throwable nested) {
		super(detail, nested);
	}
}
