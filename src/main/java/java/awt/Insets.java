package java.awt;

import java.io.Serializable;

/**
 * The space a container leaves at each of its borders.
 */
public class Insets implements Cloneable, Serializable {

	static final long serialVersionUID = -2272572637695466749L;

	public int top;

	public int left;

	public int bottom;

	public int right;

public Insets(int top, int left, int bottom, int right) {
	this.top = top;
	this.left = left;
	this.bottom = bottom;
	this.right = right;
}

/**
 * Returns a copy of these insets.
 */
public Object clone() {
	try {
		// Object.clone copies the four int fields, which is all the state there is, so the copy
		// shares nothing.
		return super.clone();
	} catch (CloneNotSupportedException e) {
		// Cannot happen, this class is Cloneable.
		throw new InternalError();
	}
}
}
