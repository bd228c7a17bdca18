package java.awt.event;

import java.awt.Component;

/**
 * A mouse button, motion, enter or exit event. The position is in the source's coordinates.
 */
public class MouseEvent extends InputEvent {

	/**
	 * Ids 500 to 506; moved and dragged go to MouseMotionListener, the others to MouseListener.
	 */
	public static final int MOUSE_CLICKED = 500;

	public static final int MOUSE_PRESSED = 501;

	public static final int MOUSE_RELEASED = 502;

	public static final int MOUSE_MOVED = 503;

	public static final int MOUSE_ENTERED = 504;

	public static final int MOUSE_EXITED = 505;

	public static final int MOUSE_DRAGGED = 506;

	private int x;

	private int y;

	/**
	 * @param clickCount the number of quick successive clicks this event belongs to
	 * @param popupTrigger true if the event should open a popup menu on this platform
	 */
	public MouseEvent(Component source, int id, long when, int modifiers, int x, int y,
			int clickCount, boolean popupTrigger) {
		super(source, id, when, modifiers);
		this.x = x;
		this.y = y;
	}

	/**
	 * Relative to the source, so a child's point differs from its parent's by the child's
	 * position; e.g. x 30 in a child at x 100 is 130 in the parent.
	 */
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
