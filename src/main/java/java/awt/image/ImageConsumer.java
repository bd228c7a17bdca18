package java.awt.image;

import java.util.Hashtable;

/**
 * Receives the data of an image from an {@link ImageProducer}.
 */
public interface ImageConsumer {

	/* Hints: the order in which the pixels are delivered. */
	public static final int RANDOMPIXELORDER = 1;
	/**
	 * Hints are bits ORed into one int for setHints; e.g. TOPDOWNLEFTRIGHT | COMPLETESCANLINES is
	 * 6.
	 */
	public static final int TOPDOWNLEFTRIGHT = 2;
	public static final int COMPLETESCANLINES = 4;
	public static final int SINGLEPASS = 8;
	public static final int SINGLEFRAME = 16;

	/* Status given to imageComplete. */
	public static final int IMAGEERROR = 1;
	/**
	 * Unlike the hints these are plain codes, not bits (3 is 1 | 2): compare with ==, not &.
	 */
	public static final int SINGLEFRAMEDONE = 2;
	public static final int STATICIMAGEDONE = 3;
	public static final int IMAGEABORTED = 4;

/**
 * Called when the image or one of its frames is done, or when production
 * failed or was aborted.
 */
public void imageComplete(int status);

public void setColorModel(ColorModel model);

public void setDimensions(int width, int height);

public void setHints(int hintflags);

/**
 * Delivers the pixels of an area, <code>scansize</code> entries per row
 * starting at <code>off</code>.
 */
public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize);

/**
 * As the byte version; area column i, row j is at off + j * scansize + i, e.g. off 0, scansize 10:
 * (2, 1) is at 12.
 */
public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize);

public void setProperties(Hashtable props);
}
