package java.awt;

import java.io.Serializable;

/**
 * An event of the 1.0 event model, as passed to {@link Component#handleEvent}
 * and {@link Component#postEvent}. {@link AWTEvent} converts events to it.
 */
public class Event implements Serializable {

	static final long serialVersionUID = 5488922509400504703L;

	/** Modifier: the control key was down. */
	public static final int CTRL_MASK = 2;

	/* Action keys, the key of KEY_ACTION and KEY_ACTION_RELEASE events. */
	public static final int HOME = 1000;
	public static final int END = 1001;
	/**
	 * Action keys run without gaps from HOME at 1000 to INSERT at 1025, with F1 to F12 at 1008 to
	 * 1019.
	 */
	public static final int PGUP = 1002;
	public static final int PGDN = 1003;
	public static final int UP = 1004;
	public static final int DOWN = 1005;
	public static final int LEFT = 1006;
	public static final int RIGHT = 1007;
	public static final int F1 = 1008;
	public static final int F2 = 1009;
	public static final int F3 = 1010;
	public static final int F4 = 1011;
	public static final int F5 = 1012;
	public static final int F6 = 1013;
	public static final int F7 = 1014;
	public static final int F8 = 1015;
	public static final int F9 = 1016;
	public static final int F10 = 1017;
	public static final int F11 = 1018;
	public static final int F12 = 1019;
	public static final int PRINT_SCREEN = 1020;
	public static final int SCROLL_LOCK = 1021;
	public static final int CAPS_LOCK = 1022;
	public static final int NUM_LOCK = 1023;
	public static final int PAUSE = 1024;
	public static final int INSERT = 1025;

	/* Event ids. */
	public static final int WINDOW_MOVED = 205;
	public static final int KEY_PRESS = 401;
	public static final int KEY_RELEASE = 402;
	public static final int KEY_ACTION = 403;
	public static final int KEY_ACTION_RELEASE = 404;
	public static final int MOUSE_DOWN = 501;
	public static final int MOUSE_UP = 502;
	public static final int MOUSE_MOVE = 503;
	public static final int MOUSE_ENTER = 504;
	public static final int MOUSE_EXIT = 505;
	public static final int MOUSE_DRAG = 506;
	public static final int SCROLL_LINE_UP = 601;
	public static final int SCROLL_LINE_DOWN = 602;
	public static final int SCROLL_PAGE_UP = 603;
	public static final int SCROLL_PAGE_DOWN = 604;
	public static final int SCROLL_ABSOLUTE = 605;
	public static final int LIST_SELECT = 701;
	public static final int LIST_DESELECT = 702;
	/**
	 * Ids and key codes overlap: END and ACTION_EVENT are both 1001. So a value means a key only
	 * in key, and an event kind only in id.
	 */
	public static final int ACTION_EVENT = 1001;
	public static final int GOT_FOCUS = 1004;
	public static final int LOST_FOCUS = 1005;

	/** The object the event happened to. */
	public Object target;

	/** The time of the event, in milliseconds. */
	public long when;

	/** The kind of event, one of the ids above. */
	public int id;

	/** The location of a mouse event. */
	public int x;
	public int y;

	/** The key of a key event: a character or one of the action keys above. */
	public int key;

	/** The state of the modifier keys. */
	public int modifiers;

	/** An argument that depends on the kind of event. */
	public Object arg;

/**
 * Constructs an event with time, location, key and modifiers 0.
 */
public Event(Object target, int id, Object arg) {
	this(target, 0, id, 0, 0, 0, 0, arg);
}

/**
 * Stored as given. Nothing checks that id is one of the constants or that key suits the id.
 */
public Event(Object target, long when, int id, int x, int y, int key, int modifiers, Object arg) {
	this.target = target;
	this.when = when;
	this.id = id;
	this.x = x;
	this.y = y;
	this.key = key;
	this.modifiers = modifiers;
	this.arg = arg;
}

/**
 * Moves the location of the event by <code>dx</code> and <code>dy</code>, as
 * when it is passed on to a parent.
 */
public void translate(int dx, int dy) {
	// Example: a MOUSE_DOWN at (5,7) in a child placed at (10,20) becomes (15,27) after
	// translate(10,20). Overflow wraps silently.
	x += dx;
	y += dy;
}
}
