package java.awt.event;

import java.util.EventListener;

/**
 * Listens for an item of an ItemSelectable being selected or deselected.
 */
public interface ItemListener extends EventListener {

	/**
	 * The event tells selected or deselected through getStateChange.
	 */
	void itemStateChanged(ItemEvent e);
}
