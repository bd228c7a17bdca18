package java.awt.event;

import java.util.EventListener;

/**
 * Listens for keys being pressed, released and typed.
 */
public interface KeyListener extends EventListener {

	/**
	 * keyPressed and keyReleased read getKeyCode; keyTyped reads getKeyChar, as its code is
	 * VK_UNDEFINED.
	 */
	void keyPressed(KeyEvent e);

	void keyReleased(KeyEvent e);

	void keyTyped(KeyEvent e);
}
