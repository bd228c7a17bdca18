/*
 * Shows AWT components in a frame, feeds their SWT widgets synthetic mouse, key, focus and
 * selection events through the Ui helpers, and checks what AWT listeners and the old-style event
 * methods receive. Recorder and the overridden methods add formatted strings to the shared seen
 * list, and each test compares that list with the sequence it expects. The frame is disposed after
 * each test.
 */
package awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Slider;
import org.junit.After;
import org.junit.Test;

public class InputTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own frame and seen list.
	 */
	Frame frame = new Frame("Input");
	List<String> seen = new ArrayList<String>();

	/** Records mouse, key and focus events: "id x,y modifiers", "id keyCode keyChar modifiers", "id label". */
	class Recorder implements MouseListener, MouseMotionListener, KeyListener, FocusListener {
		/**
		 * An entry holds the event id, the position relative to the component and the old-style
		 * modifier mask.
		 */
		void mouse(MouseEvent e) {
			seen.add(e.getID() + " " + e.getX() + "," + e.getY() + " " + e.getModifiers());
		}

		void key(KeyEvent e) {
			seen.add(e.getID() + " " + e.getKeyCode() + " " + (int) e.getKeyChar() + " " + e.getModifiers());
		}

		void focus(FocusEvent e) {
			// Only buttons are given this listener for focus, so the cast holds.
			seen.add(e.getID() + " " + ((Button) e.getSource()).getLabel());
		}

		public void mouseClicked(MouseEvent e) { mouse(e); }
		public void mousePressed(MouseEvent e) { mouse(e); }
		public void mouseReleased(MouseEvent e) { mouse(e); }
		public void mouseEntered(MouseEvent e) {} // the real pointer may be anywhere
		public void mouseExited(MouseEvent e) {}
		public void mouseMoved(MouseEvent e) { mouse(e); }
		public void mouseDragged(MouseEvent e) { mouse(e); }
		public void keyPressed(KeyEvent e) { key(e); }
		public void keyReleased(KeyEvent e) { key(e); }
		public void keyTyped(KeyEvent e) { key(e); }
		public void focusGained(FocusEvent e) { focus(e); }
		public void focusLost(FocusEvent e) { focus(e); }
	}

	@After
	public void dispose() {
		frame.dispose();
	}

	/**
	 * Lays the frame out with FlowLayout and shows it at 300x200; the tab test adds more buttons
	 * afterwards and calls validate so that they are laid out.
	 */
	void show(java.awt.Component c) {
		frame.setLayout(new FlowLayout());
		frame.add(c);
		frame.setSize(300, 200);
		frame.setVisible(true);
	}

	@Test
	public void canvasPaintsAndGetsMouseAndKeyEvents() throws Exception {
		int[] painted = new int[1];
		Canvas canvas = new Canvas() {
			public void paint(Graphics g) {
				painted[0]++;
			}
		};
		canvas.setSize(100, 80);
		Recorder recorder = new Recorder();
		canvas.addMouseListener(recorder);
		canvas.addMouseMotionListener(recorder);
		canvas.addKeyListener(recorder);
		show(canvas);
		// Waiting for the first paint makes sure the canvas is showing before any events are sent.
		Ui.waitFor(() -> painted[0] > 0);

		// Posted clicks carry no usable coordinates or modifiers here, so the canvas gets the SWT
		// events that a shift-click, a move and some keys make.
		Control swtCanvas = Ui.widget(canvas);
		// mouse sets button 1 whenever a state mask is given, so the press reports SHIFT_MASK
		// together with BUTTON1_MASK.
		Ui.send(swtCanvas, SWT.MouseDown, e -> mouse(e, 12, 21, SWT.SHIFT));
		Ui.send(swtCanvas, SWT.MouseUp, e -> mouse(e, 12, 21, SWT.SHIFT | SWT.BUTTON1));
		Ui.send(swtCanvas, SWT.MouseMove, e -> mouse(e, 30, 5, 0));
		int shiftButton1 = InputEvent.SHIFT_MASK | InputEvent.BUTTON1_MASK;
		// The release at the press point also produces a CLICKED event at the same position.
		assertEquals(List.of(MouseEvent.MOUSE_PRESSED + " 12,21 " + shiftButton1, MouseEvent.MOUSE_RELEASED + " 12,21 " + shiftButton1,
			MouseEvent.MOUSE_CLICKED + " 12,21 " + shiftButton1, MouseEvent.MOUSE_MOVED + " 30,5 0"), seen);

		seen.clear();
		// Only keyCode is set, so the character stays 0.
		Ui.send(swtCanvas, SWT.KeyDown, e -> e.keyCode = SWT.ARROW_LEFT);
		// Ctrl+A arrives in SWT with control character 1; AWT reports key code 'A', keeps that
		// character and sends no KEY_TYPED.
		Ui.send(swtCanvas, SWT.KeyDown, e -> key(e, 'a', (char) 1, SWT.CTRL));
		Ui.send(swtCanvas, SWT.KeyDown, e -> key(e, 'x', 'x', 0));
		Ui.send(swtCanvas, SWT.KeyUp, e -> key(e, 'x', 'x', 0));
		// An arrow key gives only KEY_PRESSED with CHAR_UNDEFINED, while a plain x gives PRESSED
		// and TYPED and then, from KeyUp, RELEASED; the key code is the upper-case letter.
		assertEquals(List.of(KeyEvent.KEY_PRESSED + " " + KeyEvent.VK_LEFT + " " + (int) KeyEvent.CHAR_UNDEFINED + " 0",
			KeyEvent.KEY_PRESSED + " " + (int) 'A' + " 1 " + InputEvent.CTRL_MASK,
			KeyEvent.KEY_PRESSED + " " + (int) 'X' + " " + (int) 'x' + " 0",
			KeyEvent.KEY_TYPED + " " + KeyEvent.VK_UNDEFINED + " " + (int) 'x' + " 0",
			KeyEvent.KEY_RELEASED + " " + (int) 'X' + " " + (int) 'x' + " 0"), seen);
	}

	@Test
	public void aReleaseOverAnotherLightweightReachesThePressedOneInItsCoordinates() throws Exception {
		java.awt.Component pressed = CursorTest.lightweight(0);
		pressed.addMouseListener(new Recorder());
		frame.setLayout(null);
		frame.add(pressed);
		frame.add(CursorTest.lightweight(100));
		Ui.showFrame(frame);
		Control shell = Ui.widget(frame);
		Insets insets = frame.getInsets();
		// The shell event's coordinates are offset by the frame's insets, so that in frame
		// coordinates the press falls at (10,10) and the release at (110,10).
		Ui.send(shell, SWT.MouseDown, e -> mouse(e, 10 - insets.left, 10 - insets.top, SWT.NONE));
		Ui.send(shell, SWT.MouseUp, e -> mouse(e, 110 - insets.left, 10 - insets.top, SWT.NONE));
		// Only the pressed component listens, and it gets the release and the click in its own
		// coordinates even though the pointer is over the other component.
		assertEquals(List.of(MouseEvent.MOUSE_PRESSED + " 10,10 0", MouseEvent.MOUSE_RELEASED + " 110,10 0",
			MouseEvent.MOUSE_CLICKED + " 110,10 0"), seen);
	}

	/**
	 * Sets an SWT mouse event's position and state; a non-zero state mask also sets button 1,
	 * while zero sets no button.
	 */
	static void mouse(org.eclipse.swt.widgets.Event e, int x, int y, int stateMask) {
		e.x = x;
		e.y = y;
		e.button = stateMask == 0 ? 0 : 1;
		e.stateMask = stateMask;
	}

	/**
	 * Sets an SWT key event's code, character and modifiers.
	 */
	static void key(org.eclipse.swt.widgets.Event e, int keyCode, char character, int stateMask) {
		e.keyCode = keyCode;
		e.character = character;
		e.stateMask = stateMask;
	}

	@Test
	public void tabMovesTheFocusToTheNextButton() throws Exception {
		Button one = new Button("one");
		Button two = new Button("two");
		Recorder recorder = new Recorder();
		one.addFocusListener(recorder);
		two.addFocusListener(recorder);
		show(one);
		frame.add(two);
		frame.add(new Button("three"));
		frame.validate();
		// Focus goes to button one first, and the test waits for it, so that TAB starts from a
		// known owner.
		Ui.focus(Ui.widget(one));
		Ui.waitFor(() -> seen.contains(FocusEvent.FOCUS_GAINED + " one"));
		Ui.keys(SWT.TAB);
		Ui.waitFor(() -> seen.contains(FocusEvent.FOCUS_GAINED + " two"));
		assertTrue(seen.toString(), seen.contains(FocusEvent.FOCUS_LOST + " one"));
	}

	@Test
	public void oldEventsReachTheOverridesAndClimbToTheParent() throws Exception {
		Canvas canvas = new Canvas() {
			public boolean mouseDown(Event e, int x, int y) {
				seen.add("canvas down " + x + "," + y);
				// Returning false passes the event on to the panel, whose handleEvent sees the
				// position in panel coordinates, hence the canvas offset added in the check below.
				return false;
			}

			public boolean keyDown(Event e, int key) {
				seen.add("canvas key " + e.id + " " + key);
				// Returning true stops key events at the canvas, so only the canvas records them.
				return true;
			}
		};
		canvas.setSize(60, 40);
		Button button = new Button("Old");
		Checkbox check = new Checkbox("Check");
		Panel panel = new Panel() {
			public boolean handleEvent(Event e) {
				// Only mouse-down is recorded here; super.handleEvent still routes action events
				// from the button and checkbox to action.
				if (e.id == Event.MOUSE_DOWN) seen.add("panel down " + e.x + "," + e.y);
				return super.handleEvent(e);
			}

			public boolean action(Event e, Object what) {
				seen.add("panel action " + what);
				return true;
			}
		};
		panel.add(canvas);
		panel.add(button);
		panel.add(check);
		show(panel);
		Control swtCanvas = Ui.widget(canvas);
		Ui.send(swtCanvas, SWT.MouseDown, e -> mouse(e, 10, 20, SWT.NONE));
		assertEquals("canvas down 10,20", seen.get(0));
		assertEquals("panel down " + (10 + canvas.getX()) + "," + (20 + canvas.getY()), seen.get(1));

		// A button's action argument is its label, and a checkbox's is its new state, which is
		// true after the first click.
		Ui.click(Ui.widget(button), 5, 5, 1);
		Ui.waitFor(() -> seen.contains("panel action Old"));
		Ui.click(Ui.widget(check), 5, 5, 1);
		Ui.waitFor(() -> seen.contains("panel action true"));

		seen.clear();
		// An arrow key arrives as KEY_ACTION with Event.UP, and a letter arrives as KEY_PRESS with
		// its character.
		Ui.send(swtCanvas, SWT.KeyDown, e -> e.keyCode = SWT.ARROW_UP);
		Ui.send(swtCanvas, SWT.KeyDown, e -> key(e, 'x', 'x', 0));
		assertEquals(List.of("canvas key " + Event.KEY_ACTION + " " + Event.UP, "canvas key " + Event.KEY_PRESS + " " + (int) 'x'), seen);
	}

	@Test
	public void oldScrollEventsTellDownFromUp() throws Exception {
		// A vertical bar with value 50, visible amount 10 and range 0-100; the override records
		// each old event's id and argument.
		Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL, 50, 10, 0, 100) {
			public boolean handleEvent(Event e) {
				seen.add(e.id + " " + e.arg);
				return super.handleEvent(e);
			}
		};
		show(bar);
		Slider slider = Ui.widget(bar);
		int[] values = {60, 50, 51, 50};
		int[] details = {SWT.PAGE_DOWN, SWT.PAGE_UP, SWT.ARROW_DOWN, SWT.ARROW_UP};
		for (int i = 0; i < values.length; i++) {
			int value = values[i], detail = details[i];
			// The selection is set before the event is sent because the event's argument is the
			// bar's current value; the detail decides which of the four scroll ids is reported.
			Ui.run(() -> slider.setSelection(value));
			Ui.send(slider, SWT.Selection, e -> e.detail = detail);
		}
		assertEquals(List.of(Event.SCROLL_PAGE_DOWN + " 60", Event.SCROLL_PAGE_UP + " 50", Event.SCROLL_LINE_DOWN + " 51",
			Event.SCROLL_LINE_UP + " 50"), seen);
	}
}
