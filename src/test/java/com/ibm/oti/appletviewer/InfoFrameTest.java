package com.ibm.oti.appletviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.oti.awt.Util;

import java.applet.Applet;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Info item of an applet window's menu opens the applet's info window; its Dismiss button
 * closes it. The viewer runs in this process, without its SecurityManager and exit on close.
 */
public class InfoFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void infoWindowShowsTheAppletsInfoUntilDismissed() throws Exception {
		File page = tmp.newFile("page.html");
		Files.write(page.toPath(), (AppletViewerTest.hello()
			+ "<applet code=java.applet.Applet name=plain width=50 height=50></applet>").getBytes());
		AppletViewer viewer = new AppletViewer(page.toURI().toURL(), false);
		viewer.loadApplets();
		viewer.addApplets();
		assertEquals("HelloApplet: shows its message PARAM\n\nmessage - string - the text to show\n",
			infoText(viewer.getApplet("hello")));
		// A plain Applet has no info or parameter info, so the window shows these default texts.
		assertEquals("No applet information.\n\nNo parameter information.", infoText(viewer.getApplet("plain")));
	}

	/* Opens the applet's info window from its menu, reads it, dismisses it and closes the applet's window. */
	static String infoText(Applet applet) throws Exception {
		Frame frame = (Frame) applet.getParent();
		// Item 0 of the first menu is Info.
		click(frame.getShell(), shell -> shell.getMenuBar().getItem(0).getMenu().getItem(0));
		InfoFrame info = null;
		// Each earlier InfoFrame was dismissed, so the one found is this applet's.
		for (Frame f : Util.getFrames()) if (f instanceof InfoFrame) info = (InfoFrame) f;
		String text = ((TextArea) info.getComponent(0)).getText();
		Object dismiss = ((Container) info.getComponent(1)).getComponent(0);
		click(info.getShell(), shell -> {
			// Child 1 of the info shell holds the buttons. Its first control must carry the AWT
			// Dismiss button as data.
			Control button = ((Composite) shell.getChildren()[1]).getChildren()[0];
			assertTrue(button.getData() == dismiss);
			return button;
		});
		// Once the AWT queue is drained the dismiss has been handled, and the disposed window has
		// no shell.
		EventQueue.invokeAndWait(() -> {});
		assertTrue(info.getShell() == null);
		frame.dispose();
		return text;
	}

	/* Selects the shell's widget on the display thread, then lets the AWT queue handle what follows. */
	static void click(Shell shell, Function<Shell, Widget> widget) throws Exception {
		// notifyListeners must run on the display thread. The empty invokeAndWait returns only
		// after the AWT events it posted have been handled.
		shell.getDisplay().syncExec(() -> widget.apply(shell).notifyListeners(SWT.Selection, new Event()));
		EventQueue.invokeAndWait(() -> {});
	}
}
