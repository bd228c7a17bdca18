import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.util.Enumeration;

/**
 * An example applet: shows the text of its "message" PARAM and a picture from its code base,
 * and prints each step of its life and what it finds on the page.
 */
public class HelloApplet extends Applet {

	Image picture;
	boolean painted;

	public void init() {
		// A page without a "message" PARAM gives null here.
		add(new Label(getParameter("message")));
		picture = getImage(getCodeBase(), "ws.ico");
		// getWidth answers -1 while the picture is still loading, so the printed width may be -1.
		System.out.println("hello init: message=" + getParameter("message") + " size="
			+ getParameter("width") + "x" + getParameter("height") + " picture=" + picture.getWidth(this));
	}

	public void start() {
		String applets = "";
		for (Enumeration e = getAppletContext().getApplets(); e.hasMoreElements();) {
			Object applet = e.nextElement();
			applets += " " + (applet == null ? null : applet.getClass().getName());
		}
		// Null when no applet on the page has the name "ticker".
		Applet ticker = getAppletContext().getApplet("ticker");
		System.out.println("hello start: applets" + applets + ", ticker="
			+ (ticker == null ? null : ticker.getClass().getName()));
	}

	public void paint(Graphics g) {
		g.drawImage(picture, 10, getSize().height - 26, this);
		// Only the first paint prints the size; later repaints only draw.
		if (!painted) System.out.println("hello painted " + getSize().width + "x" + getSize().height);
		painted = true;
	}

	public void stop() {
		System.out.println("hello stop");
	}

	public void destroy() {
		System.out.println("hello destroy");
	}

	public String getAppletInfo() {
		return "HelloApplet: shows its message PARAM";
	}

	public String[][] getParameterInfo() {
		return new String[][] {{"message", "string", "the text to show"}};
	}
}
