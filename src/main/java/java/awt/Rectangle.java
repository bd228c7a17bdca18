package java.awt;

import java.io.Serializable;

/**
 * An area given by its upper left corner, its width and its height. A rectangle
 * whose width or height is not positive is empty.
 */
public class Rectangle implements Shape, Serializable {

	static final long serialVersionUID = -4345857070255674764L;

	public int x;

	public int y;

	public int width;

	public int height;

/**
 * Constructs an empty rectangle at the origin.
 */
public Rectangle() {
	this(0, 0, 0, 0);
}

/**
 * Constructs a rectangle at the origin with the given size.
 */
public Rectangle(int width, int height) {
	this(0, 0, width, height);
}

public Rectangle(int x, int y, int width, int height) {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
}

/**
 * Returns the area common to this rectangle and <code>r</code>. When they do
 * not overlap the result is empty (its width or height is not positive).
 */
public Rectangle intersection(Rectangle r) {
	// For example, (0, 0, 10, 10) and (5, 5, 10, 10) give (5, 5, 5, 5). Disjoint (0, 0, 2, 2) and
	// (5, 0, 2, 2) give width -3.
	int x1 = Math.max(x, r.x);
	int y1 = Math.max(y, r.y);
	int x2 = Math.min(x + width, r.x + r.width);
	int y2 = Math.min(y + height, r.y + r.height);
	return new Rectangle(x1, y1, x2 - x1, y2 - y1);
}

/**
 * Answers true if this rectangle and <code>r</code> are both not empty and
 * overlap.
 */
public boolean intersects(Rectangle r) {
	if (isEmpty() || r.isEmpty()) return false;
	// The long casts keep x + width from wrapping around near Integer.MAX_VALUE.
	return (long) r.x + r.width > x && (long) x + width > r.x
		&& (long) r.y + r.height > y && (long) y + height > r.y;
}

/**
 * Answers true if the width or the height is not positive.
 */
public boolean isEmpty() {
	return width <= 0 || height <= 0;
}

/**
 * Moves this rectangle by <code>dx</code> and <code>dy</code>.
 */
public void translate(int dx, int dy) {
	x += dx;
	y += dy;
}

/**
 * Returns the smallest rectangle that holds both this rectangle and <code>r</code>.
 */
public Rectangle union(Rectangle r) {
	// Empty rectangles are not skipped. A union with (0, 0, 0, 0) still stretches the result to
	// the origin.
	int x1 = Math.min(x, r.x);
	int y1 = Math.min(y, r.y);
	int x2 = Math.max(x + width, r.x + r.width);
	int y2 = Math.max(y + height, r.y + r.height);
	return new Rectangle(x1, y1, x2 - x1, y2 - y1);
}
}
