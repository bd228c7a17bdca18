package java.awt.event;

import java.awt.AWTEvent;
import java.awt.ItemSelectable;

/**
 * Tells that an item of an ItemSelectable (checkbox, choice, list) was selected or deselected.
 */
public class ItemEvent extends AWTEvent {

	/**
	 * The only id; whether the item was selected or deselected is in stateChange.
	 */
	public static final int ITEM_STATE_CHANGED = 701;

	public static final int SELECTED = 1;

	public static final int DESELECTED = 2;

	private Object item;

	private int stateChange;

	/**
	 * @param item the item whose state changed
	 * @param stateChange SELECTED or DESELECTED
	 */
	public ItemEvent(ItemSelectable source, int id, Object item, int stateChange) {
		super(source, id);
		this.item = item;
		this.stateChange = stateChange;
	}

	public Object getItem() {
		return item;
	}

	/**
	 * Answers SELECTED (1) or DESELECTED (2) as passed in; other values are not rejected.
	 */
	public int getStateChange() {
		return stateChange;
	}
}
