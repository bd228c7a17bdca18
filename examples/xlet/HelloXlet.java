/*
 * Builds the xlet's screen once, in initXlet: a label listing the arguments it was given and a
 * button that asks its manager to destroy it; the other life-cycle methods do nothing.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;

/**
 * An example xlet: it shows its arguments in its container, with a button that ends it.
 */
public class HelloXlet implements Xlet {
	private XletContext context;

	public void initXlet(XletContext context) throws XletStateChangeException {
		this.context = context;
		// With no arguments the loop adds nothing and the label reads just "Arguments:".
		String[] args = (String[]) context.getXletProperty(XletContext.ARGS);
		StringBuffer text = new StringBuffer("Arguments:");
		for (int i = 0; i < args.length; i++) {
			text.append(' ').append(args[i]);
		}
		Container container;
		try {
			container = context.getContainer();
		} catch (UnavailableContainerException e) {
			// Rethrown as the exception initXlet may throw, so the xlet fails to initialize when
			// no container is available.
			throw new XletStateChangeException(e.getMessage());
		}
		Button destroy = new Button("Destroy");
		destroy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Uses the context saved in initXlet, which is why that method keeps it in a
				// field.
				HelloXlet.this.context.notifyDestroyed();
			}
		});
		container.add(new Label(text.toString()));
		container.add(destroy);
		container.setVisible(true);
	}

	public void startXlet() {
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
