package com.ibm.oti.appletviewer;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.io.FileInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * A test applet that the viewer runs in a child process (from a jar the test makes). It prints its
 * status line and whether it may read the files its "inside" and "outside" PARAMs name. With a
 * "close" PARAM it then acts as the user: it closes that applet's window through its Close menu
 * item, and once that applet has stopped, its own window through the window's close box. With an
 * "info" PARAM it opens its Info window, then closes its own window through the Close menu item.
 */
public class ProbeApplet extends Applet implements Runnable {

	public void start() {
		// Component 0 of the applet's window is its status label.
		System.out.println("probe start, status: " + ((Label) ((Container) getParent()).getComponent(0)).getText());
		System.out.println("probe read inside: " + read(getParameter("inside")));
		System.out.println("probe read outside: " + read(getParameter("outside")));
		// A separate thread lets start() return, so the viewer is not held while the probe acts.
		if (getParameter("close") != null || getParameter("info") != null) new Thread(this).start();
	}

	String read(String file) {
		try {
			// Under the viewer's SecurityManager a file outside the code base gives
			// AccessControlException. A missing PARAM gives NullPointerException.
			new FileInputStream(file).close();
			return "ok";
		} catch (Exception e) {
			return e.getClass().getName();
		}
	}

	public void run() {
		if (getParameter("info") != null) {
			// Opens the Info window, then closes its own window while that window is still open.
			select(this, 0);
			select(this, 1);
			return;
		}
		Applet other = getAppletContext().getApplet(getParameter("close"));
		select(other, 1);
		try {
			while (other.isActive()) Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		select(this, -1);
	}

	/* Selects the item of the applet's Applet menu (0 Info, 1 Close), or with -1 its window's close box. */
	void select(Applet applet, final int item) {
		final Shell shell = ((Frame) applet.getParent()).getShell();
		// Widgets are touched only on the display thread. asyncExec keeps this thread from waiting
		// for it.
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (item >= 0) shell.getMenuBar().getItem(0).getMenu().getItem(item).notifyListeners(SWT.Selection, new Event());
				else shell.close();
			}
		});
	}

	public void stop() {
		System.out.println("probe stop");
	}

	public void destroy() {
		System.out.println("probe destroy");
	}
}
