package java.awt.image;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * <p>
 * PixelGrabber is a helper class for {@link Image} allowing a rectangular
 * portion of an <code>Image</code> to be retrieved.
 * </p>
 * <p>
 * The typical procedure for using <code>PixelGrabber</code> to obtain an
 * Image's pixels is as follows:
 * </p>
 * <ul>
 * <li>Obtain a PixelGrabber object by calling a PixelGrabber constructor.</li>
 * <li>Call the grabPixels() or grabPixels(0) method.</li>
 * <li>Call the getPixels() or getColorModel() method to obtain, respectively,
 * the pixels or <code>ColorModel</code>.</li>
 * </ul>
 * 
 * @see ImageProducer
 * @see ImageConsumer
 */
public class PixelGrabber implements ImageConsumer {

	/**
	 * Source that startGrabbing registers this grabber with; production always restarts from it.
	 */
	ImageProducer producer;

	/**
	 * Grab rectangle in image coordinates. A negative width or height stays unresolved until
	 * setDimensions replaces it.
	 */
	Rectangle rect;

	/**
	 * Layout of the destination array: a pixel at (px, py) lands at offset + (py - rect.y) *
	 * scanline + (px - rect.x).
	 */
	int offset, scanline;

	/**
	 * When non-null, holds default-RGB ints. Once set, every later delivery is converted into it.
	 */
	int pixels[];

	boolean forceRGB;

	/**
	 * ImageObserver bits ORed together by the consumer callbacks and read by grabPixels.
	 */
	int status;

	/**
	 * Raw pixel values, int[] or byte[], copied unconverted while no RGB array exists.
	 */
	Object buffer;

	/**
	 * Model the raw buffer values belong to; compared by identity in setPixels.
	 */
	ColorModel lastColorModel;

	/**
	 * <p>
	 * Constructs a <code>PixelGrabber</code> that will try to acquire all
	 * pixels starting at a given x and y location and having the given width
	 * and height. Presumably, the given ints represent values between (0,0)
	 * through (width,height), inclusive, but the call is not checked for
	 * validity until the following <code>grabPixels()</code>
	 * </p>
	 * <p>
	 * Pixels are stored using the given scanline and offset.
	 * </p>
	 * 
	 * @param img
	 *            the Image containing pixels
	 * @param x
	 *            the x location of the left side of the rectangle
	 * @param y
	 *            the y location of the top side of the rectangle
	 * @param w
	 *            the given width of the rectangle
	 * @param h
	 *            the given height of the rectangle
	 * @param rgbm
	 *            if true, convert the pixels to the default RGB format; if
	 *            false, pixels are converted to whatever representation the
	 *            image uses and the caller is responsible for determining how
	 *            the pixels are represented
	 */
	public PixelGrabber(Image img, int x, int y, int w, int h, boolean rgbm) {
		// call main constructor
		this(img, x, y, w, h, null, 0, w);
		// Set after delegation, so setDimensions can allocate the RGB array. The delegated call
		// passes a null array, offset 0 and scansize w, so a negative w also leaves scanline
		// negative until resolved.
		forceRGB = rgbm;
	}

	/**
	 * <p>
	 * Constructs a <code>PixelGrabber</code> that will try to acquire all
	 * pixels starting at a given x and y location and having the given width
	 * and height. Presumably, the given ints represent values between (0,0)
	 * through (width,height), inclusive, but the call is not checked for
	 * validity until the following <code>grabPixels()</code>
	 * </p>
	 * <p>
	 * Pixels are stored using the given scanline and offset and
	 * ColorModel.getRGBdefault(). The array can be retrieved by calling
	 * getPixels() method; it will not be filled in until grabPixels has been
	 * called and completed successfully.
	 * </p>
	 * 
	 * @param img
	 *            the Image containing pixels
	 * @param x
	 *            the x location of the left side of the rectangle
	 * @param y
	 *            the y location of the top side of the rectangle
	 * @param w
	 *            the given width of the rectangle
	 * @param h
	 *            the given height of the rectangle
	 * @param pixs
	 *            array of integers where pixels will be stored
	 * @param off
	 *            offset of pixels
	 * @param scansize
	 *            scan size of pixels
	 */
	public PixelGrabber(Image img, int x, int y, int w, int h,
			int[] pixs, int off, int scansize) {
		this(img.getSource(), x, y, w, h, pixs, off, scansize);
	}

