package java.awt.event;

import java.awt.Component;

/**
 * The superclass of key and mouse events: it carries the time of the event and the modifier
 * keys and mouse buttons held down, as an OR of the masks below.
 */
public abstract class InputEvent extends ComponentEvent {

	/**
	 * Masks are bits ORed into the modifiers; test one with (modifiers & MASK) != 0.
	 */
	public static final int SHIFT_MASK = 1;

	public static final int CTRL_MASK = 2;

	public static final int ALT_MASK = 8;

	public static final int BUTTON1_MASK = 16;

	/** Same bit as ALT_MASK. */
	public static final int BUTTON2_MASK = 8;

	/**
	 * Bit 4 lies between CTRL_MASK (2) and ALT_MASK (8), so only BUTTON2_MASK shares a bit.
	 */
	public static final int BUTTON3_MASK = 4;

	private long when;

	private int modifiers;

	/**
	 * Package private, so only subclasses in this package can extend it.
	 */
	InputEvent(Component source, int id, long when, int modifiers) {
		super(source, id);
		this.when = when;
		this.modifiers = modifiers;
	}

	public int getModifiers() {
		return modifiers;
	}

	/**
	 * Answers the time of the event in milliseconds, as System.currentTimeMillis() gives it.
	 */
	public long getWhen() {
		return when;
	}

	public boolean isControlDown() {
		return (modifiers & CTRL_MASK) != 0;
	}

	public boolean isShiftDown() {
		return (modifiers & SHIFT_MASK) != 0;
	}
}
