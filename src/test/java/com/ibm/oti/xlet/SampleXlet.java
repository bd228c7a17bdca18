package com.ibm.oti.xlet;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;

/**
 * The tests' xlet, loaded by the manager from target/test-classes. It puts itself in its
 * container: a label with its arguments and buttons that make its context's calls. The argument
 * "failInit" makes initXlet fail, "refuseStart" makes startXlet refuse and count it in the label.
 */
public class SampleXlet extends Panel implements Xlet, ActionListener {
	private XletContext context;

	private String args;

	private Label label;

	private int refused;

	public void initXlet(XletContext context) throws XletStateChangeException {
		this.context = context;
		// The arguments show as a list string such as [a, b], which the tests look up by label
		// text.
		args = Arrays.asList((String[]) context.getXletProperty(XletContext.ARGS)).toString();
		if (args.contains("failInit")) {
			// This is thrown before anything is added, so a failing xlet puts nothing in its
			// container.
			throw new IllegalStateException("failInit");
		}
		label = new Label(args);
		add(label);
		// The button labels are also the action commands that actionPerformed compares.
		String[] calls = { "notifyPaused", "resumeRequest", "notifyDestroyed" };
		for (int i = 0; i < calls.length; i++) {
			Button button = new Button(calls[i]);
			button.addActionListener(this);
			add(button);
		}
		try {
			context.getContainer().add(this);
			context.getContainer().setVisible(true);
		} catch (Exception e) {
			throw new XletStateChangeException(e.toString());
		}
	}

	public void startXlet() throws XletStateChangeException {
		System.out.println("started " + args);
		if (args.contains("refuseStart")) {
			// The count tells each refused start apart: "refused 1", then "refused 2".
			label.setText("refused " + ++refused);
			throw new XletStateChangeException();
		}
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		System.out.println("destroyed " + args);
	}

	public void actionPerformed(ActionEvent e) {
		String call = e.getActionCommand();
		if (call.equals("notifyPaused")) {
			context.notifyPaused();
		} else if (call.equals("resumeRequest")) {
			context.resumeRequest();
		} else {
			// Any other command means notifyDestroyed.
			context.notifyDestroyed();
		}
	}
}
