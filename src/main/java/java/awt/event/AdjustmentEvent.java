package java.awt.event;

import java.awt.AWTEvent;
import java.awt.Adjustable;

/**
 * Tells that the value of an Adjustable changed, and how (by unit, by block or by dragging).
 */
public class AdjustmentEvent extends AWTEvent {

	/**
	 * The only id; the kind of change is in the adjustment type instead.
	 */
	public static final int ADJUSTMENT_VALUE_CHANGED = 601;

	public static final int UNIT_INCREMENT = 1;

	public static final int UNIT_DECREMENT = 2;

	public static final int BLOCK_DECREMENT = 3;

	public static final int BLOCK_INCREMENT = 4;

	public static final int TRACK = 5;

	/**
	 * One of UNIT_INCREMENT through TRACK, 1 to 5, as passed in; it is not checked.
	 */
	private int adjustmentType;

	private int value;

	/**
	 * @param type one of the UNIT_, BLOCK_ constants or TRACK
	 * @param value the new value of the source
	 */
	public AdjustmentEvent(Adjustable source, int id, int type, int value) {
		super(source, id);
		this.adjustmentType = type;
		this.value = value;
	}

	/**
	 * The cast holds because the constructor takes only an Adjustable as source.
	 */
	public Adjustable getAdjustable() {
		return (Adjustable) getSource();
	}

	public int getAdjustmentType() {
		return adjustmentType;
	}

	public int getValue() {
		return value;
	}
}
