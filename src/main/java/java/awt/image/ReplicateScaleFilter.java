package java.awt.image;

import java.util.Hashtable;

/**
 * <p>
 * Scales an image by creating a simple version of the <code>Image</code>,
 * using a single pixel from a source rectangle to fill a rectangular area (of
 * possibly different dimensions) in the destination image.
 * </p>
 * <p>
 * The main advantage of this filter is speed. It quickly distributes the input
 * pixels into the destination <code>Image</code>.
 * </p>
 * 
 * @see AreaAveragingScaleFilter
 * @see FilteredImageSource
 * @see ImageFilter
 */
public class ReplicateScaleFilter extends ImageFilter {

	protected int destWidth;

	protected int destHeight;

	protected int srcWidth;

	protected int srcHeight;

	protected Object outpixbuf;

	protected int[] srccols;

	protected int[] srcrows;

	/**
	 * Constructs a <code>ReplicateScaleFilter</code>. Reduces pixels by
	 * simply eliminating a row or column at certain intervals.
	 * 
	 * @param dstw
	 *            width of the image scaled to
	 * @param dsth
	 *            height of the image scaled to
	 */
	public ReplicateScaleFilter(int dstw, int dsth) {
		// Zero is rejected; a negative value means "use the source size" and is resolved in
		// setDimensions.
		if (dstw == 0 || dsth == 0)
			throw new IllegalArgumentException();
		destWidth = dstw;
		destHeight = dsth;
	}

	/**
	 * Specifies the dimensions of the source image. A negative destination
	 * width or height is replaced by the source one, and the destination
	 * dimensions are passed on to the <code>ImageConsumer</code>.
	 * 
	 * @param w
	 *            width of the source image
	 * @param h
	 *            height of the source image
	 */
	@Override
	public void setDimensions(int w, int h) {
		srcWidth = w;
		srcHeight = h;
		if (destWidth < 0) {
			destWidth = w;
		}
		if (destHeight < 0) {
			destHeight = h;
		}
		// Downstream sees only the destination size.
		super.setDimensions(destWidth, destHeight);
	}

	/**
	 * Replicates the pixels according to the scale factors to select only the
	 * appropriate ones.
	 * 
	 * @param x
	 *            x-coordinate of the source rectangle pixels
	 * @param y
	 *            y-coordinate of the source rectangle pixels
	 * @param w
	 *            width of the source rectangle pixels
	 * @param h
	 *            height of the source rectangle pixels
	 * @param cm
	 *            specified <code>ColorModel</code> object
	 * @param pixels
	 *            integer array containing pixels of the source image
	 * @param off
	 *            offset into the <code>pixels[]</code> array
	 * @param scansize
	 *            distance from one row of pixels to the next in
	 *            <code>pixels[]</code> Subsequently, each new row is scaled
	 *            and passed to the consumer.
	 */
	@Override
	public void setPixels(int x, int y, int w, int h,
			ColorModel cm, int[] pixels, int off, int scansize) {
		int destX, destY, destXEnd, destYEnd;
		int dx, dy, rowoff;
		int lastrowy;

		// Built lazily on the first delivery because it needs the source size from setDimensions;
		// never rebuilt afterwards.
		if (srccols == null || srcrows == null) {
			createMapping();
		}
		if (outpixbuf == null) {
			// One row buffer of destWidth, reused for every output row. The overload called first
			// fixes its element type.
			outpixbuf = new int[destWidth];
		}
		int[] row = (int[]) outpixbuf;

		// Maps the source rectangle to the destination columns and rows whose srccols and srcrows
		// lie inside it, rounding up. For a source 100 wide scaled to 50, x = 10 and w = 20 give
		// columns 5 to 15.
		destX = (destWidth * x + srcWidth - 1) / srcWidth;
		destY = (destHeight * y + srcHeight - 1) / srcHeight;
		// A rectangle that holds none of them gives no column: source 100 wide, destination 10,
		// x = 3 and w = 1 give 1 for both ends, and nothing is sent.
		destXEnd = (destWidth * (x + w) + srcWidth - 1) / srcWidth;
		destYEnd = (destHeight * (y + h) + srcHeight - 1) / srcHeight;

		lastrowy = -1;
		for (dy = destY; dy < destYEnd; dy++) {
			// pixels[srccols[c] + rowoff] equals off + (srcrow - y) * scansize + (srccol - x).
			rowoff = (srcrows[dy] - y) * scansize - x + off;

			// reuse the row buffer when the same source row repeats
			if (srcrows[dy] != lastrowy) {
				for (dx = destX; dx < destXEnd; dx++) {
					row[dx] = pixels[srccols[dx] + rowoff];
				}
			}
			lastrowy = srcrows[dy];

			// Each destination row is sent as its own one-row rectangle read from index destX of
			// the shared buffer.
			super.setPixels(destX, dy, destXEnd - destX, 1, cm, row, destX,
					destXEnd - destX);
		}
	}

