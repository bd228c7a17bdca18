package java.awt.image;

/**
 * 
 * RGBImageFilter is an abstract superclass for filtering only RGB pixel data.
 * 
 */
public abstract class RGBImageFilter extends
		ImageFilter {

	/** Specifies the ColorModel substituted for origmodel. */
	protected ColorModel newmodel;

	/** Specifies the ColorModel to be replaced by newmodel. */
	protected ColorModel origmodel;

	/** Indicates whether the filter may be applied to the entries of an IndexColorModel. */
	protected boolean canFilterIndexColorModel;

	/**
	 * Constructs an RGBImageFilter that converts pixel representation from
	 * <code>ColorModel</code> to the default to RGB.
	 */
	public RGBImageFilter() {
	}

	/**
	 * Remaps the colormap entries of an IndexColorModel when
	 * canFilterIndexColorModel is true.
	 * 
	 * @param colorModel
	 *            original <code>IndexColorModel</code> for this image
	 * @return IndexColorModel converted from the original IndexColorModel
	 */
	public IndexColorModel filterIndexColorModel(
			IndexColorModel colorModel) {
		int size = colorModel.getMapSize();
		byte[] rgbs = new byte[size * 4];
		for (int i = 0; i < size; i++) {
			// Colormap entries have no position, so -1, -1 is passed as the coordinates.
			int rgb = filterRGB(-1, -1, colorModel.getRGB(i));
			int offset = i * 4;
			// Repacks as R, G, B, A bytes; for example 0x80FF0000 becomes FF, 00, 00, 80.
			rgbs[offset + 0] = (byte) ((rgb >> 16) & 0xff);
			rgbs[offset + 1] = (byte) ((rgb >> 8) & 0xff);
			rgbs[offset + 2] = (byte) ((rgb >> 0) & 0xff);
			rgbs[offset + 3] = (byte) ((rgb >> 24) & 0xff);
		}
		// Same pixel size and transparent index, so the source pixel values still index the new
		// map.
		return new IndexColorModel(colorModel.getPixelSize(), size, rgbs, 0,
				true, colorModel.getTransparentPixel());
	}

	/**
	 * Filters an individual RGB pixel stored in the default RGB color model and
	 * returns the filtered pixel.
	 * 
	 * @param x
	 *            X-coordinate pixel
	 * @param y
	 *            Y-coordinate pixel
	 * @param rgb
	 *            integer pixel in the default RGB color model
	 * 
	 * @return <code>int</code> pixel in the default RGB color model
	 */
	public abstract int filterRGB(int x, int y, int rgb);

	/**
	 * Filters an array of RGB pixels in the default RGB ColorModel and then
	 * passes the filtered pixels on with <code>setPixels()</code> of the
	 * superclass.
	 */
	public void filterRGBPixels(int x, int y, int width,
			int height, int pixels[], int offset, int scansize) {
		int i = offset;
		int xend = x + width;
		int yend = y + height;
		for (int cy = y; cy < yend; cy++) {
			for (int cx = x; cx < xend; cx++) {
				pixels[i] = filterRGB(cx, cy, pixels[i]);
				i++;
			}
			// Skip the row padding: width 3 with scansize 5 skips 2 entries per row.
			i += (scansize - width);
		}
		super.setPixels(x, y, width, height, ColorModel.getRGBdefault(),
				pixels, offset, scansize);
	}

	/**
	 * 
	 * Registers the <code>ColorModel</code> object which will be filtered.
	 * <code>RGBImageFilter</code> subclasses can capture the ColorModel object
	 * in this method.
	 * 
	 * @param colorModel
	 *            default <code>ColorModel</code> object
	 */
	@Override
	public void setColorModel(ColorModel colorModel) {
		ColorModel cm;
		if (canFilterIndexColorModel
				&& (colorModel instanceof IndexColorModel)) {
			IndexColorModel newCM = filterIndexColorModel((IndexColorModel) colorModel);
			// Recorded so that setPixels passes pixels in the original model through unchanged
			// with the filtered map.
			substituteColorModel(colorModel, newCM);
			cm = newCM;
		} else {
			// All other pixels are converted to default RGB before filtering, so downstream is
			// told that model.
			cm = ColorModel.getRGBdefault();
		}
		super.setColorModel(cm);
	}

	@Override
	public void setPixels(int x, int y, int width,
			int height, ColorModel colorModel, int[] pixels, int offset,
			int scansize) {
		if (colorModel == origmodel && newmodel != null) {
			super.setPixels(x, y, width, height, newmodel, pixels, offset,
					scansize);
		} else {
			// Same length as the input, so offset and scansize index it unchanged; the caller's
			// array is not modified.
			int[] tempPixels = new int[pixels.length];
			int i = offset;
			int xend = x + width;
			int yend = y + height;
			for (int cy = y; cy < yend; cy++) {
				for (int cx = x; cx < xend; cx++) {
					tempPixels[i] = colorModel.getRGB(pixels[i]);
					i++;
				}
				i += (scansize - width);
			}
			filterRGBPixels(x, y, width, height, tempPixels, offset, scansize);
		}
	}

	@Override
	public void setPixels(int x, int y, int width,
			int height, ColorModel colorModel, byte[] pixels, int offset,
			int scansize) {
		if (colorModel == origmodel && newmodel != null) {
			super.setPixels(x, y, width, height, newmodel, pixels, offset,
					scansize);
		} else {
			int[] tempPixels = new int[pixels.length];
			int i = offset;
			int xend = x + width;
			int yend = y + height;
			for (int cy = y; cy < yend; cy++) {
				for (int cx = x; cx < xend; cx++) {
					// Masking makes the byte an unsigned index.
					tempPixels[i] = colorModel.getRGB(pixels[i] & 0xff);
					i++;
				}
				i += (scansize - width);
			}
			filterRGBPixels(x, y, width, height, tempPixels, offset, scansize);
		}
	}

	public void substituteColorModel(ColorModel oldCM,
			ColorModel newCM) {
		origmodel = oldCM;
		newmodel = newCM;
	}
}
