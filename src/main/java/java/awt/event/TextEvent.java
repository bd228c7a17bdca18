package java.awt.event;

import java.awt.AWTEvent;

/**
 * Tells that the text of a text component changed.
 */
public class TextEvent extends AWTEvent {

	public static final int TEXT_VALUE_CHANGED = 900;

	/**
	 * Carries no text; a listener reads the new text from the source.
	 */
	public TextEvent(Object source, int id) {
		super(source, id);
	}
}
