package java.awt;

import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics draws onto a component or an image: lines, shapes, text and images in the current
 * color and font, within the current clip, relative to the current origin.
 */
public abstract class Graphics {

	protected Graphics() {
	}

	/**
	 * Answers a new Graphics with the same state as this one.
	 */
	public abstract Graphics create();

	/**
	 * Answers a new Graphics whose origin is moved to (x, y) and whose clip is cut to the given
	 * size there.
	 */
	public Graphics create(int x, int y, int width, int height) {
		Graphics g = create();
		// Translating first makes the clip's (0, 0) the old (x, y).
		g.translate(x, y);
		g.clipRect(0, 0, width, height);
		return g;
	}

	public abstract void translate(int x, int y);

	public abstract Color getColor();

	public abstract void setColor(Color c);

	public abstract void setPaintMode();

	public abstract void setXORMode(Color c1);

	public abstract Font getFont();

	public abstract void setFont(Font font);

	public FontMetrics getFontMetrics() {
		return getFontMetrics(getFont());
	}

	public abstract FontMetrics getFontMetrics(Font f);

	public abstract Rectangle getClipBounds();

	public abstract void clipRect(int x, int y, int width, int height);

	public abstract void setClip(int x, int y, int width, int height);

	public abstract Shape getClip();

	public abstract void setClip(Shape clip);

	public abstract void copyArea(int x, int y, int width, int height, int dx, int dy);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void fillRect(int x, int y, int width, int height);

	/**
	 * Draws the outline of the rectangle, which covers width + 1 by height + 1 pixels.
	 */
	public void drawRect(int x, int y, int width, int height) {
		// A negative size draws nothing. A zero width or height draws a single line.
		if (width < 0 || height < 0) {
			return;
		}
		drawLine(x, y, x + width, y);
		drawLine(x + width, y, x + width, y + height);
		drawLine(x + width, y + height, x, y + height);
		drawLine(x, y + height, x, y);
	}

	public abstract void clearRect(int x, int y, int width, int height);

	public abstract void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

	public abstract void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

	/**
	 * Draws the outline of the rectangle as if lit from the top left: the top and left edges in
	 * a brighter shade of the current color and the bottom and right edges in a darker one when
	 * raised, the other way round when sunk. The current color is kept.
	 */
	public void draw3DRect(int x, int y, int width, int height, boolean raised) {
		// The four lines are split so that each pixel is drawn once, covering width + 1 by height
		// + 1. The left edge runs the full height, the top runs from x + 1 to x + width - 1, the
		// bottom from x + 1 to x + width, and the right from y to y + height - 1.
		Color c = getColor();
		setColor(shade(c, raised));
		drawLine(x, y, x, y + height);
		drawLine(x + 1, y, x + width - 1, y);
		setColor(shade(c, !raised));
		drawLine(x + 1, y + height, x + width, y + height);
		drawLine(x + width, y, x + width, y + height - 1);
		// Restores the caller's color, which the shading lines replaced.
		setColor(c);
	}

	/**
	 * Fills the rectangle (width by height pixels) with a 3D edge like draw3DRect's; a sunk
	 * rectangle is filled in the darker shade.
	 */
	public void fill3DRect(int x, int y, int width, int height, boolean raised) {
		Color c = getColor();
		if (!raised) {
			setColor(shade(c, false));
		}
		// The fill stops one pixel inside on every side, leaving room for the edge lines.
		fillRect(x + 1, y + 1, width - 2, height - 2);
		setColor(shade(c, raised));
		// Edges sit at x + width - 1 and y + height - 1, so unlike draw3DRect the result covers
		// exactly width by height pixels.
		drawLine(x, y, x, y + height - 1);
		drawLine(x + 1, y, x + width - 2, y);
		setColor(shade(c, !raised));
		drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
		drawLine(x + width - 1, y, x + width - 1, y + height - 2);
		setColor(c);
	}

	/**
	 * Answers c made brighter (each component divided by 0.7; components between 1 and 2, or all
	 * three of black, are first lifted to 3 so that they grow too) or darker (each times 0.7).
	 */
	private static Color shade(Color c, boolean brighter) {
		int[] rgb = {c.getRed(), c.getGreen(), c.getBlue()};
		boolean black = (rgb[0] | rgb[1] | rgb[2]) == 0;
		for (int i = 0; i < 3; i++) {
			if (brighter) {
				// Without the lift, 1 and 2 would stay put, since (int) (2 / 0.7) is 2, and 0
				// would stay 0. Examples: 1 is lifted to 3 and becomes 4; 200 becomes 285, clipped
				// to 255. Zero components of a non-black color stay 0.
				int v = rgb[i] < 3 && (rgb[i] > 0 || black) ? 3 : rgb[i];
				rgb[i] = Math.min(255, (int) (v / 0.7));
			} else {
				// Truncates, so 100 becomes 70 and 1 becomes 0.
				rgb[i] = (int) (rgb[i] * 0.7);
			}
		}
		// Packed as 0xRRGGBB.
		return new Color((rgb[0] << 16) | (rgb[1] << 8) | rgb[2]);
	}

	public abstract void drawOval(int x, int y, int width, int height);

	public abstract void fillOval(int x, int y, int width, int height);

	public abstract void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	public abstract void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	public abstract void drawPolyline(int[] xPoints, int[] yPoints, int nPoints);

	public abstract void drawPolygon(int[] xPoints, int[] yPoints, int nPoints);

	public abstract void fillPolygon(int[] xPoints, int[] yPoints, int nPoints);

	public abstract void drawString(String str, int x, int y);

	public abstract void drawString(AttributedCharacterIterator iterator, int x, int y);

	public abstract boolean drawImage(Image img, int x, int y, ImageObserver observer);

	public abstract boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer);

	public abstract boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer);

	public abstract boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer);

	public abstract boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer);

	public abstract boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bgcolor, ImageObserver observer);

	/**
	 * Releases what this Graphics holds; it must not be used afterwards.
	 */
	public abstract void dispose();

	/**
	 * Same as getClipBounds().
	 */
	public Rectangle getClipRect() {
		return getClipBounds();
	}

	/**
	 * Answers whether the rectangle meets the clip; with no clip everything is drawn, so true.
	 */
	public boolean hitClip(int x, int y, int width, int height) {
		Rectangle clip = getClipBounds();
		// An empty rectangle never hits a clip, because Rectangle.intersects answers false for it.
		return clip == null || clip.intersects(new Rectangle(x, y, width, height));
	}
}
