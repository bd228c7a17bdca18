/*
 * Menu keeps its child MenuItems in an ordered Vector and mirrors that list onto SWT widgets.
 * _addNotify creates an SWT drop-down menu plus a cascade item in the parent's SWT menu, then
 * realizes each child in order. insert, remove and removeAll take the tree lock and, when called
 * off the display thread, run their underscore counterpart there through syncExec; the underscore
 * methods do the actual list and widget changes. Teardown disposes each child's widget before this
 * menu's own widget and cascade.
 */
package java.awt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;

public class Menu extends MenuItem implements MenuContainer {
	
	static final long serialVersionUID = -8809584163345499784L;
	
	boolean isHelpMenu = false;
	/**
	 * Children in display order; getItem and remove(int) index straight into this Vector, and
	 * _insert clamps positions to its size.
	 */
	Vector items = new Vector ();
	int menuSerializedDataVersion;
	boolean tearOff = false;
	/**
	 * The item in the parent's SWT menu that opens this menu; it is created in _addNotify and
	 * disposed in _removeNotify, and _setEnabled targets it when present.
	 */
	transient org.eclipse.swt.widgets.MenuItem cascade;
public Menu () {
	this ("");
}
public Menu (String string) {
	this (string, false);
}
public Menu (String string, boolean tearOff) {
	label = string;
	this.tearOff = tearOff;
}
public MenuItem add (MenuItem menuItem) {
	synchronized (getTreeLock ()) {
		// A child owned by another container is detached first so it lives in one list only; its
		// widget is torn down only when this menu is realized.
		if (menuItem.parent != null) {
			menuItem.parent.remove (menuItem);
			if (widget != null) menuItem.removeNotify ();
		}
		menuItem.parent = this;
		items.addElement (menuItem);
	}
	if (widget != null) menuItem.addNotify ();
	return menuItem;
}
public void add (String string) {
	add (new MenuItem (string));
}
void _addNotify () {
	if (widget != null) return;
	// The parent's widget must already exist and be an SWT Menu, or the cast fails; the early
	// return above makes repeated calls do nothing.
	org.eclipse.swt.widgets.Menu swtParent = (org.eclipse.swt.widgets.Menu)((MenuComponent)parent).widget;
	widget = new org.eclipse.swt.widgets.Menu (swtParent);
	cascade = new org.eclipse.swt.widgets.MenuItem (swtParent, SWT.CASCADE);
	if (label != null) cascade.setText (label);
	cascade.setEnabled (enabled);
	cascade.setMenu ((org.eclipse.swt.widgets.Menu)widget);
	widget.setData (this);
	addSWTListeners ();
	// Children are realized after the cascade and in list order, so the SWT items follow the
	// Vector's order.
	for (int i = 0; i < items.size (); i++) {
		((MenuItem)items.elementAt (i))._addNotify ();
	}
}
public void addSeparator () {
	synchronized (getTreeLock ()) {
		MenuItem menuItem = new MenuItem (MenuItem.separatorLabel ());
		menuItem.parent = this;
		items.addElement (menuItem);
		if (widget != null) menuItem.addNotify ();
	}
}
String classNonlocalizedName () {
	return "menu";
}
public int countItems () { 
	return getItemCount ();
}
Enumeration getAllShortcuts() {
	Vector shortcutItems = new Vector();
	for (int i = 0; i < getItemCount(); i++) {
		MenuItem mi = getItem(i);
		Enumeration e = mi.getAllShortcuts();
		while (e.hasMoreElements()) {
			shortcutItems.addElement(e.nextElement());
		}
	}
	return shortcutItems.elements();
}
public MenuItem getItem (int index) {
	return (MenuItem)items.elementAt (index);
}
public int getItemCount () { 
	return items.size ();
}
/**
 * The first match wins: this menu's own shortcut is tried before its children, which are searched
 * depth first in list order.
 */
MenuItem getShortcutMenuItem(MenuShortcut s) {
	// check the item that opens the menu first
	MenuItem mi = super.getShortcutMenuItem(s);
	if (mi != null) return mi;

	// then iterate over the menu's children
	for (int i = 0; i < getItemCount(); i++) {
		MenuItem item = getItem(i);
		mi = item.getShortcutMenuItem(s);
		if (mi != null) return mi;
	}
	return null;
}
public void insert (final MenuItem menuItem, final int index) {
	if (index < 0) throw new IllegalArgumentException ();
	synchronized (getTreeLock ()) {
		// Off the display thread the insert runs synchronously on the display thread while this
		// thread still holds the tree lock; on the display thread getTreeLock returns a fresh
		// object, so the two never wait on each other.
		if (!isDisplayThread ()) {
			syncExec (new Runnable () {
				public void run () {
					_insert (menuItem, index);
				}
			});
			return;
		}
		_insert (menuItem, index);
	}
}
void _insert (MenuItem menuItem, int index) {	
	if (menuItem.parent != null) removeFromParent(menuItem);
	menuItem.parent = this;
	// Clamp the position, e.g. with 3 items an index of 7 becomes 3 and the item is appended; the
	// negative case is only reachable through direct calls, since insert throws first.
	int tempIndex = index;
	if (index < 0) tempIndex = 0;
	if (index > items.size()) tempIndex = items.size();
	
	// index holds the insertion position only while the child is realized, then goes back to -1.
	menuItem.index = tempIndex;
	items.insertElementAt(menuItem, tempIndex);
	if(widget != null) menuItem._addNotify();
	menuItem.index = -1;
}
void removeFromParent(MenuItem menuItem) {
	// A Menu parent is detached through _remove directly, with no thread hop; any other container
	// goes through its public remove.
	if (menuItem.parent instanceof Menu) {
		((Menu)menuItem.parent)._remove(menuItem);
	} else {
		menuItem.parent.remove(menuItem);
	}
	if (widget != null) menuItem.removeNotify();
}
public void insert(String label, int index) {
	insert(new MenuItem(label), index);
}
public void insertSeparator(int index) {
	insert(new MenuItem(MenuItem.separatorLabel()), index);
}
public boolean isTearOff() {
	return tearOff;
}
public String paramString() {
	return super.paramString() + " isHelpMenu=" + isHelpMenu + " tearOff=" + isTearOff();
}
public void remove (int index) { 
	remove((MenuComponent) items.elementAt(index));
}
public void remove (MenuComponent menuComponent) {
	if (menuComponent == null) return;
	synchronized (getTreeLock()) {
		if (!isDisplayThread ()) {
			syncExec(new Runnable () {
				public void run () {
					_remove(menuComponent);		
				}
			});
			return;
		}
		_remove(menuComponent);
	}
}
/**
 * Widgets go first, then the list entry; Vector.remove drops only the first occurrence and does
 * nothing if the component is absent.
 */
void _remove(MenuComponent menuComponent) {
	menuComponent._removeNotify();
	items.remove(menuComponent);
}
public void removeAll() {
	synchronized (getTreeLock ()) {
		if (!isDisplayThread ()) {
			syncExec(new Runnable () {
				public void run () {
					_removeAll();
				}
			});
			return;
		}
		_removeAll();
	}
}
void _removeAll() {
	for (int i = 0; i < items.size(); i++) {
		((MenuItem) items.elementAt(i))._removeNotify();
	}
	items.removeAllElements();
}
/**
 * A menu that was never realized has nothing to dispose; children are disposed before this widget
 * and its cascade.
 */
void _removeNotify() {
	if (widget == null) return;
	for (int i = 0; i < items.size(); i++) {
		((MenuItem) items.elementAt(i))._removeNotify();
	}
	widget.setData(null);
	widget.dispose();
	widget = null;
	if (cascade != null) {
		cascade.dispose();
		cascade = null;
	}
}
void _setEnabled(boolean value) {
	// The flag is stored even when unrealized so that _addNotify can later apply it to the
	// cascade.
	enabled = value;
	if (widget == null) return;
	if (cascade != null) {
		cascade.setEnabled(value);
	} else {
		((org.eclipse.swt.widgets.Menu)widget).setEnabled(value);
	}
}
private void writeObject(ObjectOutputStream out) throws IOException {
	out.defaultWriteObject();
}

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException  {
	in.defaultReadObject();
}
}
