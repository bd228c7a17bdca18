package java.awt.event;

/**
 * A WindowListener that does nothing, so a subclass overrides only the methods it needs.
 */
public abstract class WindowAdapter implements WindowListener {

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * Empty, so unless a subclass overrides this, closing asks nothing of the window.
	 */
	public void windowClosing(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