	/**
	 * <p>
	 * Constructs a <code>PixelGrabber</code> that will try to acquire all
	 * pixels produced by the specified ImageProducer object starting at a given
	 * x and y location and having the given width and height. Presumably, the
	 * given ints represent values between (0,0) through (width,height),
	 * inclusive, but the call is not checked for validity until the following
	 * <code>grabPixels()</code>
	 * </p>
	 * <p>
	 * Pixels are stored using the given scanline and offset and
	 * ColorModel.getRGBdefault(). The array will not be filled in until
	 * grabPixels has been called and completed successfully.
	 * </p>
	 * 
	 * @param ip
	 *            The ImageProducer object referred to
	 * @param x
	 *            The x location of the left side of the rectangle
	 * @param y
	 *            The y location of the top side of the rectangle
	 * @param w
	 *            the given width of the rectangle
	 * @param h
	 *            the given height of the rectangle
	 * @param pixs
	 *            the integer array where pixels will be stored
	 * @param off
	 *            the offset of pixels
	 * @param scansize
	 *            the scan size of pixels
	 */
	public PixelGrabber(ImageProducer ip, int x, int y, int w, int h,
			int[] pixs, int off, int scansize) {
		producer = ip;
		// Negative w or h are kept as given; getWidth and getHeight report -1 until setDimensions
		// resolves them.
		rect = new Rectangle(x, y, w, h);
		pixels = pixs;
		offset = off;
		scanline = scansize;
	}

	/**
	 * <p>
	 * Aborts the reconstruction of the <code>Image</code>, without
	 * generating an error.
	 * </p>
	 * <p>
	 * Waiting threads are woken.
	 * </p>
	 */
	public synchronized void abortGrabbing() {
		// Routed through imageComplete so the ABORT bit is set and any thread blocked in
		// grabPixels wakes.
		imageComplete(IMAGEABORTED);
	}

	/**
	 * <p>
	 * Returns the <code>ColorModel</code> last delivered by the producer.
	 * </p>
	 * <p>
	 * If there is none, null is returned.
	 * </p>
	 * <p>
	 * If storing pixels using the default RGB
	 * <code>ColorModel.getRGBdefault</code>, is returned regardless.
	 * </p>
	 * 
	 * @return the <code>ColorModel</code> of the grabbed pixels, or null
	 */
	public synchronized ColorModel getColorModel() {
		// Any RGB array, supplied or converted, holds default-RGB values, so the last delivered
		// model no longer describes it.
		if (pixels != null)
			return ColorModel.getRGBdefault();
		return lastColorModel;
	}

	/**
	 * <p>
	 * Returns the height of the <code>Image</code> calculated from the
	 * <code>grabPixels()</code> method.
	 * </p>
	 * <p>
	 * If the the <code>Image</code> height has not yet been determined, it
	 * returns -1.
	 * </p>
	 * 
	 * @return height of the <code>Image</code> if known; -1 otherwise
	 */
	public synchronized int getHeight() {
		if (rect.height < 0)
			return -1;
		return rect.height;
	}

	/**
	 * Returns the pixels that were acquired from the <code>grabPixels()</code>
	 * calls. If the grabber was constructed storing pixels using the default
	 * RGB storage, the pixels were converted to RGB and stored as ints.
	 * Otherwise the unconverted buffer is returned, which is an array of ints
	 * or of bytes depending on what the producer delivered, or null if no
	 * pixels were delivered.
	 * 
	 * @return the array of pixels
	 */
	public synchronized Object getPixels() {
		if (pixels != null)
			return pixels;
		return buffer;
	}

	/**
	 * <p>
	 * Returns the status of the pixels.
	 * </p>
	 * <p>
	 * The bits are bitwise ORed together, aborted, errored, ready and done. Use
	 * <code>ImageObserver</code> flags.
	 * </p>
	 * 
	 * @return the status of the pixels
	 */
	public synchronized int getStatus() {
		return status;
	}

	/**
	 * Returns the width of the <code>Image</code> calculated from the <code>
	 * grabPixels()</code> method. If the width has not yet been determined it
	 * returns -1.
	 * 
	 * @return the width of the <code>Image</code> if known; -1 otherwise
	 */
	public synchronized int getWidth() {
		if (rect.width < 0)
			return -1;
		return rect.width;
	}

	/**
	 * Requests the indicated rectangle of pixels, and returns when all the
	 * pixels are delivered or an error has occurred. This gives the caller the
	 * opportunity to get the pixels one rectangular area at a time.
	 * 
	 * @return whether the pixels were successfully grabbed
	 * @exception InterruptedException
	 *                if the <code>pixelGrabber()</code> was interrupted
	 */
	public boolean grabPixels() throws InterruptedException {
		return grabPixels(0);
	}

