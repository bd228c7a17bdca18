package java.awt.image;

import java.awt.Transparency;
import java.awt.color.ColorSpace;

/**
 * The 
 * <code>ColorModel</code>
 * abstract class provides a set of methods for translating 
 * from specific pixel values (which are either intensities or
 * indices) to color and alpha component form.  These pixel
 * values could be independent pixels or "flattened" pixel
 * elements from an array.
 * 
 * 
 * @see DirectColorModel
 * 
 * @see IndexColorModel
 * 
 * @see ColorSpace
 */
public abstract class ColorModel implements 
                       Transparency 
                       
{
	int transparency;
	boolean hasAlpha = false;
	boolean isAlphaPremultiplied = false;
	int bits[];
	ColorSpace colorSpace;
	
	protected int pixel_bits;
	int transferType;
	/**
	 * A 32-bit ARGB model with alpha in the top byte; this instance is shared by every caller of
	 * getRGBdefault.
	 */
	static ColorModel RgbDefault =
		new DirectColorModel( 32, 0x00FF0000, 0x0000FF00,
				 0x000000FF, 0xFF000000 );

/**
 * Gets the default RGB ColorModel for use by the convenience methods
 * in image reading and writing.
 * @return The default RGB ColorModel used by most convenience methods.
 */
public static ColorModel getRGBdefault() {
	return RgbDefault;
}


/**
 * Constructs a new instance of this class, given the number of bits required to represent
 * a pixel.
 * @param bits The number of bits required to represent a pixel.
 */
public ColorModel( int bits ) {
	ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB );
	int transferType;
	// The transfer type is the smallest holding the pixel: 12 bits gives USHORT, 24 gives INT, and
	// over 32 gives UNDEFINED.
	if(bits > 32)transferType = DataBuffer.TYPE_UNDEFINED;
	else if (bits > 16) transferType = DataBuffer.TYPE_INT;
	else if (bits > 8) transferType = DataBuffer.TYPE_USHORT;
	else transferType = DataBuffer.TYPE_BYTE;
    // No per-component sizes are given, so getComponentSize returns null for models built this
    // way.
    init(bits, null, colorSpace, true, false, Transparency.TRANSLUCENT, transferType);
}

/**
 * Constructs a new instance of this class, given the number of bits required to represent
 * a pixel, an array specifying the bits required for each color and alpha
 * component, a color space, a boolean indicating whether alpha is supported or not, a boolean
 * which indicates if color components are premultiplied or not, the level of transparency as defined
 * in the 
 * <code>Transparency</code>
 * interface, and the transfer type to datatype to use in 
 * this colorcomponent representation.
 * 
 * @param pixelBits The number of bits required to represent a pixel.
 * @param bits The number of bits required to represent each
 * color and alpha component.
 * @param colorSpace The 
 * <code>ColorSpace</code>
 * associated with this ColorModel.
 * @param hasAlpha 
 * <code>true</code>
 * if alpha is supported in this ColorModel, otherwise 
 * <code>false</code>
 * .
 * @param isAlphaPremultiplied 
 * <code>true</code>
 * if the color and alpha components
 * are premultiplied, otherwise 
 * <code>false</code>
 * .
 * @param transparency The level of transparency as defined in the 
 * <code>Transparency</code>
 * interface.
 * One of {OPAQUE, BITMASK, TRANSLUCENT}.
 * @param transferType The data type which will be used to transmit pixel values.
 * One of {TYPE_BYTE, TYPE_SHORT, TYPE_INT, TYPE_FLOAT, TYPE_DOUBLE,
 * or TYPE_UNDEFINED}.
 */
protected ColorModel(int pixelBits, int bits[], ColorSpace colorSpace, boolean hasAlpha,
                     boolean isAlphaPremultiplied, int transparency, int transferType) {
                     
      init(pixelBits, bits, colorSpace, hasAlpha, isAlphaPremultiplied, 
           transparency, transferType);
      
}

