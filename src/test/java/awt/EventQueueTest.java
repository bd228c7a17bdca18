/*
 * Checks the AWT event queue and toolkit-wide event listeners. invokeLater must run runnables in
 * posting order on the dispatch thread. invokeAndWait must block until its runnable ends and hand
 * back what it threw as the cause of an InvocationTargetException. An AWTEventListener must
 * receive only the kinds its masks name, in posting order. Masks added in two calls for one
 * listener must combine without duplicate delivery. After removal the listener must receive
 * nothing, and adding one must fail when a security manager refuses the listenToAllAWTEvents
 * permission. Mouse and key input is made by firing SWT events straight at a frame's shell.
 */
package awt;

import static awt.Ui.flush;
import static awt.Ui.sync;
import static awt.Ui.widget;
import static awt.Ui.showFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.AWTPermission;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class EventQueueTest {

	@Test
	public void invokeLaterRunsInOrderOnTheDispatchThread() throws Exception {
		List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
		List<Integer> expected = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++) {
			int n = i;
			expected.add(n);
			// A runnable on the wrong thread records -1 instead of its index, so it shows as a
			// mismatch in the list.
			EventQueue.invokeLater(() -> ran.add(EventQueue.isDispatchThread() ? n : -1));
		}
		flush();
		assertEquals(expected, ran);
		// The test thread itself must not count as the dispatch thread.
		assertFalse(EventQueue.isDispatchThread());
	}

	@Test
	public void invokeAndWaitReturnsAfterTheRunAndHandsBackWhatItThrew() throws Exception {
		boolean[] ran = new boolean[1];
		EventQueue.invokeAndWait(() -> {
			try {
				// The sleep makes the test fail if invokeAndWait returns before the runnable has
				// finished.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			ran[0] = true;
		});
		assertTrue(ran[0]);
		// Both an unchecked exception and an Error must come back, and as the very instance
		// thrown.
		for (Throwable thrown : new Throwable[] {new IllegalStateException(), new Error()}) {
			try {
				EventQueue.invokeAndWait(() -> {
					if (thrown instanceof Error) throw (Error) thrown;
					throw (RuntimeException) thrown;
				});
				fail("nothing handed back");
			} catch (InvocationTargetException e) {
				assertSame(thrown, e.getCause());
			}
		}
	}

	/**
	 * Fires a button 1 press at (5,5) and a 'q' key press at the shell's listeners, so a listener
	 * sees one mouse event and one key event kind.
	 */
	static void pressMouseAndKey(Shell shell) {
		sync(() -> {
			Event down = new Event();
			down.x = 5;
			down.y = 5;
			down.button = 1;
			shell.notifyListeners(SWT.MouseDown, down);
			Event key = new Event();
			key.character = 'q';
			key.keyCode = 'q';
			shell.notifyListeners(SWT.KeyDown, key);
			return null;
		});
	}

	@Test
	public void aListenerSeesTheKindsOfItsMaskUntilRemoved() throws Exception {
		Frame frame = showFrame(new Frame("listened"));
		List<AWTEvent> seen = Collections.synchronizedList(new ArrayList<AWTEvent>());
		AWTEventListener listener = seen::add;
		// Only KEY_EVENT_MASK is given, so the mouse press from pressMouseAndKey must be filtered
		// out.
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.KEY_EVENT_MASK);
		try {
			pressMouseAndKey(widget(frame));
			flush();
			assertFalse(seen.isEmpty());
			for (AWTEvent event : seen) assertTrue(event.toString(), event instanceof KeyEvent);
			// The finally block removes the listener again, so the test also needs a second
			// removal to be harmless.
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			seen.clear();
			pressMouseAndKey(widget(frame));
			flush();
			assertEquals(List.of(), seen);
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			frame.dispose();
		}
	}

	@Test
	public void eachKindFallsUnderItsOwnMaskAndMasksAddUp() throws Exception {
		Frame frame = new Frame();
		List<AWTEvent> seen = Collections.synchronizedList(new ArrayList<AWTEvent>());
		AWTEventListener listener = seen::add;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		toolkit.addAWTEventListener(listener, AWTEvent.MOUSE_MOTION_EVENT_MASK);
		// The same listener is added twice with different masks; the exact list expected below
		// shows the masks add up and each event is still delivered once.
		toolkit.addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
		try {
			// The arguments are when 0, modifiers 0, position (1,1), clickCount 0, no popup
			// trigger.
			MouseEvent moved = new MouseEvent(frame, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false);
			ComponentEvent resized = new ComponentEvent(frame, ComponentEvent.COMPONENT_RESIZED);
			EventQueue queue = toolkit.getSystemEventQueue();
			queue.postEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			queue.postEvent(moved);
			queue.postEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
			queue.postEvent(new FocusEvent(frame, FocusEvent.FOCUS_GAINED, false));
			queue.postEvent(resized);
			flush();
			// The press, iconify and focus events fall under no registered mask, and the two that
			// do must arrive in posting order.
			assertEquals(List.of(moved, resized), seen);
		} finally {
			toolkit.removeAWTEventListener(listener);
		}
	}

	@Test
	public void underASecurityManagerAddingAListenerNeedsThePermission() throws Exception {
		List<AWTEvent> seen = Collections.synchronizedList(new ArrayList<AWTEvent>());
		AWTEventListener listener = seen::add;
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
				// Only the permission to listen to all AWT events is refused; every other check
				// passes so the rest of the test can run.
				if (permission.equals(new AWTPermission("listenToAllAWTEvents"))) throw new SecurityException();
			}
		});
		try {
			Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
			fail("added without the permission");
		} catch (SecurityException expected) {
		} finally {
			// The security manager is cleared in finally so later code does not run under it.
			System.setSecurityManager(null);
		}
		Frame frame = new Frame();
		// Posting a window event after the refused add must reach the listener nowhere, showing
		// that the failed call registered nothing.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
		flush();
		assertEquals(List.of(), seen);
	}
}
