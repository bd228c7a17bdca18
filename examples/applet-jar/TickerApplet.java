import java.applet.Applet;
import java.awt.Graphics;

/**
 * An example applet loaded from the jar its page names in ARCHIVE: it counts the seconds while
 * it runs and shows them after the text of its "text" PARAM.
 */
public class TickerApplet extends Applet implements Runnable {

	Thread ticker;
	int seconds;

	public void init() {
		System.out.println("ticker init from " + getClass().getResource("TickerApplet.class"));
	}

	public void start() {
		System.out.println("ticker start");
		ticker = new Thread(this);
		ticker.start();
	}

	public void run() {
		// A thread leaves this loop at its next check once stop clears ticker or a later start
		// replaces it.
		while (Thread.currentThread() == ticker) {
			repaint();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// Counted after each sleep, so the first paint shows 0.
			seconds++;
		}
	}

	public void paint(Graphics g) {
		g.drawString(getParameter("text") + " " + seconds, 10, 20);
	}

	public void stop() {
		ticker = null;
		System.out.println("ticker stop");
	}

	public void destroy() {
		System.out.println("ticker destroy");
	}
}
