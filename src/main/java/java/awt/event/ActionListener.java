package java.awt.event;

import java.util.EventListener;

/**
 * Listens for action events, e.g. a button being pressed.
 */
public interface ActionListener extends EventListener {

	/**
	 * Called with each action event of a component it was added to.
	 */
	void actionPerformed(ActionEvent e);
}
