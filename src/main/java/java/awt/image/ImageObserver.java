package java.awt.image;

import java.awt.Image;

/**
 * Told about an image while it is being loaded. The flags are bits, combined
 * with <code>|</code>.
 */
public interface ImageObserver {

	/** The width is known. */
	public static final int WIDTH = 1;

	/** The height is known. */
	public static final int HEIGHT = 2;

	/** The properties are known. */
	public static final int PROPERTIES = 4;

	/** More pixels are known, in the given area. */
	public static final int SOMEBITS = 8;

	/** A frame of a multi frame image is complete. */
	public static final int FRAMEBITS = 16;

	/** The image is complete. */
	public static final int ALLBITS = 32;

	/** Loading failed. */
	public static final int ERROR = 64;

	/** Loading was aborted. */
	public static final int ABORT = 128;

/**
 * Called with what is now known of <code>img</code>; answers false when no
 * further updates are wanted.
 */
public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height);
}