	/**
	 * Requests the indicated rectangle of pixels, and returns when all the
	 * pixels are delivered, an error has occurred, <b>or</b> the specified
	 * amount of time has elapsed.
	 * 
	 * @param ms
	 *            timeout
	 * 
	 * @return <code>true</code> if all pixels were delivered to the consumer;
	 *         <code>false</code> otherwise
	 * 
	 * @exception InterruptedException
	 *                if the <code>pixelGrabber()</code> was interrupted
	 */
	public synchronized boolean grabPixels(long ms)
			throws InterruptedException {
		// Only completion bits are cleared, so a previous frame cannot satisfy this call. ERROR
		// and ABORT persist, so after one of them grabPixels(0) returns false as soon as
		// production has started.
		status &= ~(ImageObserver.ALLBITS | ImageObserver.FRAMEBITS);

	    // Called with the lock held; a producer delivering on this thread re-enters the
	    // synchronized callbacks. wait() below releases the lock for producers on other threads.
	    this.startGrabbing();
	    // Zero means no timeout: wake at least every 500 ms and recheck. A negative ms skips
	    // waiting and reports the current state.
	    if (ms == 0) {
			while (((status & ImageObserver.ALLBITS) <= 0)
					&& ((status & ImageObserver.FRAMEBITS) <= 0)) {
				if (((status & ImageObserver.ERROR) > 0) || ((status & ImageObserver.ABORT) > 0))
					return false;
				wait(500);
			}
		} else if (ms > 0) {
			if (((status & ImageObserver.ALLBITS) <= 0)
					&& ((status & ImageObserver.FRAMEBITS) <= 0)) {
				// A single wait, so it ends early when any imageComplete notifies, even an abort
				// or error.
				wait(ms);
			}
		}

	    // if we haven't received all the pixels or a complete frame, this fails
	    if (((status & ImageObserver.ALLBITS) <= 0) && ((status & ImageObserver.FRAMEBITS) <= 0))
		return false;
	    // otherwise it succeeded
	    return true;
	}

	/**
	 * Indicates the consumer is done with an image being delivered by the
	 * <code>ImageProducer</code>.
	 * 
	 * @param flag
	 *            indicates multiframe imaging
	 */
	public synchronized void imageComplete(int flag) {
		// A failed decode reports IMAGEERROR | IMAGEABORTED, which sets both bits; any other
		// unrecognised flag sets no bit but still wakes waiters.
		if (flag == STATICIMAGEDONE)
			status |= ImageObserver.ALLBITS;
		else if (flag == SINGLEFRAMEDONE)
			status |= ImageObserver.FRAMEBITS;
		else if (flag == IMAGEABORTED)
			status |= ImageObserver.ABORT;
		else if (flag == IMAGEERROR)
			status |= ImageObserver.ERROR;
		else if (flag == (IMAGEERROR | IMAGEABORTED))
			status |= ImageObserver.ERROR | ImageObserver.ABORT;
		notifyAll();
	}

	/**
	 * Sets the <code>ColorModel</code> object to be used for the dimensions
	 * specified.
	 * 
	 * @param model
	 *            default model to set
	 */
	public void setColorModel(ColorModel model) {
		// Only recorded here. setPixels replaces it with each delivery's own model.
		lastColorModel = model;
	}

	/**
	 * Sets the dimensions for an <code>Image</code>. A negative width or
	 * height of the grab rectangle is resolved against these dimensions.
	 * 
	 * @param w
	 *            width of the image
	 * @param h
	 *            height of the image
	 */
	public void setDimensions(int w, int h) {
		// Example: x = 10 with width -1 on a 100-wide image gives rect.width 90.
		status |= ImageObserver.WIDTH | ImageObserver.HEIGHT;

		if (rect.width < 0)
			rect.width = w - rect.x;
		if (scanline < 0)
			scanline = rect.width;
		if (rect.height < 0)
			rect.height = h - rect.y;

		// Allocated only when RGB conversion is forced and the caller gave no array. It is sized
		// width * height without the offset, matching the zero offset of that constructor.
		if(forceRGB && pixels == null)
	     	 pixels = new int[rect.width * rect.height];
	}

	/**
	 * Sets the hints for image delivery.
	 * 
	 * @param flags
	 *            hint
	 */
	public void setHints(int flags) {
	}

