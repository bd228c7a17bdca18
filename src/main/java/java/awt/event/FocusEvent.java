package java.awt.event;

import java.awt.Component;

/**
 * Tells that the source gained or lost the keyboard focus. A temporary change is one the focus
 * is expected to come back from, e.g. when another window is activated.
 */
public class FocusEvent extends ComponentEvent {

	/**
	 * The id passed to the constructor is one of these two; nothing checks it.
	 */
	public static final int FOCUS_GAINED = 1004;

	public static final int FOCUS_LOST = 1005;

	public FocusEvent(Component source, int id, boolean temporary) {
		super(source, id);
	}
}
