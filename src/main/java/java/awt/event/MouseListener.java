package java.awt.event;

import java.util.EventListener;

/**
 * Listens for mouse buttons and for the mouse entering or leaving a component.
 */
public interface MouseListener extends EventListener {

	/**
	 * Button events and the pointer entering or leaving come here; plain motion goes to
	 * MouseMotionListener.
	 */
	void mouseClicked(MouseEvent e);

	void mouseEntered(MouseEvent e);

	void mouseExited(MouseEvent e);

	void mousePressed(MouseEvent e);

	void mouseReleased(MouseEvent e);
}
