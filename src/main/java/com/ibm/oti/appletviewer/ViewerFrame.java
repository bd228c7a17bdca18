package com.ibm.oti.appletviewer;

import com.ibm.oti.awt.MessageStrings;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * The window of one applet: the applet's area and a status line below it. Its Applet menu opens
 * the applet's info window or closes the window.
 */
public class ViewerFrame extends Frame {

	ViewerAppletStub stub;
	int width, height;
	Label status = new Label();

public ViewerFrame(ViewerAppletStub stub, boolean runAsApp, int width, int height) {
	// A tag without NAME titles the window with its CODE value.
	super(stub.getName() != null ? stub.getName() : stub.getCode());
	this.stub = stub;
	this.width = width;
	this.height = height;
	setIconImage(AppletViewer.getIconImage());
	add(status, BorderLayout.SOUTH);
	Menu menu = new Menu(MessageStrings.getString("BBAWTAppletMenu"));
	MenuItem info = new MenuItem(MessageStrings.getString("BBAWTInfo"));
	info.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			InfoFrame frame = new InfoFrame(ViewerFrame.this.stub);
			// The unqualified getTitle is this viewer frame's, so the info window takes the same
			// title.
			frame.setTitle(getTitle());
			frame.pack();
			frame.setVisible(true);
		}
	});
	menu.add(info);
	MenuItem close = new MenuItem(MessageStrings.getString("BBAWTClose"));
	close.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Posting WINDOW_CLOSING rather than disposing sends Close through the same listeners
			// as the close box, WindowCloser among them.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new WindowEvent(ViewerFrame.this, WindowEvent.WINDOW_CLOSING));
		}
	});
	menu.add(close);
	MenuBar menuBar = new MenuBar();
	menuBar.add(menu);
	setMenuBar(menuBar);
	// The closer registers itself as a listener, so the instance need not be kept.
	new WindowCloser(this, runAsApp);
	// Sized once the status line is in, so its preferred height is counted.
	appletResize(width, height);
}

/**
 * Puts the applet in the window at the size its tag asked for.
 */
void addApplet() {
	add(stub.getApplet());
	stub.getApplet().setBounds(0, 0, width, height);
}

/**
 * Sizes the window so that the applet's area is width by height.
 */
void appletResize(int width, int height) {
	Insets insets = getInsets();
	// For example insets of 30 top and 8 elsewhere with a 20-pixel status line make a 200 by 100
	// applet a 216 by 158 window.
	setSize(insets.left + width + insets.right,
		insets.top + height + status.getPreferredSize().height + insets.bottom);
	validate();
}

/**
 * Shows the text in the status line and lays the window out again, so an applet shown since the
 * last layout gets the area above the status line.
 */
void showStatus(String text) {
	status.setText(text);
	validate();
}
}
