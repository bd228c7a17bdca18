package java.awt.event;

import java.util.EventListener;

/**
 * Listens for the life cycle and state changes of a window.
 */
public interface WindowListener extends EventListener {

	void windowActivated(WindowEvent e);

	void windowClosed(WindowEvent e);

	/**
	 * Closing asks to close; windowClosed tells it has closed. Each comes separately.
	 */
	void windowClosing(WindowEvent e);

	void windowDeactivated(WindowEvent e);

	void windowDeiconified(WindowEvent e);

	void windowIconified(WindowEvent e);

	void windowOpened(WindowEvent e);
}
