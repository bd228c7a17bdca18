/*
 * Chains listeners into a binary tree of immutable nodes; each node holds two children and
 * implements every listener interface it forwards. The static add methods return one argument when
 * the other is null, and otherwise a new node whose first child is the first argument, so that
 * argument's listeners are called first. Each callback calls a and then b with the same event, and
 * an exception from a stops the call to b. Removal rebuilds only the nodes on the path to the
 * removed listener and reuses the rest. save writes each serializable leaf to a stream under a
 * key.
 */
package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

public class AWTEventMulticaster implements ActionListener, AdjustmentListener, ComponentListener,
	ContainerListener, FocusListener, ItemListener, KeyListener, MouseListener, MouseMotionListener,
	TextListener, WindowListener {

	/**
	 * Both children are fixed at construction, and neither is null when the node is built through
	 * addInternal, because addInternal returns early on a null argument.
	 */
	protected final EventListener a;

	protected final EventListener b;

	/**
	 * Each typed add delegates to addInternal and casts the result back. The cast holds because
	 * the result is either one of the arguments or a node, and a node implements all the
	 * interfaces.
	 */
	public static ActionListener add(ActionListener one, ActionListener two) {
		return (ActionListener)addInternal(one, two);
	}

	public static AdjustmentListener add(AdjustmentListener one, AdjustmentListener two) {
		return (AdjustmentListener)addInternal(one, two);
	}

	public static ComponentListener add(ComponentListener one, ComponentListener two) {
		return (ComponentListener)addInternal(one, two);
	}

	public static ContainerListener add(ContainerListener one, ContainerListener two) {
		return (ContainerListener)addInternal(one, two);
	}

	public static FocusListener add(FocusListener one, FocusListener two) {
		return (FocusListener)addInternal(one, two);
	}

	public static ItemListener add(ItemListener one, ItemListener two) {
		return (ItemListener)addInternal(one, two);
	}

	public static KeyListener add(KeyListener one, KeyListener two) {
		return (KeyListener)addInternal(one, two);
	}

	public static MouseListener add(MouseListener one, MouseListener two) {
		return (MouseListener)addInternal(one, two);
	}

	public static MouseMotionListener add(MouseMotionListener one, MouseMotionListener two) {
		return (MouseMotionListener)addInternal(one, two);
	}

	public static TextListener add(TextListener one, TextListener two) {
		return (TextListener)addInternal(one, two);
	}

	public static WindowListener add(WindowListener one, WindowListener two) {
		return (WindowListener)addInternal(one, two);
	}

	/**
	 * For example, add(null, l) returns l itself, and add(l1, l2) returns a node that calls l1 and
	 * then l2. Adding the same listener twice makes a node that holds it twice, so it is then
	 * called twice per event.
	 */
	protected static EventListener addInternal(EventListener one, EventListener two) {
		if (one == null)
			return two;
		if (two == null)
			return one;
		return new AWTEventMulticaster(one, two);
	}

	public static ActionListener remove(ActionListener multicaster, ActionListener oldListener) {
		return (ActionListener)removeInternal(multicaster, oldListener);
	}

	public static AdjustmentListener remove(AdjustmentListener multicaster, AdjustmentListener oldListener) {
		return (AdjustmentListener)removeInternal(multicaster, oldListener);
	}

	public static ComponentListener remove(ComponentListener multicaster, ComponentListener oldListener) {
		return (ComponentListener)removeInternal(multicaster, oldListener);
	}

	public static ContainerListener remove(ContainerListener multicaster, ContainerListener oldListener) {
		return (ContainerListener)removeInternal(multicaster, oldListener);
	}

	public static FocusListener remove(FocusListener multicaster, FocusListener oldListener) {
		return (FocusListener)removeInternal(multicaster, oldListener);
	}

	public static ItemListener remove(ItemListener multicaster, ItemListener oldListener) {
		return (ItemListener)removeInternal(multicaster, oldListener);
	}

	public static KeyListener remove(KeyListener multicaster, KeyListener oldListener) {
		return (KeyListener)removeInternal(multicaster, oldListener);
	}

	public static MouseListener remove(MouseListener multicaster, MouseListener oldListener) {
		return (MouseListener)removeInternal(multicaster, oldListener);
	}

	public static MouseMotionListener remove(MouseMotionListener multicaster, MouseMotionListener oldListener) {
		return (MouseMotionListener)removeInternal(multicaster, oldListener);
	}

	public static TextListener remove(TextListener multicaster, TextListener oldListener) {
		return (TextListener)removeInternal(multicaster, oldListener);
	}

	public static WindowListener remove(WindowListener multicaster, WindowListener oldListener) {
		return (WindowListener)removeInternal(multicaster, oldListener);
	}

	/**
	 * Returns null when the whole chain is the listener being removed, returns a plain listener
	 * unchanged when it does not match, and otherwise asks the node to remove it. Matching uses
	 * identity, not equals. Returning the same object when nothing was removed is what lets
	 * remove(EventListener) detect whether anything changed.
	 */
	protected static EventListener removeInternal(EventListener multicaster, EventListener oldListener) {
		if (multicaster == oldListener || multicaster == null)
			return null;
		if (!(multicaster instanceof AWTEventMulticaster))
			return multicaster;
		return ((AWTEventMulticaster)multicaster).remove(oldListener);
	}

	/**
	 * A node is walked through saveInternal, writing its leaves a before b. Each serializable leaf
	 * is written as the key followed by the listener, and a leaf that is not Serializable is
	 * skipped with nothing written.
	 */
	protected static void save(ObjectOutputStream stream, String key, EventListener listener)
		throws IOException {
		if (listener instanceof AWTEventMulticaster) {
			((AWTEventMulticaster)listener).saveInternal(stream, key);
		} else if (listener instanceof Serializable) {
			stream.writeObject(key);
			stream.writeObject(listener);
		}
	}

	protected AWTEventMulticaster(EventListener one, EventListener two) {
		a = one;
		b = two;
	}

	/**
	 * Each forwarding method casts both children to its own interface, so every listener in the
	 * chain must implement that interface or a ClassCastException is thrown. Chains built through
	 * a single typed add method meet this.
	 */
	public void actionPerformed(ActionEvent event) {
		((ActionListener)a).actionPerformed(event);
		((ActionListener)b).actionPerformed(event);
	}

	public void adjustmentValueChanged(AdjustmentEvent event) {
		((AdjustmentListener)a).adjustmentValueChanged(event);
		((AdjustmentListener)b).adjustmentValueChanged(event);
	}

	public void componentHidden(ComponentEvent event) {
		((ComponentListener)a).componentHidden(event);
		((ComponentListener)b).componentHidden(event);
	}

	public void componentMoved(ComponentEvent event) {
		((ComponentListener)a).componentMoved(event);
		((ComponentListener)b).componentMoved(event);
	}

	public void componentResized(ComponentEvent event) {
		((ComponentListener)a).componentResized(event);
		((ComponentListener)b).componentResized(event);
	}

	public void componentShown(ComponentEvent event) {
		((ComponentListener)a).componentShown(event);
		((ComponentListener)b).componentShown(event);
	}

	public void componentAdded(ContainerEvent event) {
		((ContainerListener)a).componentAdded(event);
		((ContainerListener)b).componentAdded(event);
	}

	public void componentRemoved(ContainerEvent event) {
		((ContainerListener)a).componentRemoved(event);
		((ContainerListener)b).componentRemoved(event);
	}

	public void focusGained(FocusEvent event) {
		((FocusListener)a).focusGained(event);
		((FocusListener)b).focusGained(event);
	}

	public void focusLost(FocusEvent event) {
		((FocusListener)a).focusLost(event);
		((FocusListener)b).focusLost(event);
	}

	public void itemStateChanged(ItemEvent event) {
		((ItemListener)a).itemStateChanged(event);
		((ItemListener)b).itemStateChanged(event);
	}

	public void keyPressed(KeyEvent event) {
		((KeyListener)a).keyPressed(event);
		((KeyListener)b).keyPressed(event);
	}

	public void keyReleased(KeyEvent event) {
		((KeyListener)a).keyReleased(event);
		((KeyListener)b).keyReleased(event);
	}

	public void keyTyped(KeyEvent event) {
		((KeyListener)a).keyTyped(event);
		((KeyListener)b).keyTyped(event);
	}

	public void mouseClicked(MouseEvent event) {
		((MouseListener)a).mouseClicked(event);
		((MouseListener)b).mouseClicked(event);
	}

	public void mouseDragged(MouseEvent event) {
		((MouseMotionListener)a).mouseDragged(event);
		((MouseMotionListener)b).mouseDragged(event);
	}

	public void mouseEntered(MouseEvent event) {
		((MouseListener)a).mouseEntered(event);
		((MouseListener)b).mouseEntered(event);
	}

	public void mouseExited(MouseEvent event) {
		((MouseListener)a).mouseExited(event);
		((MouseListener)b).mouseExited(event);
	}

	public void mouseMoved(MouseEvent event) {
		((MouseMotionListener)a).mouseMoved(event);
		((MouseMotionListener)b).mouseMoved(event);
	}

	public void mousePressed(MouseEvent event) {
		((MouseListener)a).mousePressed(event);
		((MouseListener)b).mousePressed(event);
	}

	public void mouseReleased(MouseEvent event) {
		((MouseListener)a).mouseReleased(event);
		((MouseListener)b).mouseReleased(event);
	}

	/**
	 * Removes one occurrence per call. A direct child is dropped by returning its sibling;
	 * otherwise b's subtree is tried before a's, and a changed subtree is wrapped in a new node
	 * with the untouched sibling. For example, removing l2 from add(add(l1, l2), l3): l3 comes
	 * back unchanged, then the inner node returns l1, giving a new node of l1 and l3.
	 */
	protected EventListener remove(EventListener oldListener) {
		if (oldListener == a)
			return b;
		if (oldListener == b)
			return a;
		EventListener result;
		result = removeInternal(b, oldListener);
		// An identity comparison tells whether the b subtree lost the listener, and only then is a
		// new node built.
		if (result != b)
			return new AWTEventMulticaster(a, result);
		result = removeInternal(a, oldListener);
		if (result != a)
			return new AWTEventMulticaster(result, b);
		// Nothing matched, so the same node is returned and callers see no change.
		return this;
	}

	protected void saveInternal(ObjectOutputStream stream, String key) throws IOException {
		// Both children are saved under the same key, so a chain writes one key/listener pair per
		// serializable leaf.
		save(stream, key, a);
		save(stream, key, b);
	}

	public void textValueChanged(TextEvent event) {
		((TextListener)a).textValueChanged(event);
		((TextListener)b).textValueChanged(event);
	}

	public void windowActivated(WindowEvent event) {
		((WindowListener)a).windowActivated(event);
		((WindowListener)b).windowActivated(event);
	}

	public void windowClosed(WindowEvent event) {
		((WindowListener)a).windowClosed(event);
		((WindowListener)b).windowClosed(event);
	}

	public void windowClosing(WindowEvent event) {
		((WindowListener)a).windowClosing(event);
		((WindowListener)b).windowClosing(event);
	}

	public void windowDeactivated(WindowEvent event) {
		((WindowListener)a).windowDeactivated(event);
		((WindowListener)b).windowDeactivated(event);
	}

	public void windowDeiconified(WindowEvent event) {
		((WindowListener)a).windowDeiconified(event);
		((WindowListener)b).windowDeiconified(event);
	}

	public void windowIconified(WindowEvent event) {
		((WindowListener)a).windowIconified(event);
		((WindowListener)b).windowIconified(event);
	}

	public void windowOpened(WindowEvent event) {
		((WindowListener)a).windowOpened(event);
		((WindowListener)b).windowOpened(event);
	}
}
