package java.awt.image;

/**
 * Thrown when the layout of image data is invalid, such as a region that does
 * not lie within the image.
 */
public class RasterFormatException extends RuntimeException {

/** Constructs a new instance of this class with its walkback filled in. */
public RasterFormatException(String s) {
	// Unchecked, so callers need not declare it; s is the detail message.
	super(s);
}
}
