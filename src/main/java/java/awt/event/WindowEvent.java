package java.awt.event;

import java.awt.Window;

/**
 * Tells that a window was opened, asked to close, closed, iconified, deiconified, activated or
 * deactivated.
 */
public class WindowEvent extends ComponentEvent {

	/**
	 * Ids run 200 to 206 in the order of the names; the constructor does not check the id.
	 */
	public static final int WINDOW_OPENED = 200;

	public static final int WINDOW_CLOSING = 201;

	public static final int WINDOW_CLOSED = 202;

	public static final int WINDOW_ICONIFIED = 203;

	public static final int WINDOW_DEICONIFIED = 204;

	public static final int WINDOW_ACTIVATED = 205;

	public static final int WINDOW_DEACTIVATED = 206;

	public WindowEvent(Window source, int id) {
		super(source, id);
	}
}
