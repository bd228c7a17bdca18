/*
 * Builds one window of AWT widgets whose events all go to the frame itself, which listens for
 * actions, item changes and scrollbar moves; each handler writes a line describing the event into
 * the status label at the bottom. main only creates and shows the frame, and choosing Quit or
 * closing the window ends the program.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A short AWT program: a Frame with a menu bar and a few widgets in a BorderLayout, a FlowLayout
 * and a GridLayout. Whatever the user does is shown in the label at the bottom.
 */
public class AwtDemo extends Frame implements ActionListener, ItemListener, AdjustmentListener {
	/**
	 * The one label every handler rewrites; it is placed in the South region at the end of the
	 * constructor.
	 */
	Label status = new Label("Click, type or choose something");

	public AwtDemo() {
		super("AWT demo");
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		MenuItem hello = new MenuItem("Hello");
		// The shortcut fires the same action event as clicking Hello, with the same "Hello"
		// command.
		hello.setShortcut(new MenuShortcut('H'));
		hello.addActionListener(this);
		file.add(hello);
		CheckboxMenuItem bold = new CheckboxMenuItem("Bold");
		bold.addItemListener(this);
		file.add(bold);
		file.addSeparator();
		// add returns the item it was given, so the listener goes on the Quit item, whose label is
		// the action command actionPerformed checks for.
		file.add(new MenuItem("Quit")).addActionListener(this);
		bar.add(file);
		setMenuBar(bar);

		Panel buttons = new Panel(new FlowLayout());
		Button one = new Button("One");
		Button two = new Button("Two");
		one.addActionListener(this);
		two.addActionListener(this);
		buttons.add(one);
		buttons.add(two);
		TextField field = new TextField("Type and press Enter", 20);
		field.addActionListener(this);
		buttons.add(field);
		// A Frame lays out with BorderLayout by default, so this name puts the buttons and the
		// field along the top.
		add("North", buttons);

		// Two rows by two columns with 4-pixel gaps; the four widgets added below fill it row by
		// row: Small and Large on top, the colour choice and fruit list beneath.
		Panel grid = new Panel(new GridLayout(2, 2, 4, 4));
		CheckboxGroup sizes = new CheckboxGroup();
		Checkbox small = new Checkbox("Small", sizes, true);
		Checkbox large = new Checkbox("Large", sizes, false);
		Choice colour = new Choice();
		colour.add("Red");
		colour.add("Green");
		colour.add("Blue");
		// Three rows show; selecting an item gives an item event, and a double-click also gives an
		// action event.
		List fruit = new List(3);
		fruit.add("Apple");
		fruit.add("Pear");
		fruit.add("Plum");
		fruit.addActionListener(this);
		grid.add(small);
		grid.add(large);
		grid.add(colour);
		grid.add(fruit);
		small.addItemListener(this);
		large.addItemListener(this);
		colour.addItemListener(this);
		fruit.addItemListener(this);
		add("Center", grid);

		// Starts at 0 with a 10-wide thumb over 0 to 100, so the largest value it reports is 100 -
		// 10 = 90.
		Scrollbar level = new Scrollbar(Scrollbar.VERTICAL, 0, 10, 0, 100);
		level.addAdjustmentListener(this);
		add("East", level);
		add("South", status);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
				System.exit(0);
			}
		});
		setSize(420, 260);
	}

	public void actionPerformed(ActionEvent e) {
		// A menu item's action command defaults to its label, so this matches Quit and exits
		// before the status line changes.
		if ("Quit".equals(e.getActionCommand())) System.exit(0);
		status.setText("Action: " + e.getActionCommand());
	}

	public void itemStateChanged(ItemEvent e) {
		status.setText("Item: " + e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? " selected" : " deselected"));
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		status.setText("Scrollbar: " + e.getValue());
	}

	public static void main(String[] args) {
		new AwtDemo().setVisible(true);
	}
}
