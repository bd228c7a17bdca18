package java.awt;

import java.io.Serializable;

/**
 * A keyboard accelerator for a MenuItem: a virtual key code (KeyEvent.VK_*) pressed together with
 * the toolkit's menu shortcut modifier.
 */
public class MenuShortcut implements Serializable {

	static final long serialVersionUID = 143448358473180225L;

	int key;

/**
 * Constructs a shortcut for the given virtual key.
 * @param key the virtual key code
 */
public MenuShortcut(int key) {
	this.key = key;
}

/**
 * Two shortcuts are equal when they have the same key; this is how MenuBar finds the items that
 * use a shortcut.
 */
public boolean equals(Object object) {
	// Only the key counts. MenuBar relies on this to find every item that uses a shortcut.
	return object instanceof MenuShortcut && ((MenuShortcut) object).key == key;
}

/**
 * Returns the virtual key code of this shortcut.
 * @return the key code
 */
public int getKey() {
	return key;
}

public int hashCode() {
	// Equal shortcuts have equal keys, so returning the key keeps hashCode consistent with equals.
	return key;
}
}
