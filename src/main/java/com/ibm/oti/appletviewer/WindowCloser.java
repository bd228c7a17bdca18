package com.ibm.oti.appletviewer;

import com.ibm.oti.awt.Util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes its window when the user closes it. With exitOnLastClose set, the program exits once
 * the window is closed and no frame is left.
 */
class WindowCloser extends WindowAdapter {

	boolean exitOnLastClose;

WindowCloser(Window window, boolean exitOnLastClose) {
	this.exitOnLastClose = exitOnLastClose;
	window.addWindowListener(this);
}

public void windowClosing(WindowEvent e) {
	((Window) e.getSource()).dispose();
}

/* Runs after every windowClosing listener of the window, so those still see the window close. */
public void windowClosed(WindowEvent e) {
	if (exitOnLastClose && Util.getFrames().length == 0) {
		System.exit(0);
	}
}
}