	/**
	 * Sets the specified rectangle of pixels.
	 * 
	 * @param x
	 *            the x location
	 * @param y
	 *            the y location
	 * @param w
	 *            the given width
	 * @param h
	 *            the given height
	 * @param model
	 *            the specified <code>ColorModel</code>
	 * @param pix
	 *            array of pixels
	 * @param off
	 *            offset of pixels
	 * @param scansize
	 *            scan size of pixels
	 */
	public void setPixels(int x, int y, int w, int h, ColorModel model, 
			int pix[], int off, int scansize) {
			// Deliveries outside the grab rectangle are ignored entirely and do not set SOMEBITS.
			Rectangle rect2 = rect.intersection(new Rectangle(x, y, w, h));
		if (rect2.isEmpty())
			return;
		status |= ImageObserver.SOMEBITS;

		// If the model changes mid-delivery, raw values already buffered are converted with the
		// old model. From then on everything goes to the RGB array.
		if ((buffer != null) && (lastColorModel != model)) {
			pixels = new int[rect.width * rect.height];
			int[] buf = (int[]) buffer;
			for (int i = 0; i < buf.length; i++)
			    pixels[i] = lastColorModel.getRGB(buf[i]);

			buffer = null;
			lastColorModel = null;
		}

		if (pixels != null) {
			int sx = rect2.x + rect2.width;
			int sy = rect2.y + rect2.height;
			for (int yval = rect2.y; yval < sy; yval++) {
				// Destination index: with rect at (10, 20), scanline 50 and offset 0, pixel (12,
				// 21) goes to 0 + 1 * 50 - 10 + 12 = 52.
				int base = offset + (yval - rect.y) * scanline - rect.x;
				int off2 = (yval - y) * scansize + off - x;
				for (int xval = rect2.x; xval < sx; xval++)
					pixels[base + xval] = model.getRGB(pix[off2 + xval]);
			}
		} else {
			if (buffer == null)
				// new buffer for producer
				buffer = new int[rect.width * rect.height];
			// Remembered so a later delivery with a different model triggers the conversion above.
			lastColorModel = model;

			// fill the buffer up
			int sx = rect2.x + rect2.width;
			int sy = rect2.y + rect2.height;
			for (int yval = rect2.y; yval < sy; yval++) {
				int base = offset + (yval - rect.y) * scanline - rect.x;
				int off2 = (yval - y) * scansize + off - x;
				// Raw copy, one clipped row at a time, with no color conversion.
				System.arraycopy(pix, off2 + rect2.x, buffer, base + rect2.x,
						sx - rect2.x);
			}
		}
	}

	/**
	 * Sets the specified rectangle of pixels.
	 * 
	 * @param x
	 *            the x location
	 * @param y
	 *            the y location
	 * @param w
	 *            the given width
	 * @param h
	 *            the given height
	 * @param model
	 *            the specified <code>ColorModel</code>
	 * @param pix
	 *            array of pixels
	 * @param off
	 *            offset of pixels
	 * @param scansize
	 *            scan size of pixels
	 */
	public void setPixels(int x, int y, int w, int h, ColorModel model, 
			byte pix[], int off, int scansize) {
		Rectangle rect2 = rect.intersection(new Rectangle(x, y, w, h));
		if (rect2.isEmpty())
			return;
		status |= ImageObserver.SOMEBITS;

		if ((buffer != null) && (lastColorModel != model)) {
			pixels = new int[rect.width * rect.height];
			byte[] buf = (byte[]) buffer;
			for (int i = 0; i < buf.length; i++)
			    pixels[i] = lastColorModel.getRGB(buf[i] & 255);

			buffer = null;
			lastColorModel = null;
		}

		if (pixels != null) {
			int sx = rect2.x + rect2.width;
			int sy = rect2.y + rect2.height;
			for (int yval = rect2.y; yval < sy; yval++) {
				int base = offset + (yval - rect.y) * scanline - rect.x;
				int off2 = (yval - y) * scansize + off - x;
				for (int xval = rect2.x; xval < sx; xval++)
					pixels[base + xval] = model.getRGB(pix[off2 + xval] & 255);
			}
		} else {
			if (buffer == null)
				// new buffer for producer
				buffer = new byte[rect.width * rect.height];
			lastColorModel = model;

			// fill the buffer up
			int sx = rect2.x + rect2.width;
			int sy = rect2.y + rect2.height;
			for (int yval = rect2.y; yval < sy; yval++) {
				int base = offset + (yval - rect.y) * scanline - rect.x;
				int off2 = (yval - y) * scansize + off - x;
				System.arraycopy(pix, off2 + rect2.x, buffer, base + rect2.x,
						sx - rect2.x);
			}
		}
	}

	/**
	 * Sets the properties.
	 * 
	 * @param properties
	 *            <code>Hashtable</code> containing properties to be set.
	 */
	public void setProperties(Hashtable properties) {
	}

	/**
	 * Starts grabbing the pixels.
	 */
	public synchronized void startGrabbing() {
		// Registers this object as consumer; the producer then drives the setDimensions, setPixels
		// and imageComplete callbacks.
		producer.startProduction(this);
	}

	/**
	 * Returns the status of the pixels.
	 * 
	 * @return The status of the pixel delivery
	 */
	public synchronized int status() {
		return getStatus();
	}
}
