package com.ibm.oti.xlet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.microedition.xlet.UnavailableContainerException;

/**
 * The frame of the xlet manager: a list of the xlets with their states, the xlets' containers one
 * above the other, and buttons that pause, resume, destroy and load xlets. The user's actions
 * apply to the xlet selected in the list.
 */
public class XletApplicationManagerFrame extends Frame implements XletListener {
	private XletApplicationManager manager;

	// The xlets in the order of their items in xletList; it also locks the frame's own state.
	private Vector xlets = new Vector();

	/**
	 * Item i of this list always describes element i of xlets.
	 */
	private List xletList = new List(4);

	// Holds one card for each xlet container; the cards' names count them.
	private Panel cards = new Panel(new CardLayout());

	/**
	 * Only grows, so card names stay unique even when two xlets share a name or a card is removed.
	 * For example two "Clock" xlets get the cards "Clock 0" and "Clock 1".
	 */
	private int cardCount;

	private XletApplication focusXlet;

	// Set when the frame is closed: the program ends once the last xlet is removed.
	private boolean closing;

	/**
	 * Constructs the frame of a manager.
	 * @param manager the manager whose xlets this frame shows
	 */
	public XletApplicationManagerFrame(XletApplicationManager manager) {
		super("Xlet Manager");
		this.manager = manager;
	}

