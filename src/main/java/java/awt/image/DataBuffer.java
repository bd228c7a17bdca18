package java.awt.image;

/**
 * Holds the data of an image. Only the data type constants are used here.
 */
public abstract class DataBuffer {

	/** Data held as bytes. */
	public static final int TYPE_BYTE = 0;

	/** Data held as unsigned shorts. */
	public static final int TYPE_USHORT = 1;

	/** Data held as ints. */
	public static final int TYPE_INT = 3;

	/** The data type is not known. */
	public static final int TYPE_UNDEFINED = 32;
}
