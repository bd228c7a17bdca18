/*
 * Checks that drawing into an image honours AlphaComposite, whether the image comes from a screen
 * configuration's compatible image or the drawing happens inside a component on the screen.
 * Half-alpha SRC_OVER blending is checked for fills, lines and rectangle outlines, and CLEAR is
 * checked for a fill. Each expected colour is read back one pixel at a time.
 */
package awt;

import static org.junit.Assert.assertEquals;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class Graphics2DTest {

	@Test
	public void compatibleImageDrawsThroughGraphics2DWithItsComposite() {
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice screen = environment.getDefaultScreenDevice();
		GraphicsConfiguration configuration = screen.getDefaultConfiguration();
		// The 30x10 image ends as bands: red at x 0-9, half blue over red at 10-19, half blue over
		// white at 20-24, and x 25-29 cleared by the second Graphics2D.
		BufferedImage image = configuration.createCompatibleImage(30, 10);

		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 30, 10);
		g.setColor(new Color(0xff0000));
		g.fillRect(0, 0, 20, 10);
		AlphaComposite half = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
		g.setComposite(half);
		g.setColor(new Color(0x0000ff));
		g.fillRect(10, 0, 20, 10);
		g.dispose();
		// A second Graphics2D, obtained from the environment rather than from the image, writes
		// into the same pixels.
		Graphics2D other = environment.createGraphics(image);
		other.setComposite(AlphaComposite.Clear);
		other.fillRect(25, 0, 5, 10);
		other.dispose();

		assertEquals(0xffff0000, image.getRGB(5, 5));
		// Half alpha keeps half of the destination and adds half of the blue: red 255 becomes
		// 0x7f, blue is expected as 0x80, and green stays 0.
		assertEquals("blue over red at half alpha", 0xff7f0080, image.getRGB(15, 5));
		assertEquals("blue over white at half alpha", 0xff7f7fff, image.getRGB(22, 5));
		assertEquals("CLEAR paints black", 0xff000000, image.getRGB(27, 5));
	}

	@Test
	public void outlinesUnderACompositeCoverTheirFarEdge() {
		BufferedImage image = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration().createCompatibleImage(30, 20);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 30, 20);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		g.setColor(new Color(0x0000ff));
		g.drawLine(0, 2, 20, 2);
		// drawRect(0, 5, 20, 10) outlines x 0 through 20 inclusive, so x 20 is its far edge,
		// checked below as half blue over white.
		g.drawRect(0, 5, 20, 10);
		g.dispose();

		assertEquals("a horizontal line at half alpha", 0xff7f7fff, image.getRGB(10, 2));
		assertEquals("a rectangle's right edge", 0xff7f7fff, image.getRGB(20, 10));
	}

	@Test
	public void componentsOfAFrameMadeWithoutAConfigurationDrawWithAComposite() throws Exception {
		// Screen is driven by hand here, with before and after in a try/finally, instead of as a
		// @Rule.
		Screen screen = new Screen();
		screen.before();
		try {
			screen.paint(g -> {
				g.setColor(new Color(0xff0000));
				g.fillRect(0, 0, 20, 10);
				((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				g.setColor(new Color(0x0000ff));
				g.fillRect(0, 0, 20, 10);
			});
			// screen.rgb answers colour without an alpha byte, unlike BufferedImage.getRGB above.
			assertEquals("blue over red at half alpha", 0x7f0080, screen.rgb(5, 5));
		} finally {
			screen.after();
		}
	}
}
