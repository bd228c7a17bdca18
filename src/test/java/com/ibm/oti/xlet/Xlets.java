package com.ibm.oti.xlet;

import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * What the xlet tests share: starting a manager, waiting for a condition, and finding and
 * clicking SWT widgets on the display thread.
 */
final class Xlets {
	static final String XLET = "com.ibm.oti.xlet.SampleXlet";

	/**
	 * Relative to the working directory, so the tests must run from the project root.
	 */
	static final String PATH = "target/test-classes";

	private Xlets() {
	}

	static XletApplicationManager start(String... args) {
		XletApplicationManager manager = new XletApplicationManager();
		manager.init(args);
		return manager;
	}

	static ArrayList<XletApplication> xlets(XletApplicationManager manager) {
		while (true) {
			try {
				return Collections.list(manager.getXlets());
			} catch (NoSuchElementException e) {
				// an xlet left the live list while it was read: read it again
			}
		}
	}

	static String state(XletApplication xlet) {
		return String.valueOf(xlet.getXletState());
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Ten seconds per wait, polled every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static <T> T onDisplay(Widget widget, Supplier<T> supplier) {
		ArrayList<T> result = new ArrayList<T>();
		// syncExec runs the supplier on the display thread and waits for it. A list holds the
		// result because the lambda cannot assign a local.
		widget.getDisplay().syncExec(() -> result.add(supplier.get()));
		return result.get(0);
	}

	/**
	 * Answers the widgets of the type in the tree, those with the text unless it is null.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Control> java.util.List<T> findAll(Composite root, Class<T> type, String text) {
		ArrayList<T> found = new ArrayList<T>();
		// The cast lets search fill the list. search adds only instances of type, so found holds
		// only T.
		root.getDisplay().syncExec(() -> search(root, type, text, (ArrayList<Control>) found));
		return found;
	}

	static <T extends Control> T find(Composite root, Class<T> type, String text) {
		java.util.List<T> found = findAll(root, type, text);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void search(Composite root, Class<?> type, String text, ArrayList<Control> found) {
		for (Control child : root.getChildren()) {
			// Children are searched even when their parent matches.
			if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
				found.add(child);
			}
			if (child instanceof Composite) {
				search((Composite) child, type, text, found);
			}
		}
	}

	private static String textOf(Control control) {
		if (control instanceof org.eclipse.swt.widgets.Button) {
			return ((org.eclipse.swt.widgets.Button) control).getText();
		}
		// Only Buttons and Labels have text here, so other controls never match a non-null text.
		return control instanceof org.eclipse.swt.widgets.Label ? ((org.eclipse.swt.widgets.Label) control).getText() : null;
	}

	/**
	 * Waits for the shell with the title among the shells the frame owns.
	 */
	static Shell waitForShell(Shell owner, String title) throws InterruptedException {
		Shell[] found = new Shell[1];
		waitFor("shell " + title, () -> onDisplay(owner, () -> {
			for (Shell shell : owner.getShells()) {
				// If several visible shells have the title, the last one wins.
				if (shell.isVisible() && title.equals(shell.getText())) {
					found[0] = shell;
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/**
	 * Clicks the button with the label in the tree, as a user does.
	 */
	static void click(Composite root, String label) {
		Control button = find(root, org.eclipse.swt.widgets.Button.class, label);
		if (button == null) {
			fail("no button " + label);
		}
		// The Selection event goes straight to the listeners, not through the OS, so the button
		// need not be on screen or focused.
		button.getDisplay().syncExec(() -> button.notifyListeners(SWT.Selection, new Event()));
	}
}
