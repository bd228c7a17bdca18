/*
 * Drives single AWT widgets through their SWT controls and checks the AWT events and state that
 * come back. show lays the components out in the frame with FlowLayout and answers the first one's
 * control. Tests either post real input with Ui.click and Ui.keys or send an SWT event straight to
 * the control with Ui.send. They then read what the listeners added to events. last answers the
 * newest event, or null when there is none.
 */
package awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

import com.ibm.oti.awt.Util;

public class WidgetTest {

	Frame frame = new Frame("Widgets");
	java.util.List<AWTEvent> events = new ArrayList<AWTEvent>();

	@After
	public void dispose() {
		frame.dispose();
	}

	/** Shows the components in the frame and answers the SWT widget of the first. */
	<W extends Control> W show(Component... components) {
		frame.setLayout(new FlowLayout());
		for (Component c : components) frame.add(c);
		frame.setSize(400, 300);
		frame.setVisible(true);
		// The frame is shown before the lookup, since Ui.widget searches the display's shells.
		return Ui.widget(components[0]);
	}

	AWTEvent last() {
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	@Test
	public void buttonClickGivesItsActionCommand() throws Exception {
		Button button = new Button("Press");
		button.setActionCommand("pressed");
		button.addActionListener(events::add);
		Control swtButton = show(button);
		// The click is at 5,5 in the button's own coordinates. Posted input arrives later, so
		// waitFor polls until the event is there.
		Ui.click(swtButton, 5, 5, 1);
		Ui.waitFor(() -> events.size() == 1);
		assertEquals("pressed", ((ActionEvent) last()).getActionCommand());
		assertSame(button, last().getSource());
	}

	@Test
	public void aButtonShorterThanItsFontReleasesTheLabelImageItReplaces() throws Exception {
		// A static switch read by the toolkit. It is put back in finally so that later tests see
		// the default.
		Util.gPaintButtonTextOnSmallButtons = true;
		try {
			Button small = new Button("Small");
			small.setBounds(10, 10, 60, 6);
			frame.setLayout(null);
			frame.add(small);
			Ui.showFrame(frame);
			org.eclipse.swt.widgets.Button swtButton = Ui.widget(small);
			Image first = Ui.sync(swtButton::getImage);
			// One pixel wider makes the button take a new image. The test checks that the earlier
			// image is disposed and the current one is not.
			small.setSize(61, 6);
			assertTrue(Ui.sync(first::isDisposed));
			assertFalse(Ui.sync(() -> swtButton.getImage().isDisposed()));
		} finally {
			Util.gPaintButtonTextOnSmallButtons = false;
		}
	}

	@Test
	public void checkboxesAndARadioGroup() throws Exception {
		Checkbox check = new Checkbox("Check");
		CheckboxGroup group = new CheckboxGroup();
		Checkbox small = new Checkbox("Small", group, true);
		Checkbox large = new Checkbox("Large", group, false);
		check.addItemListener(events::add);
		small.addItemListener(events::add);
		large.addItemListener(events::add);
		Control swtCheck = show(check, small, large);
		Ui.click(swtCheck, 5, 5, 1);
		Ui.waitFor(() -> events.size() == 1);
		assertEquals(ItemEvent.SELECTED, ((ItemEvent) last()).getStateChange());
		assertEquals("Check", ((ItemEvent) last()).getItem());
		assertTrue(check.getState());

		Ui.click(Ui.widget(large), 5, 5, 1);
		// Choosing large adds two item events, small's deselection and large's selection, for
		// three in all.
		Ui.waitFor(() -> events.size() == 3);
		assertSame(large, group.getSelectedCheckbox());
		assertFalse(small.getState());
		assertFalse(Ui.sync(((org.eclipse.swt.widgets.Button) Ui.widget(small))::getSelection));
		// The check does not rely on the order of the two events; it judges each one by its
		// source.
		for (AWTEvent e : events.subList(1, 3)) {
			assertEquals(e.getSource() == large ? ItemEvent.SELECTED : ItemEvent.DESELECTED, ((ItemEvent) e).getStateChange());
		}
	}

	@Test
	public void choiceAndListSelections() throws Exception {
		Choice choice = new Choice();
		choice.add("Red");
		choice.add("Green");
		List list = new List(3);
		list.add("Apple");
		list.add("Pear");
		choice.addItemListener(events::add);
		list.addItemListener(events::add);
		list.addActionListener(events::add);
		Combo combo = show(choice, list);
		Ui.run(() -> combo.select(1));
		// Selecting in code raises no SWT event, so Selection is sent by hand after the select.
		Ui.send(combo, SWT.Selection, e -> {});
		assertEquals("Green", ((ItemEvent) last()).getItem());
		assertEquals("Green", choice.getSelectedItem());

		org.eclipse.swt.widgets.List swtList = Ui.widget(list);
		int row = Ui.sync(swtList::getItemHeight);
		// x 10 and y one and a half rows down fall in the second row. With rows 18 high, the click
		// lands at y 27.
		Ui.click(swtList, 10, row + row / 2, 1);
		// A List item event carries the row index, here Integer 1, not the text. This also lets
		// the wait pass over the Choice event that is still last.
		Ui.waitFor(() -> ((ItemEvent) last()).getItem().equals(1));
		assertEquals(ItemEvent.SELECTED, ((ItemEvent) last()).getStateChange());
		assertEquals("Pear", list.getSelectedItem());
		// SWT posts clicks without a time stamp, so GTK sees no double click: the list gets the
		// SWT event that a double click makes.
		Ui.send(swtList, SWT.DefaultSelection, e -> {});
		assertEquals("Pear", ((ActionEvent) last()).getActionCommand());

		choice.removeAll();
		choice.insert("Blue", 0);
		// Inserting into an emptied Choice selects the new first item.
		assertEquals("Blue", choice.getSelectedItem());
	}

	@Test
	public void listDeselectAndRemoveAllLeaveTheRightSelection() throws Exception {
		List pending = new List();
		pending.add("Apple");
		pending.add("Pear");
		pending.select(1);
		// The list was never shown, and removeAll still drops the pending selection of index 1.
		pending.removeAll();
		assertNull(pending.getSelectedItem());
		List list = new List(3);
		list.add("Apple");
		list.add("Pear");
		show(list);
		list.select(1);
		// Deselecting row 0, which is not selected, leaves Pear selected.
		list.deselect(0);
		assertEquals("Pear", list.getSelectedItem());
	}

	@Test
	public void typingInATextFieldAndEnter() throws Exception {
		TextField field = new TextField("", 10);
		field.addTextListener(events::add);
		field.addActionListener(events::add);
		Text text = show(field);
		Ui.focus(text);
		// SWT.CR is below 0x10000, so Ui.key also sets it as the character; Enter gives the action
		// event.
		Ui.keys('o', 'k', SWT.CR);
		Ui.waitFor(() -> last() instanceof ActionEvent);
		assertEquals("ok", ((ActionEvent) last()).getActionCommand());
		// One text event for each typed character.
		assertEquals(2, events.stream().filter(e -> e instanceof TextEvent).count());
		assertEquals("ok", field.getText());
	}

	@Test
	public void aShownTextFieldIsSerializedWithItsText() throws Exception {
		TextField field = new TextField("", 10);
		show(field);
		field.setText("typed");
		// Color is not serializable, so the field gives up the background its widget lent it.
		field.setBackground(null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(field);
		// The round trip through Java serialization must keep the text set while the field was
		// shown.
		Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("typed", ((TextField) copy).getText());
	}

	@Test
	public void textAreaTextAndSelection() throws Exception {
		TextArea area = new TextArea("first", 3, 20);
		Text text = show(area);
		area.append("\nsecond");
		assertEquals("first\nsecond", Ui.sync(text::getText));
		// "first\n" is 6 characters long, so 6 to 12 is "second", set in the widget as a user
		// would.
		Ui.run(() -> text.setSelection(6, 12));
		assertEquals("second", area.getSelectedText());
		assertEquals(6, area.getSelectionStart());
		area.select(0, 5);
		assertEquals("first", Ui.sync(text::getSelectionText));
		// The selection the user made in the widget keeps its other end.
		Ui.run(() -> text.setSelection(6, 12));
		// With the widget's selection at 6 to 12, the start stays at 6, and 6 to 9 is "sec".
		area.setSelectionEnd(9);
		assertEquals("sec", area.getSelectedText());
		Ui.run(() -> text.setSelection(0, 5));
		// The end stays at 5, and 2 to 5 is "rst".
		area.setSelectionStart(2);
		assertEquals("rst", area.getSelectedText());
	}

	@Test
	public void scrollbarMovesGiveTheNewValue() throws Exception {
		Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL, 0, 10, 0, 100);
		bar.addAdjustmentListener(events::add);
		Slider slider = show(bar);
		Ui.run(() -> slider.setSelection(10));
		// PAGE_DOWN maps to BLOCK_INCREMENT, and the value comes from the slider's selection, 10.
		Ui.send(slider, SWT.Selection, e -> e.detail = SWT.PAGE_DOWN);
		AdjustmentEvent e = (AdjustmentEvent) last();
		assertEquals(AdjustmentEvent.BLOCK_INCREMENT, e.getAdjustmentType());
		assertEquals(10, e.getValue());
		assertEquals(10, bar.getValue());
		// Maximum 100 less visible 10 makes 90 the highest value, which END reports.
		Ui.run(() -> slider.setSelection(90));
		Ui.send(slider, SWT.Selection, end -> end.detail = SWT.END);
		assertEquals(90, ((AdjustmentEvent) last()).getValue());
		assertEquals(90, bar.getValue());
	}

	@Test
	public void scrollPaneScrollsItsChild() throws Exception {
		ScrollPane pane = new ScrollPane();
		Button big = new Button("Big");
		big.setSize(500, 500);
		pane.add(new java.awt.Panel(null) {
			{
				setSize(400, 400);
				add(big);
			}

			public java.awt.Dimension getPreferredSize() {
				return new java.awt.Dimension(400, 400);
			}
		});
		pane.setSize(100, 100);
		frame.setLayout(null);
		frame.add(pane);
		frame.setSize(300, 300);
		frame.setVisible(true);
		org.eclipse.swt.widgets.Canvas canvas = Ui.widget(pane);
		ScrollBar vertical = Ui.sync(canvas::getVerticalBar);
		Ui.run(() -> vertical.setSelection(50));
		// A drag to 50 scrolls the pane by 50 and moves the child control up to y -50.
		Ui.send(vertical, SWT.Selection, e -> e.detail = SWT.DRAG);
		assertEquals(50, pane.getScrollPosition().y);
		Control child = Ui.sync(() -> canvas.getChildren()[0]);
		assertEquals(-50, Ui.sync(child::getLocation).y);
	}

	/** Shows the canvas, made 400x300, in a 100x100 pane that always has scroll bars. */
	ScrollPane showInPane(Canvas canvas) {
		// Scroll bars that are always shown make the viewport smaller than the pane's 100x100.
		ScrollPane pane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		canvas.setSize(400, 300);
		pane.add(canvas);
		pane.setBounds(50, 50, 100, 100);
		frame.setLayout(null);
		frame.add(pane);
		frame.setSize(300, 300);
		frame.setVisible(true);
		return pane;
	}

	@Test
	public void aScrolledChildPaintsOnlyInsideThePane() throws Exception {
		// Paint runs off the test thread, so the clips go into a synchronized Vector and are
		// copied before the checks.
		java.util.List<Rectangle> clips = new java.util.Vector<Rectangle>();
		Canvas canvas = new Canvas() {
			public void paint(Graphics g) {
				clips.add(g.getClipBounds());
			}
		};
		ScrollPane pane = showInPane(canvas);
		pane.setScrollPosition(100, 60);
		// Flushing before clear drops the paints the scroll caused, so only the repaint's clips
		// are checked.
		Ui.flush();
		clips.clear();
		canvas.repaint();
		Ui.flush();
		// Whatever asked for the paint, the canvas is drawn only where the pane shows it: the
		// viewport at the scroll position.
		Dimension viewport = pane.getViewportSize();
		assertFalse(clips.isEmpty());
		for (Rectangle clip : new ArrayList<Rectangle>(clips)) {
			assertTrue(clip.x >= 100 && clip.x + clip.width <= 100 + viewport.width);
			assertTrue(clip.y >= 60 && clip.y + clip.height <= 60 + viewport.height);
		}
	}

	@Test
	public void scrollPositionStopsWhereTheChildEnds() throws Exception {
		Canvas canvas = new Canvas();
		ScrollPane pane = showInPane(canvas);
		// 5000 is clamped to the child's size less the viewport. Say the viewport is 80 wide: x
		// becomes 400-80=320.
		pane.setScrollPosition(5000, 5000);
		Dimension viewport = pane.getViewportSize();
		assertEquals(400 - viewport.width, pane.getScrollPosition().x);
		assertEquals(300 - viewport.height, pane.getScrollPosition().y);
		Control swtCanvas = Ui.widget(canvas);
		// The SWT canvas sits above the viewport by the scrolled amount, so its y is negative:
		// viewport.height - 300.
		assertEquals(viewport.height - 300, Ui.sync(swtCanvas::getLocation).y);

		// A larger pane keeps the child's far edge at the viewport's edge.
		pane.setSize(150, 150);
		// After the pane is laid out again, the position is checked against the new, larger
		// viewport.
		frame.validate();
		viewport = pane.getViewportSize();
		assertEquals(java.util.List.of(400 - viewport.width, 300 - viewport.height), java.util.List.of(pane.getScrollPosition().x, pane.getScrollPosition().y));
	}

	@Test
	public void labelTextAndAlignment() throws Exception {
		Label label = new Label("left");
		org.eclipse.swt.widgets.Label swtLabel = show(label);
		// Both changes must reach the SWT label that is already shown.
		label.setText("right");
		label.setAlignment(Label.RIGHT);
		assertEquals("right", Ui.sync(swtLabel::getText));
		assertEquals(SWT.RIGHT, (int) Ui.sync(swtLabel::getAlignment));
	}
}
