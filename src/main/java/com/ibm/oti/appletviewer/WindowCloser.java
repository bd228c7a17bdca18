package com.ibm.oti.appletviewer;

import com.ibm.oti.awt.Util;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes its window when the user closes it. With exitOnLastClose set, the program exits once
 * the window is closed and no applet window is left, even if an info or message window is.
 */
class WindowCloser extends WindowAdapter {

	boolean exitOnLastClose;

WindowCloser(Window window, boolean exitOnLastClose) {
	this.exitOnLastClose = exitOnLastClose;
	window.addWindowListener(this);
}

/**
 * Disposing raises windowClosed, where the exit check runs.
 */
public void windowClosing(WindowEvent e) {
	((Window) e.getSource()).dispose();
}

/* Runs after every windowClosing listener of the window, so those still see the window close. */
public void windowClosed(WindowEvent e) {
	if (exitOnLastClose) {
		Frame[] frames = Util.getFrames();
		// Another applet window keeps the program running; frames of other kinds do not count.
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof ViewerFrame) return;
		System.exit(0);
	}
}
}
