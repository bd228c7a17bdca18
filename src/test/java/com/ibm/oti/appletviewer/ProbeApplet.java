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
 * item, and once that applet has stopped, its own window through the window's close box.
 */
public class ProbeApplet extends Applet implements Runnable {

	public void start() {
		System.out.println("probe start, status: " + ((Label) ((Container) getParent()).getComponent(0)).getText());
		System.out.println("probe read inside: " + read(getParameter("inside")));
		System.out.println("probe read outside: " + read(getParameter("outside")));
		if (getParameter("close") != null) new Thread(this).start();
	}

	String read(String file) {
		try {
			new FileInputStream(file).close();
			return "ok";
		} catch (Exception e) {
			return e.getClass().getName();
		}
	}

	public void run() {
		Applet other = getAppletContext().getApplet(getParameter("close"));
		close(other, true);
		try {
			while (other.isActive()) Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		close(this, false);
	}

	void close(Applet applet, final boolean menu) {
		final Shell shell = ((Frame) applet.getParent()).getShell();
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (menu) shell.getMenuBar().getItem(0).getMenu().getItem(1).notifyListeners(SWT.Selection, new Event());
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
