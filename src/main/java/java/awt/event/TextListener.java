package java.awt.event;

import java.util.EventListener;

/**
 * Listens for changes of the text of a text component.
 */
public interface TextListener extends EventListener {

	/**
	 * The new text is read from the event's source, not the event.
	 */
	void textValueChanged(TextEvent e);
}
