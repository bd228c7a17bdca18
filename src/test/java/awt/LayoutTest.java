/*
 * Checks that the standard layout managers place the children of a 200x100 panel at exact bounds,
 * on each AWT component and on its SWT control. Each test makes boxes of fixed preferred size and
 * passes them to lay with a layout. It then compares each box through assertBounds. The frame is
 * shown before each test and disposed after it.
 */
package awt;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A 200x100 panel without insets on a shown frame lays out boxes of fixed preferred sizes. */
public class LayoutTest {

	Frame frame = new Frame("Layouts");
	Panel panel = new Panel();

	@Before
	public void show() {
		frame.setLayout(null);
		panel.setBounds(0, 0, 200, 100);
		frame.add(panel);
		frame.setSize(300, 200);
		frame.setVisible(true);
	}

	@After
	public void dispose() {
		frame.dispose();
	}

	static Canvas box(int width, int height) {
		return new Canvas() {
			public Dimension getPreferredSize() {
				return new Dimension(width, height);
			}
		};
	}

	/** Adds the boxes to the panel under the names (none if null), lays them out and validates. */
	void lay(LayoutManager layout, String[] names, Component... boxes) {
		panel.setLayout(layout);
		for (int i = 0; i < boxes.length; i++) panel.add(names == null ? null : names[i], boxes[i]);
		panel.validate();
	}

	/** The component and its SWT widget both have these bounds. */
	static void assertBounds(Component c, int x, int y, int width, int height) {
		assertEquals(List.of(x, y, width, height), List.of(c.getX(), c.getY(), c.getWidth(), c.getHeight()));
		assertEquals(new Rectangle(x, y, width, height), Ui.sync(((Control) Ui.widget(c))::getBounds));
	}

	@Test
	public void borderLayout() {
		Canvas north = box(50, 10), south = box(50, 20), east = box(30, 5), west = box(40, 5), center = box(5, 5);
		// Gaps are 2 across and 3 down. South sits at 100-20=80. The middle band runs from 10+3=13
		// to 80-3=77, so it is 64 high. East starts at 200-30=170, and Center spans from 40+2=42
		// to 170-2=168, 126 wide.
		lay(new BorderLayout(2, 3), new String[] { "North", "South", "East", "West", "Center" }, north, south, east, west, center);
		assertBounds(north, 0, 0, 200, 10);
		assertBounds(south, 0, 80, 200, 20);
		assertBounds(east, 170, 13, 30, 64);
		assertBounds(west, 0, 13, 40, 64);
		assertBounds(center, 42, 13, 126, 64);
	}

	@Test
	public void flowLayoutCentresRowsThatFit() {
		Canvas a = box(60, 20), b = box(70, 30), c = box(80, 10);
		lay(new FlowLayout(), null, a, b, c);
		// 190 wide inside the gaps: a and b (135) share the first row, c goes to the second.
		assertBounds(a, 32, 10, 60, 20);
		assertBounds(b, 97, 5, 70, 30);
		assertBounds(c, 60, 40, 80, 10);
	}

	@Test
	public void reAddingAChildAtTheCountMovesItToTheEnd() {
		Canvas a = box(60, 20), b = box(70, 30);
		lay(new FlowLayout(), null, a, b);
		// Index 2 equals the child count, so a is moved after b, not refused. The centred row then
		// puts b at 32 and a at 32+70+5=107.
		panel.add(a, 2);
		panel.validate();
		assertEquals(List.of(b, a), List.of(panel.getComponents()));
		assertBounds(a, 107, 10, 60, 20);
	}

	@Test
	public void gridLayoutDerivesTheColumns() {
		Canvas a = box(5, 5), b = box(5, 5), c = box(5, 5);
		// Two rows and zero columns derive two columns for three children: (200-4)/2=98 wide and
		// (100-6)/2=47 high. So b starts at 98+4=102 and c at 47+6=53.
		lay(new GridLayout(2, 0, 4, 6), null, a, b, c);
		assertBounds(a, 0, 0, 98, 47);
		assertBounds(b, 102, 0, 98, 47);
		assertBounds(c, 0, 53, 98, 47);
	}

	@Test
	public void cardLayoutShowsOneCardAtATime() {
		// Gaps of 5 on each side give every card 5,5 and 190x90.
		CardLayout cards = new CardLayout(5, 5);
		Canvas a = box(5, 5), b = box(5, 5), c = box(5, 5);
		lay(cards, new String[] { "a", "b", "c" }, a, b, c);
		assertShown(a, a, b, c);
		assertBounds(a, 5, 5, 190, 90);
		cards.next(panel);
		assertShown(b, a, b, c);
		cards.show(panel, "c");
		assertShown(c, a, b, c);
		assertBounds(c, 5, 5, 190, 90);
		cards.next(panel);
		assertShown(a, a, b, c);
	}

	static void assertShown(Component shown, Component... cards) {
		for (Component card : cards) {
			assertEquals(card == shown, card.isVisible());
			assertEquals(card == shown, Ui.sync(((Control) Ui.widget(card))::getVisible));
		}
	}
}
