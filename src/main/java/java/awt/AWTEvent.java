/*
 * Holds an event's type id and a consumed flag on top of EventObject's source, and converts events
 * back into the older Event form. The constructor starts action, adjustment, item and text events
 * as consumed and all others as unconsumed. consume() can set the flag only for key presses and
 * releases and for mouse events other than clicks. convertTo10 reads the id and source to pick a
 * legacy Event id and argument, uses convertTo10Key for key events, and returns null when it makes
 * no legacy form.
 */
package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.util.EventObject;

/**
 * The topmost event superclass for all AWT events.
 * 
 * @see EventObject
 */
public abstract class AWTEvent extends EventObject {

	static final long serialVersionUID = -1825314779160409405L;

	protected boolean consumed;

	protected int id;

	/**
	 * Each mask is a distinct single bit, from 0x01 up to 0x400, so masks can be OR-ed into one
	 * long without overlap.
	 */
	public static final long ACTION_EVENT_MASK = 0x80;

	public static final long ADJUSTMENT_EVENT_MASK = 0x100;

	public static final long COMPONENT_EVENT_MASK = 0x01;

	public static final long CONTAINER_EVENT_MASK = 0x02;

	public static final long FOCUS_EVENT_MASK = 0x04;

	public static final long ITEM_EVENT_MASK = 0x200;

	public static final long KEY_EVENT_MASK = 0x08;

	public static final long MOUSE_EVENT_MASK = 0x10;

	public static final long MOUSE_MOTION_EVENT_MASK = 0x20;

	public static final long TEXT_EVENT_MASK = 0x400;

	public static final long WINDOW_EVENT_MASK = 0x40;

