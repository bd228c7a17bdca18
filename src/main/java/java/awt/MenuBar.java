/*
 * MenuBar holds a Frame's top-level menus in a Vector and builds an SWT bar menu on the Frame's
 * Decorations widget, realizing each menu beneath it. Shortcut lookups walk the menus in order and
 * delegate down each menu's tree. The help menu is one more entry in the same list, swapped
 * through remove and add. Teardown clears the Frame's reference, disposes every menu and detaches
 * the bar from its shell.
 */
package java.awt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Decorations;

public class MenuBar extends MenuComponent implements MenuContainer {
	
	static final long serialVersionUID = -4930327919388951260L;
	
	/**
	 * Also present in menus; it is not kept in a separate slot.
	 */
	Menu helpMenu;
	int menuBarSerializedDataVersion;
	Vector menus = new Vector();
	
	/**
	 * Shared by all menu bars: the first default name generated is "menubar0", the next
	 * "menubar1".
	 */
	static int nameCounter = 0;
public Menu add(Menu menu) {
	synchronized (getTreeLock ()) {
		if (menu.parent != null) menu.parent.remove (menu);
		menu.parent = this;
		menus.addElement (menu);
	}
	if (widget != null) menu.addNotify ();
	
	return menu;
}
public void addNotify() {
	synchronized (getTreeLock ()) {
		if (!isDisplayThread ()) {
			// AddNotifyRunnable calls this object's _addNotify on the display thread while the
			// caller waits.
			syncExec(new AddNotifyRunnable());
		} else {
			_addNotify();
		}
	}
}
void _addNotify() {
	if (widget != null) return;
	// The parent must be a Frame whose widget is already an SWT Decorations, or the casts fail.
	Decorations swtParent = (Decorations)((Frame)parent).widget;
	widget = new org.eclipse.swt.widgets.Menu (swtParent, SWT.BAR);
	widget.setData(this);
	for (int i = 0; i < menus.size(); i++) ((Menu) menus.elementAt(i))._addNotify();
}
String classNonlocalizedName() {
	return "menubar";
}
public int countMenus() { 
	return getMenuCount();
}
public void deleteShortcut(MenuShortcut menuShortcut) {
	synchronized( getTreeLock() ) {
		MenuItem menuItem = getShortcutMenuItem(menuShortcut);

		// Each pass clears the first item found with the shortcut and searches again, so every
		// item bound to it is cleared.
		while( menuItem != null ) {
			menuItem.deleteShortcut();
			menuItem = getShortcutMenuItem(menuShortcut);
		}
	}
}
public Menu getHelpMenu() {
	return helpMenu;
}
public Menu getMenu (int i) {
	return (Menu) menus.elementAt(i);
}
public int getMenuCount () { 
	return menus.size();
}
public String getName() {
	// generate a default name on first request
	if (!nameExplicitlySet && name == null) {
		// A name is generated once and then kept; setName sets the flag, which stops generation
		// even for a null name.
		String tempName = classNonlocalizedName();
		if (tempName != null) name = tempName + nameCounter++;
	}
	return name;
}
public MenuItem getShortcutMenuItem(MenuShortcut s) {
	if (s == null) return null;
	synchronized( getTreeLock() ) {
		for (int i = 0; i < menus.size(); i++)
		{
			MenuItem mi;
			mi = ((MenuItem)menus.elementAt(i)).getShortcutMenuItem(s);
			if( mi != null ) return mi;
		}
		return null;
	}
}
public void remove (int index) {
	remove((MenuComponent) menus.elementAt(index));
}
public void remove (MenuComponent menuComponent) {
	// Widgets are disposed before the list entry is dropped; unlike Menu.remove there is no null
	// check here.
	menuComponent.removeNotify();
	menus.remove(menuComponent);
}
void _removeNotify() {
	// The Frame's reference is cleared even when the bar was never realized.
	if (getParent() != null) ((Frame) getParent()).menuBar = null;
	if (widget == null) return;
	for (int i = 0; i < menus.size(); i++) {
		((MenuComponent) menus.elementAt(i))._removeNotify();
	}
	((org.eclipse.swt.widgets.Menu) widget).getParent().setMenuBar(null);
	super._removeNotify();
}
public void setHelpMenu (Menu menu) {
	synchronized (getTreeLock ())
	{
		// The old help menu is removed and the new one appended to the end of the list.
		if (helpMenu != null) remove(helpMenu);
		helpMenu = menu;
		if (helpMenu != null) add (menu);
	}
}
public synchronized Enumeration shortcuts() {
	Vector shortcutItems = new Vector();
	for (int i = 0; i < menus.size(); i++) {
		MenuItem mi = (MenuItem) menus.elementAt(i);
		Enumeration e = mi.getAllShortcuts();
		while (e.hasMoreElements()) shortcutItems.addElement(e.nextElement());
	}
	return shortcutItems.elements();
}
private void writeObject(ObjectOutputStream out) throws IOException {
	out.defaultWriteObject();
}

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException  {
	in.defaultReadObject();
}
protected String paramString() {
	return getName() != null ? getName() : "";
}
}