	/**
	 * Builds the frame, registers it as the manager's listener and shows it.
	 */
	public void initialize() {
		Panel buttons = new Panel(new FlowLayout());
		// The numbers are the commands that newButton's listener tells apart.
		buttons.add(newButton("Pause", 0));
		buttons.add(newButton("Resume", 1));
		buttons.add(newButton("Destroy", 2));
		buttons.add(newButton("New...", 3));
		xletList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A deselection leaves no selected index, so the focus stays where it is.
				XletApplication xlet = getSelectedXlet();
				if (xlet != null) {
					setXletFocus(xlet);
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Set before the destroys, so the removal of the last xlet ends the program.
				closing = true;
				// With no xlets nothing would be removed, so nothing else would exit.
				if (!manager.hasXlets()) {
					System.exit(0);
				}
				// Destroyed xlets leave the lists while this runs, so it walks a copy.
				Object[] all = xlets.toArray();
				for (int i = 0; i < all.length; i++) {
					((XletApplication) all[i]).destroyXlet(true);
				}
			}
		});
		add("North", xletList);
		add("Center", cards);
		add("South", buttons);
		manager.addXletListener(this);
		setSize(480, 360);
		show();
	}

	/*
	 * A button that applies its command to the selected xlet: 0 pause, 1 resume, 2 destroy; 3 opens
	 * the dialog that loads a new xlet.
	 */
	private Button newButton(String label, final int command) {
		Button button = new Button(label);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XletApplication xlet = getSelectedXlet();
				// New... works with no xlet selected; the other commands then do nothing.
				if (command == 3) {
					new NewXletDialog().show();
				} else if (xlet == null) {
					return;
				} else if (command == 0) {
					xlet.pauseXlet();
				} else if (command == 1) {
					xlet.resumeRequest();
				} else {
					// true asks for an unconditional destroy, as the close box does.
					xlet.destroyXlet(true);
				}
			}
		});
		return button;
	}

	private XletApplication getSelectedXlet() {
		// Under the lock, so the list's index and the vector agree; xletAdded and xletRemoved
		// change both together.
		synchronized (xlets) {
			int index = xletList.getSelectedIndex();
			// No selection, index -1, answers null.
			return index < 0 ? null : (XletApplication) xlets.elementAt(index);
		}
	}

	/**
	 * Creates the container of an xlet: a card in the frame, named after the xlet.
	 * @param name the xlet's name
	 * @return the container
	 */
	public Container createXletContainer(String name) {
		synchronized (xlets) {
			// The xlet gets the inner panel, which fills the centre of its card; getCard finds the
			// card again as that panel's parent.
			Panel card = new Panel(new BorderLayout());
			Panel container = new Panel();
			card.add("Center", container);
			card.setName(name + " " + cardCount++);
			cards.add(card, card.getName());
			cards.validate();
			return container;
		}
	}

	/**
	 * Selects the xlet in the list, brings its container forward and gives it the input focus. An
	 * xlet that is still loaded makes its container in initXlet, so it is brought forward when its
	 * state next changes.
	 * @param xlet the xlet
	 */
	public void setXletFocus(XletApplication xlet) {
		synchronized (xlets) {
			// Stored before the index check, so an xlet not listed yet gets the focus on its next
			// state change.
			focusXlet = xlet;
			int index = xlets.indexOf(xlet);
			if (index < 0) {
				return;
			}
			xletList.select(index);
			// A loaded xlet has no container yet, and asking for its card would make an empty one.
			if (xlet.getXletState() != XletState.XLET_STATE_LOADED) {
				Component card = getCard(xlet);
				((CardLayout) cards.getLayout()).show(cards, card.getName());
				card.requestFocus();
			}
		}
	}

	/*
	 * Answers the card that holds the xlet's container; the container is made if the xlet has
	 * none. Asking the xlet for it hides it, so it is shown again.
	 */
	private Component getCard(XletApplication xlet) {
		try {
			Container container = xlet.getContainer();
			container.setVisible(true);
			return container.getParent();
		} catch (UnavailableContainerException e) {
			// getContainer of this manager always answers one
			throw new IllegalStateException(e.toString());
		}
	}

	public void xletAdded(XletApplication xlet) {
		synchronized (xlets) {
			// Appended to both, so index i names the same xlet in the vector and the list.
			xlets.addElement(xlet);
			xletList.add(getItem(xlet, xlet.getXletState()));
		}
	}

	public void xletRemoved(XletApplication xlet, XletApplication nextXlet) {
		synchronized (xlets) {
			int index = xlets.indexOf(xlet);
			// The xlet must be listed: an unknown one gives index -1, and removeElementAt then
			// throws.
			xlets.removeElementAt(index);
			xletList.remove(index);
			// The card goes too, so the removed xlet's container leaves the frame.
			cards.remove(getCard(xlet));
			if (nextXlet != null) {
				setXletFocus(nextXlet);
			}
		}
		// Checked after every removal once the frame is closing, so the last removal ends the
		// program.
		if (closing && !manager.hasXlets()) {
			System.exit(0);
		}
	}

	/**
	 * Shows the new state in the list; a destroyed xlet is removed from the manager, and the xlet
	 * that has the focus gets it again, its container now made and filled.
	 */
	public void xletStateChanged(XletApplication xlet, XletState state) {
		synchronized (xlets) {
			int index = xlets.indexOf(xlet);
			// An xlet not listed yet or already removed has no item to update.
			if (index >= 0) {
				xletList.replaceItem(getItem(xlet, state), index);
			}
			// A destroyed xlet does not get the focus, since its card is about to go.
			if (state != XletState.XLET_STATE_DESTROYED && xlet == focusXlet) {
				setXletFocus(xlet);
			}
		}
		if (state == XletState.XLET_STATE_DESTROYED) {
			manager.removeXlet(xlet);
		}
	}

	private static String getItem(XletApplication xlet, XletState state) {
		return xlet.getName() + " (" + state + ")";
	}

	/**
	 * The dialog that loads a new xlet: its class name, its path and its arguments. Browse picks
	 * the class from the path's entries.
	 */
	class NewXletDialog extends Dialog {
		// The entry or class name last picked in a selection dialog.
		String selectedItem;

		/**
		 * Package access, since SelectionOkListener writes the picked class name here.
		 */
		TextField xletName = new TextField(30);

		private TextField xletPath = new TextField(30);

		private TextField xletArgs = new TextField(30);

		NewXletDialog() {
			super(XletApplicationManagerFrame.this, "New Xlet");
			Panel fields = new Panel(new GridLayout(3, 2));
			fields.add(new Label("Xlet class:"));
			fields.add(xletName);
			fields.add(new Label("Path:"));
			fields.add(xletPath);
			fields.add(new Label("Arguments:"));
			fields.add(xletArgs);
			Panel buttons = new Panel(new FlowLayout());
			Button browse = new Button("Browse...");
			browse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The list shows each URL's path part, which SelectionOkListener then opens as
					// a file or folder name.
					URL[] urls = manager.getURLs(xletPath.getText());
					String[] names = new String[urls.length];
					for (int i = 0; i < urls.length; i++) {
						names[i] = urls[i].getPath();
					}
					selectXlet(XletApplicationManagerFrame.this, names, "Select Path", 0);
				}
			});
			Button ok = new Button("OK");
			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					load();
				}
			});
			Button cancel = new Button("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			buttons.add(browse);
			buttons.add(ok);
			buttons.add(cancel);
			add("Center", fields);
			add("South", buttons);
			pack();
		}

		/*
		 * Loads, initializes and starts the xlet and gives it the focus. The dialog stays open,
		 * with the failure in its title, when the xlet cannot be loaded.
		 */
		void load() {
			// Split at spaces, tabs and line ends; quotes have no special meaning, so "a b" with
			// its quotes gives two arguments.
			StringTokenizer tokenizer = new StringTokenizer(xletArgs.getText());
			String[] args = new String[tokenizer.countTokens()];
			for (int i = 0; i < args.length; i++) {
				args[i] = tokenizer.nextToken();
			}
			XletApplication xlet = null;
			try {
				// A class that cannot be found is handled like a null answer, and the dialog stays
				// open.
				xlet = manager.loadXlet(xletName.getText(), xletPath.getText(), args);
			} catch (ClassNotFoundException e) {
			}
			if (xlet == null) {
				// The fields keep their text, so the user can correct them and press OK again.
				setTitle("Cannot load " + xletName.getText());
				return;
			}
			dispose();
			xlet.initXlet();
			xlet.startXlet();
			// After initXlet the xlet has its container, so setXletFocus can bring its card
			// forward.
			setXletFocus(xlet);
		}

		/**
		 * Shows the names in a list to pick one. Mode 0 lists the path's entries: a jar among
		 * them then lists its classes in mode 1, a folder opens a file dialog for a class file.
		 * The picked class name lands in xletName.
		 */
		void selectXlet(Frame parent, String[] names, String title, int mode) {
			Dialog dialog = new Dialog(parent, title);
			Panel buttons = new Panel(new FlowLayout());
			Button ok = new Button("OK");
			buttons.add(ok);
			// An empty list gets only an OK button, which also shows the parent frame again.
			if (names.length == 0) {
				dialog.add("Center", new Label("Nothing to select"));
				ok.addActionListener(new EmptySelectionOkListener(this, dialog, parent));
			} else {
				List list = new List(8);
				for (int i = 0; i < names.length; i++) {
					list.add(names[i]);
				}
				// The first name starts selected, so pressing OK at once picks it.
				list.select(0);
				Button cancel = new Button("Cancel");
				ok.addActionListener(new SelectionOkListener(this, list, mode, dialog, parent));
				cancel.addActionListener(new SelectionCancelListener(this, dialog));
				buttons.add(cancel);
				dialog.add("Center", list);
			}
			dialog.add("South", buttons);
			dialog.pack();
			dialog.show();
		}

		/**
		 * Answers the names of the class files in the jar.
		 */
		String[] getJarEntriesAsArray(JarFile jarfile) throws IOException {
			Vector names = new Vector();
			for (Enumeration e = jarfile.entries(); e.hasMoreElements();) {
				String name = ((JarEntry) e.nextElement()).getName();
				// Only names ending in ".class" are listed, so folders and resources are left out,
				// while inner classes such as "a/B$1.class" stay in.
				if (name.endsWith(".class")) {
					names.addElement(name);
				}
			}
			jarfile.close();
			// A jar without classes gives an empty array, which selectXlet shows as "Nothing to
			// select".
			return (String[]) names.toArray(new String[names.size()]);
		}
	}
}