/**
 * Called by garbage collector on an object when garbage collection determines
 * that there are no more references to the object.
 */
public void finalize() {
	// Clearing the color space makes getColorSpace fall back to sRGB.
	this.colorSpace = null;
}

void init(int pixelBits, int bits[], ColorSpace colorSpace, boolean hasAlpha,
                     boolean isAlphaPremultiplied, int transparency, int transferType) {
	// The transfer type is stored without checking; only pixel size, component count and
	// transparency are checked.
	if (pixelBits < 1) throw new IllegalArgumentException();
	
	if (bits != null) {
	        // Needs one size per color component plus one for alpha: sRGB with alpha needs at
	        // least 4 entries. A null colorSpace with non-null bits throws NullPointerException.
	        if (bits.length < (colorSpace.getNumComponents() + (hasAlpha? 1 : 0)))
	           throw new IllegalArgumentException();
	}
	
	switch (transparency) {
	   case Transparency.OPAQUE:
	   case Transparency.BITMASK:
	   case Transparency.TRANSLUCENT:
	   break;
	default: 
		throw new IllegalArgumentException();
	}
	this.pixel_bits = pixelBits;
	this.bits = bits;
	this.colorSpace = colorSpace;
	this.hasAlpha = hasAlpha;
	this.isAlphaPremultiplied = isAlphaPremultiplied;
	this.transparency = transparency;
    this.transferType = transferType;
    return;
}

/**
 * Returns the alpha component for the specified pixel, scaled from 0 to 255.
 * The pixel value is specified as an int.
 * 
 * @param pixel A pixel value, specified as an int.
 * @return The value of the alpha component for the specified pixel, scaled from
 * 0 to 255.
 */
public abstract int getAlpha(int pixel);

/**
 * Returns the blue color component for the specified pixel, scaled from 0 to 255 in the
 * default RGB ColorSpace, sRGB. The pixel value is specified as an 
 * int.
 * 
 * @param pixel A pixel value, specified as an int.
 * @return The value of the blue component for the specified pixel, scaled from 0 to 255.
 */
public abstract int getBlue(int pixel);

/**
 * Returns the green color component for the specified pixel, scaled from 0 to 255 in the
 * default RGB ColorSpace, sRGB. The pixel value is specified as an 
 * int.
 * 
 * @param pixel A pixel value, specified as an int.
 * @return The value of the green component for the specified pixel, scaled from 0 to 255.
 */
public abstract int getGreen(int pixel);

/**
 * Returns the number of bits per pixel specified in this ColorModel.
 * @return The number of bits per pixel.
 */
public int getPixelSize() { return pixel_bits; }

/**
 * Returns the red color component for the specified pixel, scaled from 0 to 255 in the
 * default RGB ColorSpace, sRGB. The pixel value is specified as an 
 * int.
 * 
 * @param pixel A pixel value, specified as an int.
 * @return The value of the red component for the specified pixel, scaled from 0 to 255.
 */
public abstract int getRed(int pixel);

/**
 * Returns the color/alpha components for the specified pixel,
 * using the default RGB color space.
 * The pixel is specified as an 
 * int.  Color components are stored in the first 3 (least
 * significant) bytes of the returned value, with the alpha component stored
 * in the 4th byte.
 * 
 * 
 * @param pixel A pixel value, specified as an int.
 * @return The color/alpha components in the default RGB color space,
 * for the specified pixel.
 */
public int getRGB(int pixel) {
// Assumes each component is 0 to 255; the shifts pack them as alpha, red, green, blue from the top
// byte down.
return getAlpha(pixel) << 24 | getRed(pixel) << 16 | getGreen(pixel) << 8 | getBlue(pixel);
}

/**
 * Returns whether or not alpha is supported in this ColorModel.
 * @return 
 * <code>true</code>
 * if this ColorModel supports alpha, 
 * otherwise 
 * <code>false</code>
 * .
 */
