/*
 * Starts an XletApplicationManager in this JVM from command-line arguments, a -filename: file, or
 * nothing, and drives it through its SWT widgets. Widgets are found and clicked with the Xlets
 * helpers. Because the manager works on other threads, each test polls the manager's xlet list,
 * the state of each xlet, or a widget's text until it matches. The manager field is set only by
 * tests that start one, and closeFrame disposes that frame after each test.
 */
package com.ibm.oti.xlet;

import static com.ibm.oti.xlet.Xlets.PATH;
import static com.ibm.oti.xlet.Xlets.XLET;
import static com.ibm.oti.xlet.Xlets.click;
import static com.ibm.oti.xlet.Xlets.find;
import static com.ibm.oti.xlet.Xlets.findAll;
import static com.ibm.oti.xlet.Xlets.onDisplay;
import static com.ibm.oti.xlet.Xlets.start;
import static com.ibm.oti.xlet.Xlets.state;
import static com.ibm.oti.xlet.Xlets.waitFor;
import static com.ibm.oti.xlet.Xlets.waitForShell;
import static com.ibm.oti.xlet.Xlets.xlets;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The xlet manager runs SampleXlets through their life cycle in its frame; the user acts on them
 * through the frame's SWT widgets.
 */
public class XletManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private XletApplicationManager manager;

	@After
	public void closeFrame() {
		if (manager != null) {
			manager.getFrame().dispose();
		}
	}

	private Shell shell() {
		return manager.getFrame().getShell();
	}

	/**
	 * Compares the whole list in order, so the number of xlets must match as well as each state;
	 * ("Paused", "Active") means the first xlet is paused and the second is active.
	 */
	private void waitForStates(String... states) throws InterruptedException {
		waitFor(String.join(",", states), () -> {
			ArrayList<String> now = new ArrayList<String>();
			for (XletApplication xlet : xlets(manager)) {
				now.add(state(xlet));
			}
			return now.equals(Arrays.asList(states));
		});
	}

	/*
	 * Whether the xlet label with the text shows: its container is the card in front.
	 */
	private boolean showing(String labelText) {
		Label label = find(shell(), Label.class, labelText);
		// The label's visibility is read on the display thread, since SWT widgets may be queried
		// only there.
		return onDisplay(label, () -> label.isVisible());
	}

	private int selectedIndex() {
		List list = find(shell(), List.class, null);
		return onDisplay(list, () -> list.getSelectionIndex());
	}

	/**
	 * Xlets are matched by class name rather than instanceof, because each is loaded by its own
	 * loader and so is not the SampleXlet class seen by this test.
	 */
	private static void collectXlets(Container container, ArrayList<Component> found) {
		for (Component child : container.getComponents()) {
			if (child.getClass().getName().equals(XLET)) {
				found.add(child);
			} else if (child instanceof Container) {
				collectXlets((Container) child, found);
			}
		}
	}

	@Test
	public void startsEachXletInItsOwnLoaderWithItsArgumentsAndFocusesTheFirst() throws Exception {
		// Arguments after -args: run until the next keyword, so the first xlet gets [a, b] and the
		// second [c].
		manager = start("-name:" + XLET, "-path:" + PATH, "-args:a", "b", "-name:" + XLET, "-path:" + PATH, "-args:c");
		waitForStates("Active", "Active");
		ArrayList<Component> found = new ArrayList<Component>();
		collectXlets(manager.getFrame(), found);
		assertEquals(2, found.size());
		ClassLoader first = found.get(0).getClass().getClassLoader();
		assertNotSame(first, found.get(1).getClass().getClassLoader());
		// The xlet's loader must also differ from the one that loaded the tests, even though both
		// read target/test-classes.
		assertNotSame(getClass().getClassLoader(), first);
		waitFor("the first xlet in front", () -> showing("[a, b]"));
		assertTrue(!showing("[c]"));
		assertEquals(0, selectedIndex());
	}

	@Test
	public void filenameLinesCarryOverWhatTheyLeaveOut() throws Exception {
		File file = folder.newFile("xlets.txt");
		// The first line gives all three keywords, then comes a blank line, then a line with only
		// -name:. The test expects the second xlet to carry over the path and the arguments x y.
		Files.write(file.toPath(), ("-name:" + XLET + " -path:" + PATH + " -args:x y\n\n-name:" + XLET + "\n").getBytes());
		manager = start("-filename:" + file);
		waitForStates("Active", "Active");
		for (XletApplication xlet : xlets(manager)) {
			assertArrayEquals(new String[] { "x", "y" }, (String[]) xlet.getXletProperty("javax.microedition.xlet.args"));
		}
	}

	@Test
	public void frameButtonsPauseResumeAndDestroyTheSelectedXlet() throws Exception {
		manager = start("-name:" + XLET, "-path:" + PATH, "-args:a", "-name:" + XLET, "-path:" + PATH, "-args:b");
		waitForStates("Active", "Active");
		// Kept before the destroy, to check that the second xlet moves to index 0 once the first
		// is removed.
		XletApplication second = xlets(manager).get(1);
		// The frame's buttons act on the selected list row, which is the first xlet after start.
		click(shell(), "Pause");
		waitForStates("Paused", "Active");
		click(shell(), "Resume");
		waitForStates("Active", "Active");
		click(shell(), "Destroy");
		waitFor("the first xlet removed", () -> xlets(manager).size() == 1);
		assertEquals(second, xlets(manager).get(0));
		waitFor("the next xlet in front", () -> showing("[b]"));
		assertEquals(0, selectedIndex());
	}

	@Test
	public void xletsOwnCallsPauseResumeAndDestroyIt() throws Exception {
		manager = start("-name:" + XLET, "-path:" + PATH, "-args:a");
		waitForStates("Active");
		// SampleXlet's AWT buttons are found as SWT buttons in the frame's widget tree, and each
		// one calls its context directly.
		click(shell(), "notifyPaused");
		waitForStates("Paused");
		click(shell(), "resumeRequest");
		waitForStates("Active");
		XletApplication xlet = xlets(manager).get(0);
		click(shell(), "notifyDestroyed");
		waitFor("the xlet removed", () -> !manager.hasXlets());
		// The removed xlet still answers its state, which must be Destroyed.
		assertEquals("Destroyed", state(xlet));
	}

	@Test
	public void refusedStartStaysPausedAndFailedInitIsDestroyed() throws Exception {
		manager = start("-name:" + XLET, "-path:" + PATH, "-args:refuseStart", "-name:" + XLET, "-path:" + PATH, "-args:failInit");
		// Read at once, while the failing xlet may still be listed; the wait then expects only the
		// refusing one to remain.
		XletApplication refusing = xlets(manager).get(0);
		waitFor("the failed xlet destroyed and removed", () -> xlets(manager).equals(Arrays.asList(refusing)));
		// SampleXlet counts each refused start in its label. A resumeRequest triggers another
		// start, which makes "refused 2", and the xlet stays Paused throughout.
		waitFor("a refused start", () -> find(shell(), Label.class, "refused 1") != null);
		refusing.resumeRequest();
		waitFor("a second refused start", () -> find(shell(), Label.class, "refused 2") != null);
		assertEquals("Paused", state(refusing));
	}

	@Test
	public void classThatCannotBeFoundLeavesTheXletsBeforeItRunning() throws Exception {
		manager = start("-name:" + XLET, "-path:" + PATH, "-args:a", "-name:NoSuchXlet", "-path:" + PATH);
		// Only one state is expected: the class that cannot be found adds no entry, and the xlet
		// before it still becomes active.
		waitForStates("Active");
	}

	@Test
	public void xletPropertyKeyMustNotBeNullOrEmpty() {
		// Built directly with no manager; the key check throws NullPointerException for null and
		// IllegalArgumentException for the empty string.
		XletApplication xlet = new XletApplication(XLET, PATH, new String[0]);
		assertThrows(NullPointerException.class, () -> xlet.getXletProperty(null));
		assertThrows(IllegalArgumentException.class, () -> xlet.getXletProperty(""));
	}

	@Test
	public void newXletDialogBrowsesAJarAndStartsTheChosenXlet() throws Exception {
		File jar = folder.newFile("xlets.jar");
		// The jar holds only SampleXlet.class, copied from the test classes, under its package
		// path.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("com/ibm/oti/xlet/SampleXlet.class"));
			out.write(Files.readAllBytes(new File(PATH, "com/ibm/oti/xlet/SampleXlet.class").toPath()));
		}
		manager = start();
		click(shell(), "New...");
		Shell dialog = waitForShell(shell(), "New Xlet");
		java.util.List<Text> fields = findAll(dialog, Text.class, null);
		// As the test uses them, field 0 is the class name, field 1 the path and field 2 the
		// arguments.
		setText(fields.get(1), jar.getPath());
		click(dialog, "Browse...");
		click(waitForShell(shell(), "Select Path"), "OK");
		Shell jarDialog = waitForShell(shell(), "Select Xlet");
		List classes = find(jarDialog, List.class, null);
		// The Select Xlet list shows jar entry names; choosing one must fill field 0 with the
		// dotted class name.
		jarDialog.getDisplay().syncExec(() -> classes.setSelection(new String[] { "com/ibm/oti/xlet/SampleXlet.class" }));
		click(jarDialog, "OK");
		waitFor("the chosen class name", () -> onDisplay(fields.get(0), () -> fields.get(0).getText()).equals(XLET));
		setText(fields.get(2), "from dialog");
		click(dialog, "OK");
		waitForStates("Active");
		// The arguments text is split on spaces, so "from dialog" becomes two arguments.
		assertArrayEquals(new String[] { "from", "dialog" }, (String[]) xlets(manager).get(0).getXletProperty("javax.microedition.xlet.args"));
		waitFor("the new xlet in front", () -> showing("[from, dialog]"));
	}

	@Test
	public void cancellingTheClassFileChooserClosesTheSelectionAndKeepsTheName() throws Exception {
		manager = start();
		click(shell(), "New...");
		Shell dialog = waitForShell(shell(), "New Xlet");
		java.util.List<Text> fields = findAll(dialog, Text.class, null);
		setText(fields.get(0), "Kept");
		setText(fields.get(1), PATH);
		click(dialog, "Browse...");
		Shell select = waitForShell(shell(), "Select Path");
		click(select, "OK");
		Event escape = new Event();
		escape.type = SWT.KeyDown;
		escape.keyCode = SWT.ESC;
		escape.character = SWT.ESC;
		// Escape cancels the native chooser once it is open; before, the dialogs ignore it.
		waitFor("the selection closed", () -> {
			shell().getDisplay().post(escape);
			return onDisplay(shell(), () -> select.isDisposed());
		});
		// Cancelling must leave the name typed earlier unchanged.
		assertEquals("Kept", onDisplay(shell(), () -> fields.get(0).getText()));
	}

	private static void setText(Text text, String value) {
		// Text is set on the display thread, since SWT widgets may be changed only there.
		text.getDisplay().syncExec(() -> text.setText(value));
	}
}
