/*
 * MenuComponent is the base of the menu classes: it holds the SWT widget, parent, name and font,
 * and the threading rules the subclasses share. The public notify methods take the tree lock and,
 * off the display thread, run the matching underscore method through BBToolkit.syncExec. Events
 * are delivered to the nearest component up the parent chain that has opted into new events and
 * enables that event; when none does, they are converted to the older Event form and posted up
 * through the parents.
 */
package java.awt;

import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Widget;

public abstract class MenuComponent implements Serializable {
	
	static final long serialVersionUID = -4536902356223894379L;
	
	Font font;
	
	String name;
	boolean nameExplicitlySet;
	boolean newEventsOnly;
	transient MenuContainer parent;
	
	/**
	 * Null until realized; while it exists its data points back to this component.
	 */
	transient Widget widget;
	transient long eventMask;
	
class AddNotifyRunnable implements Runnable {
	public void run() {
		_addNotify ();
	}
}
class RemoveNotifyRunnable implements Runnable {
	public void run() {
		_removeNotify ();
	}
}
boolean isDisplayThread() {
	return ((BBToolkit)getToolkit()).isDisplayThread();
}
void syncExec(Runnable runnable) {
	BBToolkit.syncExec(runnable);
}
Toolkit getToolkit() {
	return Toolkit.getDefaultToolkit();
}
void _addNotify() {
}
String classNonlocalizedName() {
	return "menucomponent";
}
public final void dispatchEvent(AWTEvent e) {
	// Ancestors are searched starting with this component; the event's source is changed to the
	// component found before it processes the event.
	MenuComponent newTarget = findMenuComponentForEvent(this, e);

	if (newTarget != null) {
		e.modifyEventSource(newTarget);
		newTarget.processEvent(e);
	} else {
		// convertTo10 may yield null, and then the event is dropped.
		Event event10 = e.convertTo10();
		if (event10 != null) postEvent(event10);
	}
}
private MenuComponent findMenuComponentForEvent(MenuComponent target, AWTEvent e) {
	if (null == target) return null;

	// deliver to the first component up the chain that has the event enabled
	if (target.newEventsOnly) {
		if (target.isEventEnabled(e)) return target;
	}
	MenuContainer parent = target.getParent();
	return findMenuComponentForEvent((parent instanceof MenuComponent) ? (MenuComponent)parent : null, e);
}
public Font getFont() {
	// The font is inherited up the parent chain; null when no component on the chain sets one.
	if (font != null) return font;
	if (parent != null) return parent.getFont();
	return null;
}
public String getName() {
	return name;
}
public MenuContainer getParent() {
	return parent;
}
/**
 * As Component.getTreeLock: on the display thread a new object, so a synchronized block there never
 * waits on another thread that holds TREE_LOCK while its syncExec waits on the display thread.
 */
protected final Object getTreeLock() {
	if (isDisplayThread()) return new Object();
	return Component.TREE_LOCK;
}
boolean isEventEnabled(AWTEvent e) {
	return false;
}
int modifiersFrom(org.eclipse.swt.widgets.Event event) {
	int stateMask = event.stateMask;
	// No modifier bits means an early zero; e.g. CTRL plus SHIFT maps to CTRL_MASK | SHIFT_MASK.
	if (stateMask == 0) return 0;
	int modifiers = 0;
	if ((stateMask & SWT.CTRL) != 0) modifiers |= InputEvent.CTRL_MASK;
	if ((stateMask & SWT.ALT) != 0) modifiers |= InputEvent.ALT_MASK;
	if ((stateMask & SWT.SHIFT) != 0) modifiers |= InputEvent.SHIFT_MASK;
	if ((stateMask & SWT.BUTTON1) != 0) modifiers |= InputEvent.BUTTON1_MASK;
	if ((stateMask & SWT.BUTTON2) != 0) modifiers |= InputEvent.BUTTON2_MASK;
	if ((stateMask & SWT.BUTTON3) != 0) modifiers |= InputEvent.BUTTON3_MASK;
	return modifiers;
}
protected String paramString() {
	return nameExplicitlySet ? getName() : "";
}
public boolean postEvent(Event evt) {
	if (parent != null) return parent.postEvent(evt);
	return false;
}
void postEvent(AWTEvent evt) {
	// The toolkit's own posting: no event queue access check, as in Component.postEvent.
	getToolkit().getSystemEventQueueImpl().postEvent(evt);
}
protected void processEvent(AWTEvent e) {
}
public void removeNotify() {
	synchronized (getTreeLock()) {
		if (!isDisplayThread()) {
			syncExec(new RemoveNotifyRunnable());
		} else {
			_removeNotify();
		}
	}
}
void _removeNotify() {
	// The data link is cleared before disposal; once widget is null, repeated calls do nothing.
	if (widget != null) {
		widget.setData(null);
		widget.dispose();
		widget = null;
	}
}
public void setFont(Font font) {
	this.font = font;
	// The value is stored first, then handed to a hook that is empty here.
	_widgetSetFont(font);
}
void _widgetSetFont(Font font) {
}
public void setName(String string) {
	nameExplicitlySet = true;
	this.name = string;
}
public String toString() {
	return getClass().getName() + "[" + paramString() + "]";
}
private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException  {
	in.defaultReadObject();
}
}
