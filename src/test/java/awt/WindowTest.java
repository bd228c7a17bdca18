/*
 * Checks that an AWT Frame and an owned Dialog are each backed by an SWT Shell whose title, size,
 * visibility and disposal follow the AWT calls. Both tests use the frame field and register a
 * listener that appends window event IDs to the events list. They then assert the shell's state
 * and the order of those IDs. The @After method disposes the frame after every test.
 */
package awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class WindowTest {

	Frame frame = new Frame("A frame");
	/**
	 * Window event IDs in the order the listener received them. JUnit 4 makes a new test instance
	 * for each test method, so every test starts with an empty list.
	 */
	List<Integer> events = new ArrayList<Integer>();

	@After
	public void dispose() {
		// Runs after every test, including tests that already disposed the frame themselves.
		frame.dispose();
	}

	/**
	 * Only the opened, closing and closed callbacks record, so activation and iconify events
	 * cannot appear in the expected lists.
	 */
	void record(java.awt.Window window) {
		window.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				events.add(e.getID());
			}

			public void windowClosing(WindowEvent e) {
				events.add(e.getID());
			}

			public void windowClosed(WindowEvent e) {
				events.add(e.getID());
			}
		});
	}

	@Test
	public void frameOpensLaidOutAndClosesFromTheWindowManager() throws Exception {
		Button button = new Button("Press");
		frame.add("Center", button);
		frame.setSize(300, 200);
		record(frame);
		// Realizing the frame before setVisible lets the test read the shell's title and size
		// while it is still hidden.
		frame.addNotify();
		Shell shell = Ui.widget(frame);
		assertEquals("A frame", Ui.sync(shell::getText));
		assertEquals(new Point(300, 200), Ui.sync(shell::getSize));
		frame.setVisible(true);
		assertTrue(Ui.sync(shell::isVisible));
		// Without a window manager SWT may resize the shell once it is mapped: the frame follows
		// the shell, and the button fills what the frame's insets leave.
		org.eclipse.swt.widgets.Control swtButton = Ui.widget(button);
		// The frame must match the shell's size and the button must fill the inner area. For
		// example, a 300x200 shell with insets left 2, right 2, top 20 and bottom 2 expects button
		// bounds of 0,0 296x178.
		Ui.waitFor(() -> {
			Point size = Ui.sync(shell::getSize);
			Insets in = frame.getInsets();
			return frame.getWidth() == size.x && frame.getHeight() == size.y
				&& Ui.sync(swtButton::getBounds).equals(new Rectangle(0, 0, size.x - in.left - in.right, size.y - in.top - in.bottom));
		});

		// The window manager's close button sends the shell SWT.Close.
		Ui.run(shell::close);
		Ui.flush();
		assertFalse("the frame decides whether to close", Ui.sync(shell::isDisposed));
		// Only the explicit dispose removes the shell, and it adds WINDOW_CLOSED after the
		// WINDOW_CLOSING from the close request.
		frame.dispose();
		Ui.flush();
		assertTrue(Ui.sync(shell::isDisposed));
		assertEquals(List.of(WindowEvent.WINDOW_OPENED, WindowEvent.WINDOW_CLOSING, WindowEvent.WINDOW_CLOSED), events);
	}

	@Test
	public void hideShowPackAndAnOwnedDialog() throws Exception {
		frame.add("Center", new Button("A rather long button label"));
		record(frame);
		frame.pack();
		Shell shell = Ui.widget(frame);
		Dimension preferred = frame.getPreferredSize();
		// pack sizes the shell to the frame's preferred size, which the long label widens.
		assertEquals(new Point(preferred.width, preferred.height), Ui.sync(shell::getSize));
		frame.setVisible(true);
		// Hiding and showing again must not count as a second opening, as the "opened once" check
		// below confirms.
		frame.setVisible(false);
		assertFalse(Ui.sync(shell::isVisible));
		frame.setVisible(true);
		assertTrue(Ui.sync(shell::isVisible));
		Ui.flush();
		assertEquals("opened once", List.of(WindowEvent.WINDOW_OPENED), events);

		Dialog dialog = new Dialog(frame, "A dialog");
		dialog.setSize(120, 80);
		dialog.setVisible(true);
		Shell dialogShell = Ui.widget(dialog);
		// The dialog's shell is created as a child of its owner frame's shell.
		assertSame(shell, Ui.sync(dialogShell::getParent));
		assertEquals("A dialog", Ui.sync(dialogShell::getText));
		frame.dispose();
		assertTrue("disposing the owner disposes the dialog", Ui.sync(dialogShell::isDisposed));
	}
}