public final boolean hasAlpha() {
	return this.hasAlpha;
}

/**
 * Returns whether or not the alpha has premultiplied in this ColorModel.
 * @return 
 * <code>true</code>
 * if the alpha is premultiplied,
 * otherwise 
 * <code>false</code>
 * .
 */
public final boolean isAlphaPremultiplied() {
	return this.isAlphaPremultiplied;
}

/**
 * Returns the 
 * <code>ColorSpace</code>
 * of this ColorModel.
 * @return The 
 * <code>ColorSpace</code>
 * of this ColorModel.
 */
public final ColorSpace getColorSpace() {
		if (this.colorSpace != null) {
			return this.colorSpace;
		}
		// A null color space reads as sRGB, so the component counts stay defined.
		return ColorSpace.getInstance(ColorSpace.CS_sRGB );
}

/**
 * Returns the transparency.  Returns either OPAQUE, BITMASK,
 * or TRANSLUCENT.
 * @return
 * <code>this.transparency</code>
 * of this ColorModel.
 * @see java.awt.Transparency#OPAQUE
 * @see java.awt.Transparency#BITMASK
 * @see java.awt.Transparency#TRANSLUCENT
 */
public int getTransparency() {
	return this.transparency;
}

/**
 * Returns the transfer type.
 * @return The transfer type of this ColorModel.
 */
public final int getTransferType() {

	        return this.transferType;	
}

/**
 * Returns the number of bits for the specified color/alpha component.
 * 
 * @param componentIdx The index of the specified color/alpha component.
 * @return The number of bits for a specified component.
 */
public int getComponentSize(int componentIdx) {
	// Throws NullPointerException when no component sizes were set, and an index error past the
	// array.
	return getComponentSize()[componentIdx];
}

/**
 * Returns an array of the number of bits per color/alpha component.
 * The array contains the color components in the same order in which
 * they are accessed by the ColorModel subclass; typically (but not
 * always) in RGBA order.
 * @return An array of the number of bits per color/alpha component.
 */
public int[] getComponentSize() {
	// The stored array itself is returned, so writes by the caller change this model.
	return bits;
}

void setComponentSize(int[] bits) {
	this.bits = bits;
}

/**
 * Returns the number of color and alpha components in this ColorModel.
 * @return The number of color and alpha components in this ColorModel.
 */
public int getNumComponents() {
	// sRGB with alpha gives 3 + 1 = 4.
	return getNumColorComponents() + ((this.hasAlpha()) ? 1 : 0);
}

/**
 * Returns the number of color components in this ColorModel, as given by
 * its ColorSpace.
 * 
 * @return The number of color components in this ColorModel.
 */
public int getNumColorComponents() {
	return getColorSpace().getNumComponents();
}

/**
 * Compares two color models for equality.  This implementation considers
 * two ColorModels equal when their pixel sizes are equal.
 * 
 * @return 
 * <code>true</code>
 * if the specified ColorModel is the same
 * as this ColorModel.  Otherwise, it returns 
 * <code>false</code>
 * .
 */
public boolean equals(Object obj) {
	if (obj == this) return true;
	if (!(obj instanceof ColorModel)) return false;
	ColorModel cm = (ColorModel) obj;
	// Models with equal pixel size are equal even when masks or alpha differ, so they clash in
	// hashed collections.
	if (getPixelSize() == cm.getPixelSize()) {
		return true;
	}
	return false;
}

/**
 * Returns a hash code for this ColorModel.
 * @return A hash code for this ColorModel.
 */
public int hashCode() {
	// Matches equals, which compares only pixel size.
	return getPixelSize();
}

/**
 * Returns a string description of the ColorModel.
 * @return A 
 * <code>String</code>
 * that describes this ColorModel.
 */
public String toString() {
	return super.toString();
}

} // class ColorModel
