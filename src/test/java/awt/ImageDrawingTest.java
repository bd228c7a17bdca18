/*
 * Paints offscreen and loaded images onto the Screen rule's canvas at their own size, scaled,
 * through source rectangles and with negative sizes, then samples single pixels to check where
 * each copy landed. Screen supplies the canvas, paint, rgb and the RED, BLUE, GREEN and WHITE
 * values compared with. Other checks grab an offscreen image's own pixels and wait for its SWT
 * buffer to be disposed once the image is unreachable.
 */
package awt;

import static awt.Screen.BLUE;
import static awt.Screen.GREEN;
import static awt.Screen.RED;
import static awt.Screen.WHITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.Rule;
import org.junit.Test;

public class ImageDrawingTest {
	@Rule
	public Screen screen = new Screen();

	@Test
	public void offscreenImageIsDrawnAtItsSizeScaledAndFromASourceRectangle() throws Exception {
		// The 20x10 image is red at x 0-9 and blue at x 10-19; it is drawn unscaled at x 0,
		// doubled to 40x20 at x 30, and as its blue half alone into x 80-89.
		Image image = screen.canvas.createImage(20, 10);
		Graphics g = image.getGraphics();
		g.setColor(new Color(RED));
		g.fillRect(0, 0, 10, 10);
		g.setColor(new Color(BLUE));
		g.fillRect(10, 0, 10, 10);
		assertFalse("a missing file has no pixels to draw", g.drawImage(Toolkit.getDefaultToolkit().getImage("missing.gif"), 0, 0, 5, 5, null));
		g.dispose();
		screen.paint(s -> {
			s.drawImage(image, 0, 0, null);
			s.drawImage(image, 30, 0, 40, 20, null);
			s.drawImage(image, 80, 0, 90, 10, 10, 0, 20, 10, null);
		});
		assertEquals(RED, screen.rgb(5, 5));
		assertEquals(BLUE, screen.rgb(15, 5));
		assertEquals(WHITE, screen.rgb(25, 5));
		// Scaled by 2, the second copy is red at x 30-49 and blue at x 50-69.
		assertEquals(RED, screen.rgb(40, 15));
		assertEquals(BLUE, screen.rgb(60, 15));
		assertEquals(BLUE, screen.rgb(85, 5));
		assertEquals(WHITE, screen.rgb(95, 5));

		PixelGrabber grabber = new PixelGrabber(image, 9, 5, 2, 1, true);
		assertTrue(grabber.grabPixels());
		assertArrayEquals("the image's own pixels", new int[] {0xff000000 | RED, 0xff000000 | BLUE}, (int[]) grabber.getPixels());
		int red = 0xff000000 | RED, blue = 0xff000000 | BLUE;
		// With offset 0 and scansize 4 the two rows start at indices 0 and 4 of an 8-element
		// array, so indices 2, 3, 6 and 7 stay 0.
		assertArrayEquals("rows scansize apart", new int[] {red, blue, 0, 0, red, blue, 0, 0}, ((BufferedImage) image).getRGB(9, 5, 2, 2, null, 0, 4));
	}

	@Test
	public void anOffscreenImageNoLongerUsedFreesItsBuffer() throws Exception {
		// Only the SWT buffer is kept, not the AWT image, so the image is unreachable from here
		// on.
		org.eclipse.swt.graphics.Image buffer = ((BufferedImage) screen.canvas.createImage(20, 10)).getOffscreenContainer().getImage();
		// Up to ten rounds of collection, finalization and an empty event-queue task give the
		// release time to happen before the check.
		for (int i = 0; i < 10 && !buffer.isDisposed(); i++) {
			System.gc();
			System.runFinalization();
			EventQueue.invokeAndWait(() -> {});
		}
		assertTrue(buffer.isDisposed());
	}

	@Test
	public void oneNegativeSizeKeepsTheAspectRatioAndSourceRectanglesCutAndFlip() throws Exception {
		Image offscreen = screen.canvas.createImage(20, 10);
		Graphics g = offscreen.getGraphics();
		g.setColor(new Color(GREEN));
		g.fillRect(0, 0, 20, 10);
		g.dispose();
		int[] pixels = new int[20];
		for (int i = 0; i < 20; i++) {
			pixels[i] = i % 10 < 5 ? 0xff000000 | RED : 0xff000000 | BLUE;
		}
		// Ten by two pixels; each row is five red then five blue.
		Image loaded = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(10, 2, pixels, 0, 10));
		int r = 0xff000000 | RED;
		Image odd = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(2, 3, new int[] {r, r, 0xff000000 | BLUE, 0xff000000 | GREEN, r, r}, 0, 2));
		screen.paint(s -> {
			// Width 40 with height -1 keeps the 20x10 ratio, so the height is 20 and y 25 is
			// outside the copy.
			s.drawImage(offscreen, 0, 0, 40, -1, null);
			s.drawImage(loaded, 0, 40, -1, 4, null);
			s.drawImage(loaded, 60, 0, 80, 20, 5, 0, 10, 2, null);
			// Destination x runs from 140 down to 100, so the source is mirrored: blue lands at x
			// 100-119 and red at x 120-139.
			s.drawImage(loaded, 140, 0, 100, 20, 0, 0, 10, 2, null);
			// Both source corners are reversed, so the 2x3 image flips both ways; its middle row
			// of blue then green reads green then blue.
			s.drawImage(odd, 160, 0, 162, 3, 2, 3, 0, 0, null);
		});
		assertEquals(GREEN, screen.rgb(35, 15));
		assertEquals("40 wide keeps 2:1, so 20 high", WHITE, screen.rgb(35, 25));
		assertEquals(RED, screen.rgb(5, 42));
		assertEquals(BLUE, screen.rgb(15, 42));
		assertEquals("4 high keeps 5:1, so 20 wide", WHITE, screen.rgb(25, 42));
		assertEquals("the source's right half", BLUE, screen.rgb(70, 10));
		assertEquals(WHITE, screen.rgb(85, 10));
		assertEquals("reversed corners flip", BLUE, screen.rgb(105, 10));
		assertEquals(RED, screen.rgb(135, 10));
		assertEquals("the middle row of an odd height flips too", GREEN, screen.rgb(160, 1));
		assertEquals(BLUE, screen.rgb(161, 1));
		// Width -1 with height 1 keeps the 10:2 ratio, giving width 5.
		assertEquals("an image scaled by getScaledInstance keeps its ratio too", 5,
				loaded.getScaledInstance(-1, 1, Image.SCALE_DEFAULT).getWidth(null));
	}
}
