package java.awt.image;

/**
 * The objects of this class are used
 * for scaling either a
 * <code>{@link java.awt.image.MemoryImageSource MemoryImageSource}</code>
 * or <code>{@link java.awt.image.FileImage FileImage}</code>.
 */
public class AreaAveragingScaleFilter extends ReplicateScaleFilter {
	

	/**
	 * Constructs an object which can scale an image.
	 * 
	 */
public AreaAveragingScaleFilter(int scaleWidth, int scaleHeight) {	  
  // Scaling work is delegated to ReplicateScaleFilter; no averaging is done in this class itself.
  super(scaleWidth,scaleHeight);
}

/**
 *  The <code>setHints()</code>
 *  method simply passes the knowledge up the chain
 *  of filters to the 
 * <code>{@link java.awt.image.ImageConsumer ImageConsumer}</code>
 * objects which can optimize their operations based on
 * how the producers will be delivering the pixels.
 * 
 * @param hints A set of flags indicating how the
 * <code>{@link java.awt.image.ImageProducer ImageProducer}</code>
 * will deliver its pixels
 * 
 */
public void setHints(int hints) {	  
		// Hints pass through unchanged, so consumers further down receive the producer's delivery
		// order as it is.
		super.setHints(hints);
	} 

/**
 * This method should be declared 
 * <code>public</code>,
 * or the 
 * <code>{@link java.awt.image.ImageProducer ImageProducer}</code>
 * will not call it when delivering the pixels for a rectangular area.
 * Note that without a proper 
 * <code>setHints()</code>
 * call made beforehand, it is likely that the 
 * <code>{@link java.awt.image.ImageProducer ImageProducer}</code>
 * will not deliver the pixels using this method.
 * 
 *
 * @param x The x location of the rectangular region of pixels
 * @param y The y location of the rectangular region of pixels
 * @param w The width of the rectangular region of pixels
 * @param h The height of the rectangular region of pixels
 * @param model The color model which applies to all pixels
 * delivered in this call
 * @param pixels An array of pixels in 1 byte per pixel RGB format 
 * delivered in top to bottom order
 * @param off The offset into the pixels array of the first pixel for this blob
 * @param scansize The stride to the next row of pixels in the pixels array
 * 
 */
public void setPixels(int x, int y, int w, int h, ColorModel model,
		byte pixels[], int off, int scansize) {	  
	// Byte pixels pass straight to the replicating scaler, so output samples are picked, not
	// averaged over an area.
	super.setPixels(x, y, w, h, model, pixels, off, scansize);
} 

/**
 * This method should be declared 
 * <code>public</code>,
 * or the 
 * <code>{@link java.awt.image.ImageProducer ImageProducer}</code>
 * will not call it when delivering the pixels for a rectangular area.
 * Note that without a proper 
 * <code>setHints()</code>
 * call made beforehand, it is likely that the 
 * <code>{@link java.awt.image.ImageProducer ImageProducer}</code>
 * will not deliver the pixels using this method.
 * 
 *
 * @param x The x location of the rectangular region of pixels
 * @param y The y location of the rectangular region of pixels
 * @param w The width of the rectangular region of pixels
 * @param h The height of the rectangular region of pixels
 * @param model The color model which applies to all pixels
 * delivered in this call
 * @param pixels An array of pixels in 4 byte per pixel RGB format 
 * delivered in top to bottom order
 * @param off The offset into the pixels array of the first pixel for this blob
 * @param scansize The stride to the next row of pixels in the pixels array
 * 
 */
public void setPixels(int x, int y, int w, int h, ColorModel model,
		int pixels[], int off, int scansize) {
	// Int pixels take the same pass-through path as the byte overload.
	super.setPixels(x, y, w, h, model, pixels, off, scansize);
	
} 
} // class AreaAveragingScaleFilter
