package java.awt;

import java.io.Serializable;

/**
 * A keyboard accelerator for a MenuItem: a virtual key code (KeyEvent.VK_*) pressed together with
 * the toolkit's menu shortcut modifier, and optionally with Shift.
 */
public class MenuShortcut implements Serializable {

	static final long serialVersionUID = 143448358473180225L;

	int key;
	boolean usesShift;

/**
 * Constructs a shortcut for the given virtual key, without Shift.
 * @param key the virtual key code
 */
public MenuShortcut(int key) {
	this(key, false);
}

/**
 * Constructs a shortcut for the given virtual key.
 * @param key the virtual key code
 * @param useShiftModifier whether Shift must be held too
 */
public MenuShortcut(int key, boolean useShiftModifier) {
	this.key = key;
	this.usesShift = useShiftModifier;
}

/**
 * Two shortcuts are equal when they have the same key and the same Shift setting; this is how
 * MenuBar finds the items that use a shortcut.
 */
public boolean equals(Object object) {
	if (!(object instanceof MenuShortcut)) return false;
	MenuShortcut other = (MenuShortcut) object;
	return other.key == key && other.usesShift == usesShift;
}

/**
 * Returns the virtual key code of this shortcut.
 * @return the key code
 */
public int getKey() {
	return key;
}

public int hashCode() {
	return usesShift ? ~key : key;
}

/**
 * Returns whether Shift must be held for this shortcut.
 * @return true if Shift is part of the shortcut
 */
public boolean usesShiftModifier() {
	return usesShift;
}
}
