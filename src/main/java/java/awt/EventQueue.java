package java.awt;

import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InvocationEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the posted events and delivers them, one at a time and in order, on a dispatch thread of
 * its own. An ActiveEvent dispatches itself; any other event goes to its source's dispatchEvent.
 */
public class EventQueue {

	private final Vector queue = new Vector();

	private final Hashtable listeners = new Hashtable();

	private final Thread dispatchThread;

public EventQueue() {
	// Every EventQueue starts its own daemon thread, so pending events never keep the VM alive.
	// The thread runs dispatchLoop, which never returns.
	dispatchThread = new Thread("AWT-EventQueue") {
		public void run() {
			dispatchLoop();
		}
	};
	dispatchThread.setDaemon(true);
	dispatchThread.start();
}

/* The queue of the default toolkit. It is reached without the event queue access check. */
private static EventQueue systemQueue() {
	return Toolkit.getDefaultToolkit().getSystemEventQueueImpl();
}

/**
 * Runs the runnable on the dispatch thread of the default toolkit's queue, after the events
 * posted before it.
 * @param runnable the code to run
 */
public static void invokeLater(Runnable runnable) {
	// The source is the toolkit, not a component, so postEvent never coalesces an invocation.
	systemQueue().postEvent(new InvocationEvent(Toolkit.getDefaultToolkit(), runnable));
}

/**
 * Runs the runnable on the dispatch thread and waits until it has run. Called on the dispatch
 * thread, it runs the runnable at once.
 * @param runnable the code to run
 * @exception InterruptedException if the waiting thread is interrupted
 * @exception InvocationTargetException wrapping anything the runnable threw
 */
public static void invokeAndWait(final Runnable runnable) throws InterruptedException, InvocationTargetException {
	// Waiting on the dispatch thread for that same thread would never end, so the runnable runs
	// inline.
	if (isDispatchThread()) {
		try {
			runnable.run();
		} catch (Throwable t) {
			throw new InvocationTargetException(t);
		}
		return;
	}
	// The event runs the wrapper while it holds the lock, and notifies the lock afterwards.
	final boolean[] done = new boolean[1];
	Object lock = new Object();
	InvocationEvent event = new InvocationEvent(Toolkit.getDefaultToolkit(), new Runnable() {
		public void run() {
			try {
				runnable.run();
			} finally {
				// Set in finally, so a throwing runnable still releases the waiter. Its exception
				// is read back through getException.
				done[0] = true;
			}
		}
	}, lock, true);
	// The lock is held from the post until wait releases it, so the notify cannot come before this
	// thread waits. The done flag guards against spurious wakeups.
	synchronized (lock) {
		systemQueue().postEvent(event);
		while (!done[0]) lock.wait();
	}
	Exception e = event.getException();
	// An InvocationTargetException from the event is passed on as is; any other exception is
	// wrapped.
	if (e instanceof InvocationTargetException) throw (InvocationTargetException) e;
	if (e != null) throw new InvocationTargetException(e);
}

/**
 * Answers whether the calling thread is the dispatch thread of the default toolkit's queue.
 */
public static boolean isDispatchThread() {
	// Only the default toolkit's queue counts. The thread of any other EventQueue answers false.
	return Thread.currentThread() == systemQueue().dispatchThread;
}

/**
 * Adds the event to the end of the queue. If the source is a component and an event of the same
 * id from it is still pending, the component may coalesce the two (Component.coalesceEvents); the
 * result then takes the place of the pending event.
 * @param event the event to post
 */
public synchronized void postEvent(AWTEvent event) {
	Object source = event.getSource();
	if (source instanceof Component) {
		// Searches newest first and considers only the latest pending event with the same source
		// and id. A null from coalesceEvents appends the new event instead.
		for (int i = queue.size() - 1; i >= 0; i--) {
			AWTEvent pending = (AWTEvent) queue.elementAt(i);
			if (pending.getSource() == source && pending.getID() == event.getID()) {
				AWTEvent merged = ((Component) source).coalesceEvents(pending, event);
				if (merged == null) break;
				// The merged event keeps the pending event's place. No notify is needed, since the
				// queue already held an event.
				queue.setElementAt(merged, i);
				return;
			}
		}
	}
	queue.addElement(event);
	notifyAll();
}

/**
 * Drops the pending events whose source is the component.
 */
synchronized void removeEvents(Component component) {
	// Iterating backwards keeps removals from shifting elements not yet checked.
	for (int i = queue.size() - 1; i >= 0; i--) {
		if (((AWTEvent) queue.elementAt(i)).getSource() == component) queue.removeElementAt(i);
	}
}

/**
 * The listener sees each dispatched event whose kind is in the mask (the AWTEvent *_EVENT_MASK
 * constants). Adding a listener again adds the new kinds to its mask.
 */
synchronized void addAWTEventListener(AWTEventListener listener, long mask) {
	Long old = (Long) listeners.get(listener);
	// Example: masks 0x8 and then 0x4 leave 0xC. Removal drops the listener whatever its mask.
	listeners.put(listener, new Long(old == null ? mask : old.longValue() | mask));
}

synchronized void removeAWTEventListener(AWTEventListener listener) {
	listeners.remove(listener);
}

private void dispatchLoop() {
	while (true) {
		AWTEvent event;
		Hashtable watchers;
		synchronized (this) {
			while (queue.isEmpty()) {
				try {
					// An interrupt is ignored, and the thread goes on waiting.
					wait();
				} catch (InterruptedException e) {
				}
			}
			event = (AWTEvent) queue.elementAt(0);
			queue.removeElementAt(0);
			// The listener table is copied under the lock, so listeners can be added or removed
			// while an event is dispatched outside it.
			watchers = (Hashtable) listeners.clone();
		}
		// A failing listener or handler is reported and does not stop the queue.
		try {
			long kind = eventMask(event);
			for (Enumeration e = watchers.keys(); e.hasMoreElements();) {
				AWTEventListener watcher = (AWTEventListener) e.nextElement();
				// Listeners see the event before its source handles it.
				if ((((Long) watchers.get(watcher)).longValue() & kind) != 0) watcher.eventDispatched(event);
			}
			Object source = event.getSource();
			// An ActiveEvent dispatches itself even when its source is a component.
			if (event instanceof ActiveEvent) {
				((ActiveEvent) event).dispatch();
			} else if (source instanceof Component) {
				((Component) source).dispatchEvent(event);
			} else if (source instanceof MenuComponent) {
				((MenuComponent) source).dispatchEvent(event);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}

/* The AWTEvent mask bit of the event's kind, or 0 for kinds without one. */
private static long eventMask(AWTEvent event) {
	if (event instanceof MouseEvent) {
		int id = event.getID();
		return id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED
			? AWTEvent.MOUSE_MOTION_EVENT_MASK : AWTEvent.MOUSE_EVENT_MASK;
	}
	if (event instanceof KeyEvent) return AWTEvent.KEY_EVENT_MASK;
	if (event instanceof FocusEvent) return AWTEvent.FOCUS_EVENT_MASK;
	if (event instanceof WindowEvent) return AWTEvent.WINDOW_EVENT_MASK;
	if (event instanceof ContainerEvent) return AWTEvent.CONTAINER_EVENT_MASK;
	// A subclass must be tested before ComponentEvent, its superclass. So paint events reach no
	// listener, and mouse, key, focus, window and container events keep their own masks.
	if (event instanceof PaintEvent) return 0;
	if (event instanceof ComponentEvent) return AWTEvent.COMPONENT_EVENT_MASK;
	if (event instanceof ActionEvent) return AWTEvent.ACTION_EVENT_MASK;
	if (event instanceof AdjustmentEvent) return AWTEvent.ADJUSTMENT_EVENT_MASK;
	if (event instanceof ItemEvent) return AWTEvent.ITEM_EVENT_MASK;
	if (event instanceof TextEvent) return AWTEvent.TEXT_EVENT_MASK;
	return 0;
}
}
