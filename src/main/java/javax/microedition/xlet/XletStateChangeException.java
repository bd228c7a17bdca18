/*
 * Checked exception type carrying an optional detail message.
 */
package javax.microedition.xlet;

public class XletStateChangeException extends Exception {
	public XletStateChangeException() {
	}

	public XletStateChangeException(String message) {
		super(message);
	}
}