	public static final int RESERVED_ID_MAX = 1999;

/**
 * Builds the event from a legacy Event, taking its target as the source and keeping its id
 * unchanged.
 */
public AWTEvent(Event jdkEvent) {
	this(jdkEvent.target, jdkEvent.id);
}

/**
 * Constructs an AWT event from the specified event source and an id describing
 * the type of event
 * 
 * @param source
 *            Object
 * @param id
 *            int
 */
public AWTEvent(Object source, int id) {
	super(source);
	this.id = id;
	// Semantic events start out already consumed; every other id, including the key and mouse ids,
	// starts unconsumed.
	switch (id) {
		case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED:
		case ItemEvent.ITEM_STATE_CHANGED:
		case TextEvent.TEXT_VALUE_CHANGED:
		case ActionEvent.ACTION_PERFORMED:
			consumed = true;
			break;
		default:
			consumed = false;
			break;
	}
}

/**
 * Marks the event as consumed. Only key and mouse events (other than clicks)
 * can be consumed.
 */
protected void consume() {
	// Any id not listed, such as MOUSE_CLICKED or KEY_TYPED, leaves the flag as it was, so
	// semantic events stay consumed and the others stay unconsumed.
	switch (getID()) {
		case KeyEvent.KEY_PRESSED:
		case KeyEvent.KEY_RELEASED:
		case MouseEvent.MOUSE_PRESSED:
		case MouseEvent.MOUSE_RELEASED:
		case MouseEvent.MOUSE_MOVED:
		case MouseEvent.MOUSE_ENTERED:
		case MouseEvent.MOUSE_EXITED:
		case MouseEvent.MOUSE_DRAGGED:
			consumed = true;
			break;
		default:
			break;
	}
}

/**
 * Maps a key code to the legacy constant for arrows, paging, Home/End, Insert, the lock keys, F1
 * to F12, Print Screen and Pause. Any other code, and VK_UNDEFINED, falls through to the key's
 * character, so VK_F5 returns Event.F5 while a letter key returns its char value.
 */
int convertTo10Key(KeyEvent keyEvent) {
	if (keyEvent.getKeyCode() != KeyEvent.VK_UNDEFINED) {
		switch (keyEvent.getKeyCode()) {
			case KeyEvent.VK_UP:
				return Event.UP;
			case KeyEvent.VK_DOWN:
				return Event.DOWN;
			case KeyEvent.VK_LEFT:
				return Event.LEFT;
			case KeyEvent.VK_RIGHT:
				return Event.RIGHT;
			case KeyEvent.VK_PAGE_UP:
				return Event.PGUP;
			case KeyEvent.VK_PAGE_DOWN:
				return Event.PGDN;
			case KeyEvent.VK_HOME:
				return Event.HOME;
			case KeyEvent.VK_END:
				return Event.END;
			case KeyEvent.VK_INSERT:
				return Event.INSERT;
			case KeyEvent.VK_NUM_LOCK:
				return Event.NUM_LOCK;
			case KeyEvent.VK_F1:
				return Event.F1;
			case KeyEvent.VK_F2:
				return Event.F2;
			case KeyEvent.VK_F3:
				return Event.F3;
			case KeyEvent.VK_F4:
				return Event.F4;
			case KeyEvent.VK_F5:
				return Event.F5;
			case KeyEvent.VK_F6:
				return Event.F6;
			case KeyEvent.VK_F7:
				return Event.F7;
			case KeyEvent.VK_F8:
				return Event.F8;
			case KeyEvent.VK_F9:
				return Event.F9;
			case KeyEvent.VK_F10:
				return Event.F10;
			case KeyEvent.VK_F11:
				return Event.F11;
			case KeyEvent.VK_F12:
				return Event.F12;
			case KeyEvent.VK_CAPS_LOCK:
				return Event.CAPS_LOCK;
			case KeyEvent.VK_SCROLL_LOCK:
				return Event.SCROLL_LOCK;
			case KeyEvent.VK_PRINTSCREEN:
				return Event.PRINT_SCREEN;
			case KeyEvent.VK_PAUSE :
				return Event.PAUSE;
		}
	}
	/* Default behavior */
	return keyEvent.getKeyChar();
}

/* Converts an AWT 1.1 event to the equivalent 1.0 event, or null if there is none. */
Event convertTo10() {
	Object source = getSource();
	int id = getID();
	switch (id) {
		case ComponentEvent.COMPONENT_MOVED:
			/* Only windows report moves as 1.0 events */
			if (!(source instanceof Window))
				return null;				
			return new Event(source, Event.WINDOW_MOVED, null);
		case WindowEvent.WINDOW_CLOSING:
		case WindowEvent.WINDOW_ICONIFIED:
		case WindowEvent.WINDOW_DEICONIFIED:
			return new Event(source, id, null);
		case KeyEvent.KEY_PRESSED:
		case KeyEvent.KEY_RELEASED:
			KeyEvent keyE = (KeyEvent) this;
			// Action keys switch the id to KEY_ACTION or KEY_ACTION_RELEASE; other keys keep
			// KEY_PRESSED or KEY_RELEASED as the legacy id.
			if (keyE.isActionKey()) {
				// Convert to Key down/up
				if (id == KeyEvent.KEY_PRESSED) {
					id = Event.KEY_ACTION;
				} else {
					id = Event.KEY_ACTION_RELEASE;
				}
			}
			// Key events carry no coordinates, so x and y are 0, and the key slot gets the value
			// from convertTo10Key.
			return new Event(source, keyE.getWhen(), id, 0, 0, convertTo10Key(keyE), keyE.getModifiers(), null);
		case MouseEvent.MOUSE_PRESSED:
		case MouseEvent.MOUSE_RELEASED:
		case MouseEvent.MOUSE_MOVED:
		case MouseEvent.MOUSE_ENTERED:
		case MouseEvent.MOUSE_EXITED:
		case MouseEvent.MOUSE_DRAGGED:
			// Ignore the event as it isn't a valid java.awt.Container
			if (!(source instanceof Canvas) && !(source instanceof Container))
					return null;
			MouseEvent mouseE = (MouseEvent) this;
			return new Event(source, mouseE.getWhen(), id, mouseE.getX(), mouseE.getY(), 0, mouseE.getModifiers(), null);
		case MouseEvent.MOUSE_CLICKED:
			return null;
		case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED:
			AdjustmentEvent adjustE = (AdjustmentEvent) this;
			// BLOCK_DECREMENT becomes SCROLL_PAGE_UP and BLOCK_INCREMENT becomes SCROLL_PAGE_DOWN,
			// and the unit cases map the same way; an unknown type yields null.
			switch (adjustE.getAdjustmentType()) {
				case AdjustmentEvent.BLOCK_DECREMENT:
					id = Event.SCROLL_PAGE_UP;
					break;
				case AdjustmentEvent.BLOCK_INCREMENT:
					id = Event.SCROLL_PAGE_DOWN;
					break;
				// A thumb drag becomes SCROLL_ABSOLUTE; in every mapped case the argument is the
				// new value boxed as an Integer.
				case AdjustmentEvent.TRACK:
					id = Event.SCROLL_ABSOLUTE;
					break;
				case AdjustmentEvent.UNIT_DECREMENT:
					id = Event.SCROLL_LINE_UP;
					break;
				case AdjustmentEvent.UNIT_INCREMENT:
					id = Event.SCROLL_LINE_DOWN;
					break;
				default:
					return null;
			}
			return new Event(source, id, new Integer(adjustE.getValue()));
		case ItemEvent.ITEM_STATE_CHANGED:
			ItemEvent itemE = (ItemEvent) this;
			// ACTION_EVENT is the legacy id for Checkbox, Choice and any other source that is not
			// a List.
			id = Event.ACTION_EVENT;
			Object arg = itemE.getItem();
			if (source instanceof List) {
				switch (itemE.getStateChange()) {
					case ItemEvent.SELECTED:
						id = Event.LIST_SELECT;
						break;
					case ItemEvent.DESELECTED:
						id = Event.LIST_DESELECT;
						break;
					default:
						return null;
				}
			} else {
				// Checkbox or Choice
				if (source instanceof Checkbox) {
					// A Checkbox argument is TRUE when the change was SELECTED and FALSE
					// otherwise.
					arg = new Boolean(itemE.getStateChange() == ItemEvent.SELECTED);
				} else if (source instanceof Choice) {
					// A Choice argument is the item at the Choice's current selected index, read
					// from the source rather than the event; any other source keeps the event's
					// item.
					arg = ((Choice) source).getItem(((Choice) source).getSelectedIndex());
				}
			}
			return new Event(source, id, arg);
		case ActionEvent.ACTION_PERFORMED:
			ActionEvent actionE = (ActionEvent) this;
			// The legacy argument is the action command string, and the id stays unchanged.
			return new Event(source, id, actionE.getActionCommand());
		case FocusEvent.FOCUS_GAINED:
		case FocusEvent.FOCUS_LOST:
			return new Event(source, id, null);
			
		default:
			return null;
	}
}

protected void finalize() throws Throwable {
}

/**
 * Answer the receiver's id
 * 
 * @return int
 */
public int getID() {
	return id;
}

protected boolean isConsumed() {
	return consumed;
}

public String paramString() {
	return ""; //$NON-NLS-1$
}

/**
 * Replaces the protected source field inherited from EventObject, so later getSource calls return
 * the new object.
 */
void modifyEventSource(Object source) {
	this.source = source;
}

/**
 * Answer a String describing the source of the receiver
 * 
 * @return String
 */
public String toString() {
	String name;
	if (getSource() instanceof Component) {
		name = ((Component) getSource()).getName();
	} else if (getSource() instanceof MenuComponent) {
		name = ((MenuComponent) getSource()).getName();
	} else {
		name = getSource().toString();
	}
	// The result is the class name, then paramString in brackets, then "on" and the source's name.
	return getClass().getName() + "[" + paramString() + "] on " + name; //$NON-NLS-1$ //$NON-NLS-2$
}
}
