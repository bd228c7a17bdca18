package java.awt;

/**
 * A closed area bounded by the lines between its points.
 */
public class Polygon implements Shape {

	public int npoints;

	public int[] xpoints;

	public int[] ypoints;

/**
 * Constructs a polygon of the first <code>npoints</code> points of the
 * arrays. The arrays are copied, so translating the polygon leaves them as
 * they are.
 */
public Polygon(int[] xpoints, int[] ypoints, int npoints) {
	this.npoints = npoints;
	// The arrays are sized exactly to npoints. A negative npoints throws here, and source arrays
	// shorter than npoints make arraycopy throw.
	this.xpoints = new int[npoints];
	this.ypoints = new int[npoints];
	System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
	System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
}

/**
 * Returns the smallest rectangle holding all points; empty, at the origin, if
 * there are none.
 */
public Rectangle getBounds() {
	if (npoints == 0) return new Rectangle();
	int minX = xpoints[0], maxX = minX, minY = ypoints[0], maxY = minY;
	for (int i = 1; i < npoints; i++) {
		minX = Math.min(minX, xpoints[i]);
		maxX = Math.max(maxX, xpoints[i]);
		minY = Math.min(minY, ypoints[i]);
		maxY = Math.max(maxY, ypoints[i]);
	}
	// Width and height are the spans between the extreme points. For example, x values 2 to 7 give
	// width 5, and a single point gives an empty rectangle.
	return new Rectangle(minX, minY, maxX - minX, maxY - minY);
}

/**
 * Moves every point by <code>dx</code> and <code>dy</code>.
 */
public void translate(int dx, int dy) {
	for (int i = 0; i < npoints; i++) {
		xpoints[i] += dx;
		ypoints[i] += dy;
	}
}
}
