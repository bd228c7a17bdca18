package java.awt;

/**
 * The kinds of transparency a color model can have.
 */
public interface Transparency {

	/** All pixels are fully opaque. */
	public static final int OPAQUE = 1;

	/** Pixels are either fully opaque or fully transparent. */
	public static final int BITMASK = 2;

	/** Pixels may have any alpha value. */
	public static final int TRANSLUCENT = 3;

/**
 * Returns OPAQUE, BITMASK or TRANSLUCENT.
 */
public int getTransparency();
}
