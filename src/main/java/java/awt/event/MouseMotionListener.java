package java.awt.event;

import java.util.EventListener;

/**
 * Listens for the mouse moving over a component, with or without a button held.
 */
public interface MouseMotionListener extends EventListener {

	/**
	 * Dragged while a button is held, moved otherwise; the event id tells which.
	 */
	void mouseDragged(MouseEvent e);

	void mouseMoved(MouseEvent e);
}