	/**
	 * Replicates the pixels according to the scale factors to select only the
	 * appropriate ones.
	 * 
	 * @param x
	 *            x-coordinate of the source rectangle pixels
	 * @param y
	 *            y-coordinate of the source rectangle pixels
	 * @param w
	 *            width of the source rectangle pixels
	 * @param h
	 *            height of the source rectangle pixels
	 * @param cm
	 *            specified <code>ColorModel</code> object
	 * @param pixels
	 *            byte array containing pixels of the source image
	 * @param off
	 *            offset into the <code>pixels[]</code> array
	 * @param scansize
	 *            distance from one row of pixels to the next in
	 *            <code>pixels[]</code> Subsequently, each new row is scaled
	 *            and passed to the consumer.
	 */
	@Override
	public void setPixels(int x, int y, int w, int h,
			ColorModel cm, byte[] pixels, int off, int scansize) {
		int destX, destY, destXEnd, destYEnd;
		int dx, dy, rowoff;
		int lastrowy;

		if (srccols == null || srcrows == null) {
			createMapping();
		}
		if (outpixbuf == null) {
			outpixbuf = new byte[destWidth];
		}
		byte[] row = (byte[]) outpixbuf;

		destX = (destWidth * x + srcWidth - 1) / srcWidth;
		destY = (destHeight * y + srcHeight - 1) / srcHeight;
		destXEnd = (destWidth * (x + w) + srcWidth - 1) / srcWidth;
		destYEnd = (destHeight * (y + h) + srcHeight - 1) / srcHeight;

		lastrowy = -1;
		for (dy = destY; dy < destYEnd; dy++) {
			rowoff = (srcrows[dy] - y) * scansize - x + off;

			// reuse the row buffer when the same source row repeats
			if (srcrows[dy] != lastrowy) {
				for (dx = destX; dx < destXEnd; dx++) {
					row[dx] = pixels[srccols[dx] + rowoff];
				}
			}
			lastrowy = srcrows[dy];

			super.setPixels(destX, dy, destXEnd - destX, 1, cm, row, destX,
					destXEnd - destX);
		}
	}

	/**
	 * Creates arrays of source row and column indices that will be used by
	 * setPixels().
	 */
	void createMapping() {
		int x;
		int y;

		// One extra entry per array. For source width 4 and destination 8: 0,0,1,1,2,2,3,3,4.
		srccols = new int[destWidth + 1];
		for (x = 0; x <= destWidth; x++) {
			srccols[x] = (x * srcWidth / destWidth);
		}

		srcrows = new int[destHeight + 1];
		for (y = 0; y <= destHeight; y++) {
			srcrows[y] = (y * srcHeight / destHeight);
		}
	}

	/**
	 * Sets the properties for the <code>ImageConsumer</code> from the
	 * Hashtable parameter.
	 * 
	 * @param props
	 *            <code>Hashtable</code> containing properties to set for
	 *            the <code>ImageConsumer</code>
	 */
	@Override
	public void setProperties(Hashtable props) {
		// Records the target size, for example "50x30", in a copy before forwarding the properties.
		props = (Hashtable) props.clone();
		setProperty(props, "rescale", "" + destWidth + "x" + destHeight);
		super.setProperties(props);
	}
}
