/*
 * Checks AWT menus through the SWT menu widgets behind them. show builds a menu bar with two
 * menus, shortcuts for Open and Quit, and a checkbox item. All action and item events are
 * collected into events. Tests either send SWT Selection events straight to item widgets or post
 * real Ctrl key strokes to the focused shell. They then read events and the menu state. The frame
 * is disposed after each test.
 */
package awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MenuTest {

	Frame frame = new Frame("Menus");
	MenuBar bar = new MenuBar();
	Menu file = new Menu("File");
	Menu edit = new Menu("Edit");
	MenuItem open = new MenuItem("Open");
	MenuItem quit = new MenuItem("Quit");
	CheckboxMenuItem bold = new CheckboxMenuItem("Bold");
	List<AWTEvent> events = new ArrayList<AWTEvent>();

	@Before
	public void show() {
		open.setShortcut(new MenuShortcut('O'));
		quit.setShortcut(new MenuShortcut('Q'));
		open.addActionListener(events::add);
		quit.addActionListener(events::add);
		bold.addItemListener(events::add);
		file.add(open);
		file.add(bold);
		file.addSeparator();
		file.add(quit);
		edit.add("Copy");
		bar.add(file);
		bar.add(edit);
		frame.setMenuBar(bar);
		frame.setSize(300, 200);
		frame.setVisible(true);
	}

	@After
	public void dispose() {
		frame.dispose();
	}

	@Test
	public void choosingAnItemOrTogglingACheckboxItem() throws Exception {
		// Sending Selection to the widget stands for choosing the item; Ui.send waits for the AWT
		// queue, so the event is already recorded.
		Ui.send(Ui.widget(quit), SWT.Selection, e -> {});
		assertSame(quit, events.get(0).getSource());
		assertEquals("Quit", ((ActionEvent) events.get(0)).getActionCommand());

		org.eclipse.swt.widgets.MenuItem swtBold = Ui.widget(bold);
		// The SWT item is checked before Selection is sent, so the item event is built from a
		// checked widget.
		Ui.run(() -> swtBold.setSelection(true));
		Ui.send(swtBold, SWT.Selection, e -> {});
		ItemEvent toggled = (ItemEvent) events.get(1);
		assertEquals(ItemEvent.SELECTED, toggled.getStateChange());
		assertEquals("Bold", toggled.getItem());
		assertTrue(bold.getState());
	}

	@Test
	public void shortcutsChooseEnabledItemsAndCanBeDeleted() throws Exception {
		Shell shell = Ui.widget(frame);
		// Posted key strokes go to the focused control, so the shell must hold focus first.
		Ui.focus(shell);
		ctrl('o');
		Ui.waitFor(() -> events.size() == 1);
		open.setEnabled(false);
		ctrl('o');
		ctrl('q');
		// Ctrl+O while Open is disabled must add nothing, so the second event has to come from
		// Ctrl+Q.
		Ui.waitFor(() -> events.size() == 2);
		assertEquals("the disabled item gave nothing", "Quit", ((ActionEvent) events.get(1)).getActionCommand());

		assertSame(open, bar.getShortcutMenuItem(new MenuShortcut('O')));
		bar.deleteShortcut(new MenuShortcut('O'));
		assertNull(bar.getShortcutMenuItem(new MenuShortcut('O')));
		// Deleting the shortcut also clears the SWT accelerator to 0.
		assertEquals(0, (int) Ui.sync(((org.eclipse.swt.widgets.MenuItem) Ui.widget(open))::getAccelerator));
	}

	void ctrl(char key) {
		Ui.run(() -> {
			Ui.key(SWT.KeyDown, SWT.CTRL);
			Ui.keys(key);
			Ui.key(SWT.KeyUp, SWT.CTRL);
		});
	}

	@Test
	public void removingAMenuDisposesItsWidgets() throws Exception {
		org.eclipse.swt.widgets.Menu swtEdit = Ui.widget(edit);
		// The parent bar is taken before the removal, since a disposed SWT widget can no longer be
		// asked for it.
		org.eclipse.swt.widgets.Menu swtBar = Ui.sync(swtEdit::getParentMenu);
		bar.remove(edit);
		assertTrue(Ui.sync(swtEdit::isDisposed));
		assertEquals(1, (int) Ui.sync(swtBar::getItemCount));
		assertEquals(1, bar.getMenuCount());
	}
}
