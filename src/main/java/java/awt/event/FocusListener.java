package java.awt.event;

import java.util.EventListener;

/**
 * Listens for a component gaining or losing the keyboard focus.
 */
public interface FocusListener extends EventListener {

	/**
	 * Called when the source gets the keyboard focus; focusLost when it loses it.
	 */
	void focusGained(FocusEvent e);

	void focusLost(FocusEvent e);
}
