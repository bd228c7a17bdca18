/*
 * Checked exception, with optional message, declared by XletContext.getContainer.
 */
package javax.microedition.xlet;

public class UnavailableContainerException extends Exception {
	public UnavailableContainerException() {
	}

	public UnavailableContainerException(String message) {
		super(message);
	}
}
