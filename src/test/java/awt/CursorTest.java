/*
 * Checks that AWT cursors reach the SWT shell of a frame. One test sets each predefined cursor on
 * a shown frame and compares the shell's cursor with the SWT cursor the AWT one holds, read by
 * reflection through swtCursor. The other places two lightweights in a frame with no layout and
 * moves the pointer through moveTo. moveTo fires a synthetic SWT MouseMove at the shell and
 * flushes before reading the shell's cursor. Each move must switch the shell to the cursor of the
 * lightweight under the pointer, or to the parent's.
 */
package awt;

import static awt.Ui.flush;
import static awt.Ui.sync;
import static awt.Ui.widget;
import static awt.Ui.showFrame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class CursorTest {

	/* The SWT cursor that the AWT cursor stands for. */
	static org.eclipse.swt.graphics.Cursor swtCursor(Cursor cursor) throws Exception {
		Method method = Cursor.class.getDeclaredMethod("getSWTCursor");
		method.setAccessible(true);
		return (org.eclipse.swt.graphics.Cursor) method.invoke(cursor);
	}

	@Test
	public void predefinedCursorsAreSetOnTheWidget() throws Exception {
		Frame frame = showFrame(new Frame("cursors"));
		try {
			Shell shell = widget(frame);
			// Walks every type from DEFAULT_CURSOR to MOVE_CURSOR inclusive, which relies on those
			// constants being consecutive.
			for (int type = Cursor.DEFAULT_CURSOR; type <= Cursor.MOVE_CURSOR; type++) {
				Cursor cursor = Cursor.getPredefinedCursor(type);
				frame.setCursor(cursor);
				assertSame(cursor, frame.getCursor());
				org.eclipse.swt.graphics.Cursor expected = swtCursor(cursor);
				// The default cursor holds no SWT cursor, so the shell's cursor must be null too.
				if (type == Cursor.DEFAULT_CURSOR) assertNull(expected);
				else assertNotNull(expected);
				assertSame(expected, sync(shell::getCursor));
			}
		} finally {
			frame.dispose();
		}
	}

	static Component lightweight(int x) {
		Component component = new Component() {};
		// With a null layout these bounds stay put: lightweight(0) spans x 0 to 40 and
		// lightweight(100) spans 100 to 140, both y 0 to 40.
		component.setBounds(x, 0, 40, 40);
		// Only lightweights that take mouse events are found under the pointer.
		component.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
			}

			public void mouseMoved(MouseEvent e) {
			}
		});
		return component;
	}

	/**
	 * x and y are frame coordinates, which include the insets, while the shell's mouse event is in
	 * its client area: a frame point (30, 25) becomes (30 - left, 25 - top).
	 */
	static org.eclipse.swt.graphics.Cursor moveTo(Frame frame, int x, int y) throws Exception {
		Shell shell = widget(frame);
		Insets insets = frame.getInsets();
		sync(() -> {
			Event move = new Event();
			move.x = x - insets.left;
			move.y = y - insets.top;
			shell.notifyListeners(SWT.MouseMove, move);
			return null;
		});
		flush();
		return sync(shell::getCursor);
	}

	@Test
	public void hoveringALightweightAndLeavingItSetsTheWidgetsCursor() throws Exception {
		Frame frame = new Frame("hover");
		frame.setLayout(null);
		Component hand = lightweight(0);
		Component plain = lightweight(100);
		frame.add(hand);
		frame.add(plain);
		showFrame(frame);
		try {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			hand.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			// The lightweight without a cursor of its own shows its parent's.
			assertSame(swtCursor(frame.getCursor()), moveTo(frame, 120, 20));
			// (30, 25) lies inside hand.
			assertSame(swtCursor(hand.getCursor()), moveTo(frame, 30, 25));
			// Leaving the lightweight for its heavyweight parent shows the parent's cursor again.
			assertSame(swtCursor(frame.getCursor()), moveTo(frame, 150, 100));
		} finally {
			frame.dispose();
		}
	}
}
