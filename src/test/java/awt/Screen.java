package awt;

import static awt.Ui.display;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.rules.ExternalResource;


/**
 * A rule that shows a frame holding one white canvas that paints with the painter last given; the pixels it
 * shows are read back from its SWT control.
 */
class Screen extends ExternalResource {
	interface Painter {
		void paint(Graphics g);
	}

	/**
	 * Colours as 0xRRGGBB, the form rgb() answers.
	 */
	static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, WHITE = 0xffffff;

	final Frame frame = new Frame();
	/**
	 * painted is released on every paint. exposed is released only on paints not run from
	 * update(), which are the ones the window system asked for.
	 */
	final Semaphore painted = new Semaphore(0), exposed = new Semaphore(0);
	volatile Painter painter = g -> {};
	volatile int paints;
	/**
	 * Set around super.update(), so paint() can tell the two kinds of paint apart.
	 */
	boolean updating;
	final Canvas canvas = new Canvas() {
		public void update(Graphics g) {
			updating = true;
			super.update(g);
			updating = false;
		}

		public void paint(Graphics g) {
			painter.paint(g);
			paints++;
			painted.release();
			if (!updating) {
				exposed.release();
			}
		}
	};

	/**
	 * Shows the frame with the 240x120 canvas at the top left of its client area, and waits until
	 * the window system has asked the canvas to paint, which it does once it is on the screen.
	 */
	protected void before() throws Exception {
		canvas.setBackground(Color.white);
		frame.setLayout(null);
		frame.add(canvas);
		frame.setSize(600, 400);
		frame.setVisible(true);
		// The insets are read after the frame is shown, so the canvas lands at the top left of the
		// client area.
		Insets insets = frame.getInsets();
		canvas.setBounds(insets.left, insets.top, 240, 120);
		assertTrue("the canvas is exposed", exposed.tryAcquire(10, TimeUnit.SECONDS));
		// Lets the paint event that released the permit finish on the queue.
		EventQueue.invokeAndWait(() -> {});
	}

	/** Sets the painter, repaints the canvas and waits until it has painted. */
	void paint(Painter p) throws Exception {
		painter = p;
		// Drops permits from earlier paints, so only the paint this repaint causes ends the wait.
		painted.drainPermits();
		canvas.repaint();
		awaitPaint();
	}

	void awaitPaint() throws Exception {
		assertTrue("the canvas paints", painted.tryAcquire(10, TimeUnit.SECONDS));
		// the paint event, which disposes its Graphics, is over once the queue has run this
		EventQueue.invokeAndWait(() -> {});
	}

	/**
	 * Answers the colour (0xRRGGBB) shown at (x, y) of the canvas, read from its SWT control (a
	 * GC on the display answers what the screen showed at its first read).
	 */
	int rgb(int x, int y) {
		int[] rgb = new int[1];
		display().syncExec(() -> {
			Image image = new Image(display(), 1, 1);
			GC gc = new GC(control());
			gc.copyArea(image, x, y);
			gc.dispose();
			ImageData data = image.getImageData();
			RGB c = data.palette.getRGB(data.getPixel(0, 0));
			// Packs the pixel's RGB as 0xRRGGBB; pure red (255,0,0) gives 0xff0000.
			rgb[0] = c.red << 16 | c.green << 8 | c.blue;
			image.dispose();
		});
		return rgb[0];
	}

	/** Answers the canvas's control: the child of the frame's shell that holds the canvas as data. */
	Control control() {
		for (Shell shell : display().getShells()) {
			for (Control child : shell.getChildren()) {
				// Only direct children of the shells are searched. The canvas is added straight to
				// the frame, so its control is one of them.
				if (child.getData() == canvas) {
					return child;
				}
			}
		}
		throw new AssertionError("the canvas has a control");
	}

	protected void after() {
		frame.dispose();
	}

	/** Runs main of the class in a new JVM started like the project's programs; answers its output. */
	static String runJava(Class<?> main, String... options) throws Exception {
		// The launcher reads the options in boot.args, an argument file resolved against the
		// working directory.
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "@boot.args"));
		command.addAll(Arrays.asList(options));
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), main.getName()));
		File out = File.createTempFile("java", ".out");
		out.deleteOnExit();
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		// Kills the process if it is still running after the 60 seconds. The assert then reports
		// that it did not end.
		process.destroyForcibly();
		assertTrue("the program ends", ended);
		// The output is decoded in the platform's default charset.
		return new String(Files.readAllBytes(out.toPath()));
	}
}
