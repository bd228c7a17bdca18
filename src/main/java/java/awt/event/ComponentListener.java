package java.awt.event;

import java.util.EventListener;

/**
 * Listens for a component being moved, resized, shown or hidden.
 */
public interface ComponentListener extends EventListener {

	/**
	 * Each method gets the event of its own change; a listener must implement all four.
	 */
	void componentHidden(ComponentEvent e);

	void componentMoved(ComponentEvent e);

	void componentResized(ComponentEvent e);

	void componentShown(ComponentEvent e);
}
