package java.awt;

import java.io.Serializable;

/**
 * A location in integer coordinates.
 */
public class Point implements Serializable {

	static final long serialVersionUID = -5276940640259749850L;

	public int x;

	public int y;

/**
 * Constructs a point at the origin.
 */
public Point() {
	this(0, 0);
}

public Point(int x, int y) {
	// Public, mutable fields; callers may change x and y at any time.
	this.x = x;
	this.y = y;
}
}
