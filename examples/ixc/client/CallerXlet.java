import java.awt.Button;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;
import javax.microedition.xlet.ixc.IxcRegistry;

/**
 * An example xlet that looks up the Greeter bound as "greeter" by another xlet, calls it with the
 * name in its field (its first argument at the start) and shows the answer.
 */
public class CallerXlet implements Xlet, ActionListener {
	private XletContext context;

	private TextField name = new TextField(12);

	private Label answer = new Label("Press Greet to call the greeter xlet");

	public void initXlet(XletContext context) throws XletStateChangeException {
		this.context = context;
		String[] args = (String[]) context.getXletProperty(XletContext.ARGS);
		// An xlet started without arguments greets "World".
		name.setText(args.length > 0 ? args[0] : "World");
		Button greet = new Button("Greet");
		greet.addActionListener(this);
		try {
			Container container = context.getContainer();
			container.add(name);
			container.add(greet);
			container.add(answer);
			container.setVisible(true);
		} catch (Exception e) {
			// A failure to get or fill the container makes initialization fail.
			throw new XletStateChangeException(e.toString());
		}
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// The lookup is repeated on every press, so a greeter bound after this xlet started is
			// still found. Any failure shows its exception in the label.
			Greeter greeter = (Greeter) IxcRegistry.getRegistry(context).lookup("greeter");
			answer.setText(greeter.greet(name.getText()));
		} catch (Exception ex) {
			answer.setText(ex.toString());
		}
	}

	public void startXlet() {
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
