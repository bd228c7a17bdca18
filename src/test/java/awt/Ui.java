package awt;

import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.Frame;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

import com.ibm.oti.awt.Util;

/**
 * What the tests share: the SWT widget behind an AWT component (its data is the component), work
 * on the toolkit's display thread, user input posted there, and waits on the AWT event queue.
 */
final class Ui {

	static Display display() {
		return Util.getDisplay();
	}

	/** Runs the call on the display thread and answers its result. */
	static <T> T sync(Callable<T> call) {
		// An array lets the lambda hand its result out of syncExec.
		Object[] result = new Object[1];
		display().syncExec(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				// Wraps checked exceptions, which a Runnable cannot throw.
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static void run(Runnable r) {
		display().syncExec(r);
	}

	/** Shows the frame at 300x200 and answers it. */
	static Frame showFrame(Frame frame) {
		frame.setSize(300, 200);
		frame.setVisible(true);
		return frame;
	}

	/** Waits until the AWT event queue has dispatched what was posted so far. */
	static void flush() throws Exception {
		EventQueue.invokeAndWait(() -> {});
	}

	/** Waits on the AWT event queue until the condition holds, for at most five seconds. */
	static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Each check follows a flush, so AWT events posted before it have been dispatched.
			flush();
			if (condition.getAsBoolean()) return;
			// fail() throws, which ends the loop after about five seconds.
			if (System.currentTimeMillis() > end) fail("condition not met");
			Thread.sleep(10);
		}
	}

	/** The SWT widget whose data is the given AWT component or menu component. */
	static <W extends Widget> W widget(Object awt) {
		W found = sync(() -> {
			for (Shell shell : display().getShells()) {
				Widget w = find(shell, awt);
				// The cast is unchecked. A wrong W shows up as a ClassCastException at the caller.
				if (w != null) return (W) w;
			}
			return null;
		});
		if (found == null) fail("no SWT widget for " + awt);
		return found;
	}

	/**
	 * Depth-first search by identity of the widget's data. The shell's menu bar is searched before
	 * its children, and the first match wins.
	 */
	private static Widget find(Widget w, Object awt) {
		if (w.getData() == awt) return w;
		Widget found = null;
		if (w instanceof Shell && ((Shell) w).getMenuBar() != null) found = find(((Shell) w).getMenuBar(), awt);
		if (w instanceof Menu) {
			for (MenuItem item : ((Menu) w).getItems()) {
				if (found == null) found = find(item, awt);
				// A cascade item's submenu is searched after the item itself.
				if (found == null && item.getMenu() != null) found = find(item.getMenu(), awt);
			}
		}
		if (w instanceof Composite) {
			for (Control c : ((Composite) w).getChildren()) if (found == null) found = find(c, awt);
		}
		return found;
	}

	/** Sends the widget the SWT event of the given type, set up by the caller, and waits for the queue. */
	static void send(Widget w, int type, java.util.function.Consumer<Event> setup) throws Exception {
		run(() -> {
			Event e = new Event();
			setup.accept(e);
			w.notifyListeners(type, e);
		});
		// notifyListeners runs synchronously on the display thread. The flush then lets the AWT
		// listeners it queued run before send returns.
		flush();
	}

	/** Posts a real click of the first button at (x, y) in the control's own coordinates. */
	static void click(Control c, int x, int y, int count) {
		run(() -> {
			// Posted mouse events take display coordinates, so the control's point is converted
			// first.
			org.eclipse.swt.graphics.Point p = c.toDisplay(x, y);
			post(SWT.MouseMove, e -> { e.x = p.x; e.y = p.y; });
			for (int i = 0; i < count; i++) {
				// Presses and releases happen at the pointer's last posted position.
				post(SWT.MouseDown, e -> e.button = 1);
				post(SWT.MouseUp, e -> e.button = 1);
			}
		});
	}

	/** Posts real key strokes: a press and release of each key, a character or an SWT key code. */
	static void keys(int... keys) {
		run(() -> {
			for (int key : keys) {
				key(SWT.KeyDown, key);
				key(SWT.KeyUp, key);
			}
		});
	}

	/** Posts a real press (SWT.KeyDown) or release (SWT.KeyUp) of a key. */
	static void key(int type, int key) {
		post(type, e -> {
			e.keyCode = key;
			// Only codes below 0x10000 fit a char. SWT key codes for keys without a character,
			// such as arrows, lie above that range and carry no character.
			if (key < 0x10000) e.character = (char) key;
		});
	}

	private static void post(int type, java.util.function.Consumer<Event> setup) {
		Event e = new Event();
		e.type = type;
		setup.accept(e);
		display().post(e);
	}

	/** Gives the control's shell and the control the keyboard focus. */
	static void focus(Control c) throws Exception {
		run(() -> {
			// The shell is activated before the control takes focus. The wait below then lasts
			// until SWT reports the control as focused.
			c.getShell().forceActive();
			c.forceFocus();
		});
		waitFor(() -> sync(() -> c.isFocusControl()));
	}
}
