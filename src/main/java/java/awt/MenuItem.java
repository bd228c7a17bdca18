package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;

/**
 * An item of a Menu. Its SWT MenuItem (widget) exists only while notified, and is created under
 * the SWT menu of its parent Menu. Choosing it posts an ActionEvent. An item labelled with
 * separatorLabel() is a separator line.
 */
public class MenuItem extends MenuComponent {

	static final long serialVersionUID = -21757335363267194L;

	String label;
	boolean enabled = true;
	MenuShortcut shortcut;
	transient ActionListener actionListener;

	/**
	 * The insert position in the parent menu while Menu._insert runs _addNotify; -1 otherwise,
	 * which appends.
	 */
	transient int index = -1;

	/**
	 * Maps SWT events back to the MenuItem set as the widget's data in addNotify(int). After
	 * _removeNotify clears that data, events from the widget are ignored.
	 */
	static Listener swtListener = new Listener() {
		public void handleEvent(org.eclipse.swt.widgets.Event e) {
			// The data is set in addNotify(int). It is null after _removeNotify, so events
			// arriving late are dropped.
			MenuItem item = (MenuItem) e.widget.getData();
			if (item != null) item.generateAWTEvent(e);
		}
	};

/**
 * Constructs a menu item with an empty label.
 */
public MenuItem() {
	this("");
}

/**
 * Constructs a menu item with the given label.
 * @param label the label, or separatorLabel() for a separator
 */
public MenuItem(String label) {
	this.label = label;
}

/**
 * Adds the listener to receive the ActionEvents posted when this item is chosen.
 * @param listener the listener
 */
public synchronized void addActionListener(ActionListener listener) {
	addEventListener(listener);
	// isEventEnabled treats a non-null actionListener as enabling ActionEvents, so adding a
	// listener is enough to receive them.
	actionListener = AWTEventMulticaster.add(actionListener, listener);
}

/**
 * Switches this item to the new event model once any listener is added.
 * @param listener the event listener being added
 */
void addEventListener(EventListener listener) {
	newEventsOnly = true;
}

/**
 * Creates the SWT item. The parent Menu must be notified already.
 */
public void addNotify() {
	synchronized (getTreeLock()) {
		// SWT widgets may only be touched on the display thread. Other threads hand the work over
		// and wait for it to finish.
		if (!isDisplayThread()) {
			syncExec(new AddNotifyRunnable());
		} else {
			_addNotify();
		}
	}
}

void _addNotify() {
	// Already notified; a second call would create a second SWT item.
	if (widget != null) return;
	// A label equal to separatorLabel() makes a separator; any other label makes a push item.
	addNotify(separatorLabel().equals(label) ? SWT.SEPARATOR : SWT.PUSH);
}

/**
 * Creates the SWT item with the given style (SWT.PUSH, SWT.CHECK or SWT.SEPARATOR) under the SWT
 * menu of the parent Menu, at index when it is not -1. Runs on the display thread.
 */
void addNotify(int style) {
	// The parent's widget must already exist and be an SWT Menu, otherwise the cast or the SWT
	// constructor fails.
	org.eclipse.swt.widgets.Menu swtParent = (org.eclipse.swt.widgets.Menu)((MenuComponent)parent).widget;
	// An index of -1 appends. Any other index is passed to SWT, which requires it to lie between 0
	// and the parent's item count.
	org.eclipse.swt.widgets.MenuItem item = index == -1
		? new org.eclipse.swt.widgets.MenuItem(swtParent, style)
		: new org.eclipse.swt.widgets.MenuItem(swtParent, style, index);
	widget = item;
	item.setEnabled(enabled);
	// Separators get no text and no accelerator.
	if (style != SWT.SEPARATOR) {
		if (label != null) item.setText(label);
		item.setAccelerator(accelerator());
	}
	// Set before the listener is added, so swtListener can always find this item.
	widget.setData(this);
	addSWTListeners();
}

void addSWTListeners() {
	widget.addListener(SWT.Selection, swtListener);
}

/**
 * The SWT accelerator of the shortcut, 0 for none: Control (the toolkit's menu shortcut
 * modifier) and the key. Letters are given in lower case, as SWT
 * reports them; function keys are mapped to SWT's codes, other keys are passed as they are.
 */
int accelerator() {
	if (shortcut == null) return 0;
	int key = shortcut.getKey();
	if (key >= KeyEvent.VK_F1 && key <= KeyEvent.VK_F12) {
		// VK_F1 to VK_F12 and SWT.F1 to SWT.F12 are both consecutive, so VK_F3 maps to SWT.F3.
		key = SWT.F1 + key - KeyEvent.VK_F1;
	} else {
		// For example, VK_A ('A') becomes 'a'.
		key = Character.toLowerCase((char) key);
	}
	// Control is always the modifier; a shortcut carries no other modifiers.
	return SWT.CTRL | key;
}

String classNonlocalizedName() {
	return "menuitem";
}

/**
 * Removes the shortcut of this item.
 */
public void deleteShortcut() {
	setShortcut(null);
}

/**
 * Choosing the item posts an ActionEvent whose action command is the label.
 */
void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
	switch (e.type) {
		case SWT.Selection:
			// The action command is the label at the time of the event.
			postEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label, modifiersFrom(e)));
			break;
	}
}

