package java.awt;

import java.io.Serializable;

/**
 * A width and a height.
 */
public class Dimension implements Serializable {

	static final long serialVersionUID = 4723952579491349524L;

	/**
	 * The fields are public and unchecked, so a negative width or height is kept as given.
	 */
	public int width;

	public int height;

/**
 * Constructs a dimension of width and height 0.
 */
public Dimension() {
	this(0, 0);
}

public Dimension(int width, int height) {
	this.width = width;
	this.height = height;
}
}
