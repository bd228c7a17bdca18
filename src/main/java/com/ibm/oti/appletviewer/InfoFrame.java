package com.ibm.oti.appletviewer;

import com.ibm.oti.awt.MessageStrings;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Info frame for appletviewer.
 */

public class InfoFrame extends Frame {
/**
 * Shows getAppletInfo and getParameterInfo text. The stub's applet must be loaded, since getApplet
 * is used without a null check.
 */
public InfoFrame(ViewerAppletStub appletStub) {
	setIconImage(AppletViewer.getIconImage());

	new WindowCloser(this, false);
	
	BorderLayout layout = new BorderLayout();
	setLayout(layout);
	TextArea textArea = new TextArea();
	textArea.setEditable(false);
	String text = appletStub.getApplet().getAppletInfo();
	/* Get applet info text */
	if (text == null) {
		text = MessageStrings.getString("BBAWTNoAppletInfo");
	}
	/* separate getAppletInfo() text from getParameterInfo() text */
	text += "\n\n";
	
	/* Get parameter info array */
	String [][] parmInfo = appletStub.getApplet().getParameterInfo();
	if (parmInfo != null) {
		for (int i = 0; i < parmInfo.length; i++) {
			// Null rows are skipped. A row {"speed", "int", "delay"} prints as "speed - int -
			// delay".
			if (parmInfo[i] != null) {
				for (int j = 0; j < parmInfo[i].length; j++) {
					text += parmInfo[i][j];
					/* don't append " - " for last parm info string */
					if (j != parmInfo[i].length - 1) {
						text += " - ";
					}
				}
				text += "\n";
			}
		}
	} else {
		/* No parameter info. */
		text += MessageStrings.getString("BBAWTNoParameterInfo");
	}
	textArea.setText(text);
	add(textArea);
	// add Dismiss button
	Button dismissButton = new Button(MessageStrings.getString("BBAWTDismiss"));
	Panel buttonPanel = new Panel();
	buttonPanel.setLayout(new FlowLayout());
	buttonPanel.add(dismissButton);
	dismissButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			/*
			Post window closing and closed events to close this frame.
			*/
			EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
			// Posting CLOSING and then CLOSED makes the frame's listeners handle it like a user
			// close. Nothing here disposes the frame directly.
			q.postEvent(new WindowEvent(InfoFrame.this, WindowEvent.WINDOW_CLOSING));
			q.postEvent(new WindowEvent(InfoFrame.this, WindowEvent.WINDOW_CLOSED));
		}
	});
	add(buttonPanel, BorderLayout.SOUTH);
}
}