/**
 * The shortcuts of this item, for MenuBar.shortcuts(): its own, if it has one.
 */
Enumeration getAllShortcuts() {
	Vector shortcuts = new Vector();
	if (shortcut != null) shortcuts.addElement(shortcut);
	return shortcuts.elements();
}

public String getLabel() {
	return label;
}

/**
 * Returns this item if it uses the shortcut s, otherwise null.
 */
MenuItem getShortcutMenuItem(MenuShortcut s) {
	// Shortcuts compare by key alone.
	return (shortcut != null && shortcut.equals(s)) ? this : null;
}

/**
 * Action events are delivered if the mask enables them or any listener is registered.
 */
boolean isEventEnabled(AWTEvent e) {
	if (e instanceof ActionEvent) {
		return (eventMask & AWTEvent.ACTION_EVENT_MASK) != 0 || actionListener != null;
	}
	return super.isEventEnabled(e);
}

public String paramString() {
	return super.paramString() + ",label=" + label;
}

/**
 * Passes the event to the action listeners. A null event is also handed to them.
 * @param e the event
 */
protected void processActionEvent(ActionEvent e) {
	if (actionListener == null) return;
	// Only ACTION_PERFORMED events, or null, reach the listeners. Other IDs are dropped.
	if (e == null || e.getID() == ActionEvent.ACTION_PERFORMED) actionListener.actionPerformed(e);
}

protected void processEvent(AWTEvent e) {
	if (e instanceof ActionEvent) {
		processActionEvent((ActionEvent) e);
	} else {
		super.processEvent(e);
	}
}

/**
 * The label that makes an item a separator line.
 */
static String separatorLabel() {
	return "-";
}

/**
 * Enables or disables the item.
 * @param b the new enabled state
 */
public synchronized void setEnabled(final boolean b) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setEnabled(b);
			}
		});
		return;
	}
	_setEnabled(b);
}

void _setEnabled(boolean value) {
	// Stored even while not notified; addNotify(int) applies it when the item is created.
	enabled = value;
	if (widget != null) ((org.eclipse.swt.widgets.MenuItem) widget).setEnabled(value);
}

/**
 * Sets the shortcut of this item, or removes it if s is null. SWT shows it as the item's
 * accelerator.
 * @param s the shortcut
 */
public synchronized void setShortcut(final MenuShortcut s) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setShortcut(s);
			}
		});
		return;
	}
	_setShortcut(s);
}

void _setShortcut(MenuShortcut s) {
	// Stored before accelerator() reads it. If there is no SWT item yet, addNotify(int) picks it
	// up later.
	shortcut = s;
	org.eclipse.swt.widgets.MenuItem item = swtItem();
	if (item != null) item.setAccelerator(accelerator());
}

/**
 * The SWT item that shows the shortcut: the widget itself, or for a Menu, whose widget
 * is its drop-down, the cascade item that opens it. Null while not notified.
 */
org.eclipse.swt.widgets.MenuItem swtItem() {
	// A Menu's widget is its drop-down. getParentItem() is the cascade item, which can be null for
	// a menu that has none.
	if (widget instanceof org.eclipse.swt.widgets.Menu) return ((org.eclipse.swt.widgets.Menu) widget).getParentItem();
	return (org.eclipse.swt.widgets.MenuItem) widget;
}
}
