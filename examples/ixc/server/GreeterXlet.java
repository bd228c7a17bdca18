import java.awt.Container;
import java.awt.Label;

import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;
import javax.microedition.xlet.ixc.IxcRegistry;

/**
 * An example xlet that binds a Greeter under the name "greeter" for other xlets to call, and
 * shows whom it greeted.
 */
public class GreeterXlet implements Xlet, Greeter {
	private Label label = new Label("Bound \"greeter\"; nobody greeted yet");

	public void initXlet(XletContext context) throws XletStateChangeException {
		try {
			Container container = context.getContainer();
			container.add(label);
			container.setVisible(true);
			// Bound last, so the label is already shown when other xlets can find the greeter; a
			// failed bind fails initXlet.
			IxcRegistry.getRegistry(context).bind("greeter", this);
		} catch (Exception e) {
			throw new XletStateChangeException(e.toString());
		}
	}

	/**
	 * Any xlet that looks up "greeter" can call this.
	 */
	public String greet(String name) {
		label.setText("Greeted " + name);
		return "Hello, " + name + ", from the greeter xlet";
	}

	public void startXlet() {
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
