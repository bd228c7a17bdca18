/*
 * Wraps a Runnable as an event whose dispatch runs it through EventQueue.invokeAndWait, then wakes
 * threads waiting on the notifier. A failure is rethrown as a RuntimeException unless
 * catchExceptions is set, in which case it is kept for getException.
 */
package java.awt.event;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public class InvocationEvent extends AWTEvent implements ActiveEvent {

	public static final int INVOCATION_FIRST = 1200;

	public static final int INVOCATION_LAST = 1200;

	public static final int INVOCATION_DEFAULT = 1200;

	protected boolean catchExceptions;

	protected Runnable runnable;

	protected Object notifier;

	private Exception fException;

	protected InvocationEvent(Object fSource, int fID, Runnable runnable,
			Object notifier, boolean catchExceptions) {
		super(fSource, fID);
		this.runnable = runnable;
		this.notifier = notifier;
		this.catchExceptions = catchExceptions;
	}

	public InvocationEvent(Object fSource, Runnable runnable) {
		this(fSource, INVOCATION_DEFAULT, runnable, null, false);
	}

	public InvocationEvent(Object fSource, Runnable runnable, Object notifier,
			boolean catchExceptions) {
		this(fSource, INVOCATION_DEFAULT, runnable, notifier, catchExceptions);
	}

	public void dispatch() {
		// Without a notifier, a fresh private object serves as the lock, so notifyAll wakes no
		// waiter.
		Object tempNotifier = notifier != null ? notifier : new Object();
		synchronized (tempNotifier) {
			try {
				// Cleared first so that a repeated dispatch does not report an earlier failure.
				fException = null;
				Exception tempException = null;
				try {
					EventQueue.invokeAndWait(runnable);
				} catch (InvocationTargetException e) {
					tempException = e;
				} catch (InterruptedException e) {
					tempException = e;
				}
				if (tempException != null) {
					// The wrapper is replaced by its cause only when that cause is an Exception;
					// an Error cause leaves the wrapper in place.
					if (tempException instanceof java.lang.reflect.InvocationTargetException) {
						Throwable t = ((java.lang.reflect.InvocationTargetException) tempException)
								.getTargetException();
						if (t instanceof Exception) {
							tempException = (Exception) t;
						}
					}
					if (!catchExceptions) {
						if (tempException instanceof RuntimeException) {
							throw (RuntimeException) tempException;
						} else {
							// A checked exception survives only as its toString text.
							throw new RuntimeException(tempException
									.toString());
						}
					}
					fException = tempException;
				}
			} finally {
				// Runs even when an exception is rethrown, so waiters on the notifier are still
				// woken.
				tempNotifier.notifyAll();
			}
		}
	}

	public Exception getException() {
		return fException;
	}

	public String paramString() {
		StringBuffer buf = new StringBuffer(super.paramString());

		switch (getID()) {
		case INVOCATION_DEFAULT:
			buf.append("INVOCATION_DEFAULT");
			break;
		default:
			buf.append("unknown");
		}
		return buf.toString();
	}
}
