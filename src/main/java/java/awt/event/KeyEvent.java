package java.awt.event;

import java.awt.Component;

/**
 * A key press, release or typed character. Presses and releases carry a virtual key code (VK_);
 * a typed event carries only the character, with key code VK_UNDEFINED.
 */
public class KeyEvent extends InputEvent {

	public static final int KEY_TYPED = 400;

	public static final int KEY_PRESSED = 401;

	public static final int KEY_RELEASED = 402;

	/** The key char of a key that produces no character. */
	public static final char CHAR_UNDEFINED = 0xFFFF;

	/**
	 * Zero is no key, so a typed event's code never equals any VK_ constant below.
	 */
	public static final int VK_UNDEFINED = 0;

	/**
	 * Enter, back space and tab equal the chars '\n', '\b' and '\t', so a key code compares
	 * directly with such a char.
	 */
	public static final int VK_ENTER = '\n';

	public static final int VK_BACK_SPACE = '\b';

	public static final int VK_TAB = '\t';

	public static final int VK_SHIFT = 0x10;

	public static final int VK_CONTROL = 0x11;

	public static final int VK_ALT = 0x12;

	public static final int VK_PAUSE = 0x13;

	public static final int VK_CAPS_LOCK = 0x14;

	public static final int VK_ESCAPE = 0x1B;

	public static final int VK_PAGE_UP = 0x21;

	public static final int VK_PAGE_DOWN = 0x22;

	public static final int VK_END = 0x23;

	public static final int VK_HOME = 0x24;

	public static final int VK_LEFT = 0x25;

	public static final int VK_UP = 0x26;

	public static final int VK_RIGHT = 0x27;

	public static final int VK_DOWN = 0x28;

	public static final int VK_COMMA = 0x2C;

	public static final int VK_MINUS = 0x2D;

	public static final int VK_PERIOD = 0x2E;

	public static final int VK_SLASH = 0x2F;

	/**
	 * Digits 0x30 to 0x39 equal ASCII '0' to '9', so VK_0 + n is digit n; e.g. VK_0 + 7 is VK_7,
	 * 0x37.
	 */
	public static final int VK_0 = 0x30;

	public static final int VK_1 = 0x31;

	public static final int VK_2 = 0x32;

	public static final int VK_3 = 0x33;

	public static final int VK_4 = 0x34;

	public static final int VK_5 = 0x35;

	public static final int VK_6 = 0x36;

	public static final int VK_7 = 0x37;

	public static final int VK_8 = 0x38;

	public static final int VK_9 = 0x39;

	public static final int VK_SEMICOLON = 0x3B;

	public static final int VK_EQUALS = 0x3D;

	public static final int VK_OPEN_BRACKET = 0x5B;

	public static final int VK_BACK_SLASH = 0x5C;

	public static final int VK_CLOSE_BRACKET = 0x5D;

	/**
	 * F1 to F12 run 0x70 to 0x7B in order, so Fn is VK_F1 + n - 1; e.g. F10 is 0x70 + 9 = 0x79.
	 */
	public static final int VK_F1 = 0x70;

	public static final int VK_F2 = 0x71;

	public static final int VK_F3 = 0x72;

	public static final int VK_F4 = 0x73;

	public static final int VK_F5 = 0x74;

	public static final int VK_F6 = 0x75;

	public static final int VK_F7 = 0x76;

	public static final int VK_F8 = 0x77;

	public static final int VK_F9 = 0x78;

	public static final int VK_F10 = 0x79;

	public static final int VK_F11 = 0x7A;

	public static final int VK_F12 = 0x7B;

	/**
	 * 0x7F is the ASCII DEL character.
	 */
	public static final int VK_DELETE = 0x7F;

	public static final int VK_NUM_LOCK = 0x90;

	public static final int VK_SCROLL_LOCK = 0x91;

	public static final int VK_PRINTSCREEN = 0x9A;

	public static final int VK_INSERT = 0x9B;

	public static final int VK_BACK_QUOTE = 0xC0;

	public static final int VK_QUOTE = 0xDE;

	private int keyCode;

	private char keyChar;

	/**
	 * Neither code nor char is checked against the id; the part a kind does not carry is passed as
	 * VK_UNDEFINED or CHAR_UNDEFINED.
	 */
	public KeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar) {
		super(source, id, when, modifiers);
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}

	/**
	 * Answers the character of the key, or CHAR_UNDEFINED.
	 */
	public char getKeyChar() {
		return keyChar;
	}

	/**
	 * Answers the virtual key code, VK_UNDEFINED for a typed event.
	 */
	public int getKeyCode() {
		return keyCode;
	}

	/**
	 * Answers whether the key is an action key, one that types no character: the arrows, the
	 * page and home/end keys, insert, the function keys, the lock keys, print screen and pause.
	 */
	public boolean isActionKey() {
		// Shift, control, alt, escape, enter, tab, back space, delete and the VK_UNDEFINED of a
		// typed event are not listed, so they answer false.
		switch (keyCode) {
			case VK_UP:
			case VK_DOWN:
			case VK_LEFT:
			case VK_RIGHT:
			case VK_PAGE_UP:
			case VK_PAGE_DOWN:
			case VK_HOME:
			case VK_END:
			case VK_INSERT:
			case VK_F1:
			case VK_F2:
			case VK_F3:
			case VK_F4:
			case VK_F5:
			case VK_F6:
			case VK_F7:
			case VK_F8:
			case VK_F9:
			case VK_F10:
			case VK_F11:
			case VK_F12:
			case VK_NUM_LOCK:
			case VK_CAPS_LOCK:
			case VK_SCROLL_LOCK:
			case VK_PRINTSCREEN:
			case VK_PAUSE:
				return true;
			default:
				return false;
		}
	}
}
