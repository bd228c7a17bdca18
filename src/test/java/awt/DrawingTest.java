/*
 * Paints through Screen's canvas and reads back pixels with screen.rgb. The first test draws one
 * of each shape kind and some text, then samples points inside, on the edge of and just outside
 * each shape. It then repaints with only a new background to show that update clears. The second
 * test stacks translate, XOR mode, copyArea, clearRect and clipRect and checks where each lands on
 * the surface. It also checks that copyArea queues no repaint and that a fresh Graphics has no
 * clip.
 */
package awt;

import static awt.Screen.BLUE;
import static awt.Screen.GREEN;
import static awt.Screen.RED;
import static awt.Screen.WHITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import org.junit.Rule;
import org.junit.Test;

public class DrawingTest {
	@Rule
	public Screen screen = new Screen();

	@Test
	public void canvasPaintDrawsShapesAndTextWhereAndInTheColourTheCallsSay() throws Exception {
		// The vertices (130,10), (150,10) and (130,30) make a right triangle; (133,13) is inside
		// and (148,28) lies beyond the hypotenuse x + y = 160.
		Polygon triangle = new Polygon(new int[] {130, 150, 130}, new int[] {10, 10, 30}, 3);
		screen.paint(g -> {
			g.setColor(new Color(RED));
			g.fillRect(10, 10, 20, 10);
			g.setColor(new Color(BLUE));
			g.drawRect(40, 10, 20, 10);
			g.drawLine(0, 30, 99, 30);
			g.fillOval(70, 5, 20, 20);
			g.fillPolygon(triangle.xpoints, triangle.ypoints, triangle.npoints);
			// A 90 degree arc from 0 degrees is the upper right quarter around (170,20), so
			// (175,15) is filled and (165,25) is not.
			g.fillArc(160, 10, 20, 20, 0, 90);
			g.fillRoundRect(190, 10, 20, 20, 6, 6);
			g.setColor(new Color(0x808080));
			g.fill3DRect(10, 40, 20, 20, true);
			g.setColor(new Color(GREEN));
			g.setFont(new Font("Monospaced", Font.BOLD, 24));
			g.drawString("MM", 40, 60);
		});
		assertEquals(RED, screen.rgb(20, 15));
		assertEquals(BLUE, screen.rgb(40, 15));
		assertEquals("a rectangle outline is hollow", WHITE, screen.rgb(50, 15));
		assertEquals(BLUE, screen.rgb(60, 20));
		assertEquals(BLUE, screen.rgb(90, 30));
		assertEquals(WHITE, screen.rgb(101, 30));
		assertEquals(BLUE, screen.rgb(80, 15));
		assertEquals("the oval leaves its corner", WHITE, screen.rgb(71, 6));
		assertEquals(BLUE, screen.rgb(133, 13));
		assertEquals(WHITE, screen.rgb(148, 28));
		assertEquals(BLUE, screen.rgb(175, 15));
		assertEquals(WHITE, screen.rgb(165, 25));
		assertEquals(BLUE, screen.rgb(200, 20));
		assertEquals(0x808080, screen.rgb(20, 50));
		// For 0x80, brighter divides by 0.7 giving 182 = 0xb6, and darker multiplies by 0.7 giving
		// 89 = 0x59.
		assertEquals("a raised edge is lit at the top", 0xb6b6b6, screen.rgb(20, 40));
		assertEquals("and shaded at the bottom", 0x595959, screen.rgb(20, 59));
		int green = 0;
		// Every second row from y 40 to 58 over x 40 to 79 is sampled, so more than 20 green hits
		// means the glyphs rise above the baseline at y 60.
		for (int x = 40; x < 80; x++) {
			for (int y = 40; y < 60; y += 2) {
				green += screen.rgb(x, y) == GREEN ? 1 : 0;
			}
		}
		assertTrue("the text is drawn above its baseline", green > 20);
		assertEquals(WHITE, screen.rgb(60, 64));

		// The empty paint leaves no shapes, so the former red at (20,15) can only turn green if
		// update first clears with the new background.
		screen.canvas.setBackground(new Color(GREEN));
		screen.paint(g -> {});
		assertEquals("repaint clears through update", GREEN, screen.rgb(20, 15));
	}

	@Test
	public void translateClipXorCopyAndClearActInTheTranslatedSpace() throws Exception {
		Rectangle[] clip = new Rectangle[1];
		screen.paint(g -> {
			// From here, user point (0,0) is surface (100,50).
			g.translate(100, 50);
			g.setColor(new Color(RED));
			g.fillRect(0, 0, 20, 20);
			// XOR gives pixel ^ red ^ blue: over red that is blue, and a second identical fill
			// restores red.
			g.setXORMode(new Color(BLUE));
			g.fillRect(10, 0, 10, 10);
			g.fillRect(10, 10, 10, 10);
			g.fillRect(10, 10, 10, 10);
			g.setPaintMode();
			// Copies surface x 95 to 120, y 50 to 70, 30 to the right; (132,52) comes from the red
			// at (102,52) before clearRect whitens it, and (151,55) lies past the copy.
			g.copyArea(-5, 0, 25, 20, 30, 0);
			g.clearRect(0, 0, 5, 5);
			// The clip is surface x 150 to 160, y 80 to 90, so the 40 by 40 fill shows only there.
			g.clipRect(50, 30, 10, 10);
			g.fillRect(40, 20, 40, 40);
			// The later translate moves the origin onto the clip's corner, so getClipBounds gives
			// 0,0 10x10.
			g.translate(50, 30);
			clip[0] = g.getClipBounds();
		});
		assertEquals("the clip stays where it was on the surface", "0,0 10x10",
				clip[0].x + "," + clip[0].y + " " + clip[0].width + "x" + clip[0].height);
		assertEquals(WHITE, screen.rgb(102, 52));
		assertEquals(RED, screen.rgb(107, 52));
		assertEquals("XOR over the paint colour gives the XOR colour", BLUE, screen.rgb(115, 55));
		assertEquals("XOR twice gives the pixels back", RED, screen.rgb(115, 65));
		assertEquals("copied by 30 from a source cut at 0", RED, screen.rgb(132, 52));
		assertEquals(BLUE, screen.rgb(145, 55));
		assertEquals(WHITE, screen.rgb(151, 55));
		assertEquals(RED, screen.rgb(155, 85));
		assertEquals("clipped away", WHITE, screen.rgb(145, 85));
		assertEquals("clipped away", WHITE, screen.rgb(155, 95));

		int paints = screen.paints;
		// Each round lets SWT run pending paints and then drains the AWT queue, so any repaint
		// copyArea queued would have raised screen.paints.
		for (int i = 0; i < 2; i++) {
			Ui.display().syncExec(() -> Ui.display().update());
			EventQueue.invokeAndWait(() -> {});
		}
		assertEquals("copyArea asks for no repaint", paints, screen.paints);
		// A Graphics from getGraphics starts unclipped, unlike the clipped one above.
		Graphics g = screen.canvas.getGraphics();
		assertTrue("no clip hides nothing", g.hitClip(0, 0, 5, 5));
		g.dispose();
	}
}
