/*
 * Decodes an image and delivers its first frame to AWT ImageConsumers in a single pass. Subclasses
 * supply the bytes through openStream or override getImageData. startProduction registers the
 * consumer, fetches the frames, converts the pixels and sends dimensions, color model, hints,
 * pixels and completion to each registered consumer, then clears the list. When decoding fails,
 * getImageData itself reports the error status to the registered consumers.
 */
package com.ibm.oti.awt.image;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public abstract class SWTImageProducer implements ImageProducer {
	/**
	 * Consumers waiting for the next delivery; the synchronized methods below guard each access
	 * made through them.
	 */
	Vector fConsumers;
	public SWTImageProducer () {
		fConsumers = new Vector ();
	}
/**
 * Adding a consumer that is already registered does nothing, so each consumer appears at most
 * once.
 */
public synchronized void addConsumer(ImageConsumer ic) {
	if (isConsumer (ic))
		return;
	fConsumers.addElement (ic);
}
public synchronized boolean isConsumer(ImageConsumer ic) {
	return fConsumers.contains (ic);
}
public synchronized void removeConsumer(ImageConsumer ic) {
	fConsumers.removeElement (ic);
}
public void requestTopDownLeftRightResend(ImageConsumer ic) {
	// the data is always delivered top down, left to right
}
public void startProduction(ImageConsumer imageConsumer) {
	addConsumer (imageConsumer);
	// Any failure here has already been reported to the consumers through imageComplete, so the
	// method just returns.
	ImageData[] imageData = getImageData ();
	if (imageData == null || imageData.length == 0)
		return;
	// only the first frame is delivered
	ImageData data = imageData [0];
	Hashtable properties = new Hashtable ();
	Object pixels;
	// Up to 8 bits deep, each pixel is a palette index and fits in a byte; deeper data is read as
	// int values.
	if (data.depth <= 8) {
		byte[] bpixels = new byte[data.width * data.height];
		data.getPixels(0, 0, bpixels.length, bpixels, 0);
		pixels = bpixels;
	} else {
		int[] ipixels = new int[data.width * data.height];
		data.getPixels(data.x, data.y, ipixels.length, ipixels, 0);
		pixels = ipixels;
	}
	for (int i = 0; i < fConsumers.size (); i++) {
		ImageConsumer ic = (ImageConsumer) fConsumers.elementAt (i);
		// Any consumer other than an SWTImageConsumer gets the default ARGB model whenever alpha
		// data exists, because alpha can only reach it inside the pixel values.
		ColorModel colorModel = getColorModel (data);
		if (!(ic instanceof SWTImageConsumer)) {
			if (data.alphaData != null)
				colorModel = ColorModel.getRGBdefault(); 
		}
		ic.setDimensions(data.width, data.height);
		ic.setProperties(properties);
		ic.setColorModel(colorModel);
		ic.setHints(ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
		if (data.depth <= 8) {
			ic.setPixels(data.x, data.y, data.width, data.height, colorModel, (byte[]) pixels, 0, data.width);
		} else {
			if (!(ic instanceof SWTImageConsumer)) {
				if (data.alphaData != null && data.alphaData.length > 0) {
					int[] pixelData = (int[]) pixels; 
					for (int j = 0; j < pixelData.length; j++) {
						// Puts the alpha byte in the top 8 bits, e.g. 0x80 sign-extends, shifts to
						// 0x80000000 and survives the mask. The array is shared by every consumer
						// in the loop, and repeating the OR leaves it unchanged.
						pixelData[j] |= ((data.alphaData[j] << 24) & 0xFF000000);
					}
					pixels = pixelData;
				}
			}
			ic.setPixels(data.x, data.y, data.width, data.height, colorModel, (int[]) pixels, 0, data.width);
		}
		// Let the BBImage know about alphaData, if it is indeed a BBImage
		if (ic instanceof SWTImageConsumer) {
			SWTImageConsumer sic = (SWTImageConsumer) ic;
			sic.setAlphaData (data);
		}
		ic.imageComplete (ImageConsumer.STATICIMAGEDONE);
	}
	// Each consumer gets one delivery and must call startProduction again for another.
	fConsumers.removeAllElements ();
}
ImageData[] getImageData () {
	Throwable swtError = null;
	ImageData[] imageData = null;
	// Starts as IMAGEERROR (1); adding IMAGEABORTED (4) gives 5. If openStream returns null,
	// consumers receive 1.
	int status = ImageConsumer.IMAGEERROR;
	InputStream is = openStream ();
	if (is != null) {
		try {
			ImageLoader loader = new ImageLoader();
			imageData = loader.load (is);
			imageData = normalizeImageData (imageData, loader);
		} catch (SWTException e) {
			swtError = e;
			// An unsupported format leaves the status as IMAGEERROR alone; any other failure also sets
			// IMAGEABORTED.
			if (e.code != SWT.ERROR_UNSUPPORTED_FORMAT) status |= ImageConsumer.IMAGEABORTED;
		} catch (SWTError e) {
			swtError = e;
			status |= ImageConsumer.IMAGEABORTED;
		} catch (IllegalArgumentException e) {
			swtError = e;
			status |= ImageConsumer.IMAGEABORTED;
		} finally {
			// the loader closes the stream only after a successful decode
			try {
				is.close ();
			} catch (IOException e) {
			}
		}
	}
	if (imageData == null || imageData.length == 0 || swtError != null) {
		for (int i = 0; i < fConsumers.size (); i++) {
			ImageConsumer ic = (ImageConsumer) fConsumers.elementAt (i);
			ic.imageComplete (status);
		}
	}
	return imageData;
}
/**
 * Places frames onto the loader's logical screen. If its width and height are both 0, the frames
 * are returned unchanged.
 */
ImageData[] normalizeImageData (ImageData[] imageData, ImageLoader loader) {
	if (loader.logicalScreenWidth == 0 && loader.logicalScreenHeight == 0) {
		return imageData;
	}
	for (int i = 0; i < imageData.length; i++) {
		// A frame whose right and bottom edges already reach the screen edges is kept as it is.
		if (imageData[i].x + imageData[i].width != loader.logicalScreenWidth ||
				imageData[i].y + imageData[i].height != loader.logicalScreenHeight) {
			ImageData newImageData = createNormalizedImageData (imageData[i], loader);
			int[] destPixels = new int[newImageData.width * newImageData.height];
			// The area outside the frame is filled with the transparent pixel, or with the
			// background pixel if there is none.
			int fillPixel = newImageData.transparentPixel == -1 ? loader.backgroundPixel : newImageData.transparentPixel;
			Arrays.fill(destPixels, fillPixel);
			newImageData.setPixels(0, 0, destPixels.length, destPixels, 0);
			// The copy is clipped to the screen. For example, a 100x80 screen and a 50x40 frame at
			// (10,20) give 50 by 40, so rows 0 to 39 land at y 20 to 59.
			int fetchWidth = Math.min (loader.logicalScreenWidth-imageData[i].x, imageData[i].width);
			int fetchHeight = Math.min (loader.logicalScreenHeight-imageData[i].y, imageData[i].height);
			int[] srcPixels = new int [Math.max (fetchWidth, 0)];
			if (fetchWidth > 0) {
				for (int j = 0; j < fetchHeight; j++) {
					imageData[i].getPixels(0, j, fetchWidth, srcPixels, 0);
					newImageData.setPixels(imageData[i].x, imageData[i].y + j, fetchWidth, srcPixels, 0);
				}
			}
			imageData[i] = newImageData;
		}
	}
	return imageData;
}
ImageData createNormalizedImageData (ImageData imageData, ImageLoader loader) {
	// The new frame keeps the source depth and palette, so pixel values copy across unchanged.
	ImageData newImageData = new ImageData (loader.logicalScreenWidth, loader.logicalScreenHeight, imageData.depth, imageData.palette);
	newImageData.transparentPixel = imageData.transparentPixel;
	newImageData.type = imageData.type;
	newImageData.x = 0;
	newImageData.y = 0;
	newImageData.disposalMethod = imageData.disposalMethod;
	newImageData.delayTime = imageData.delayTime;
	return newImageData;
}
InputStream openStream () {
	return null;
}
ColorModel getColorModel (ImageData data) {
	return createColorModel (data);
}
/**
 * A direct palette maps to a DirectColorModel built from its masks. An indexed palette maps to an
 * IndexColorModel built from its RGB table.
 */
public static ColorModel createColorModel(ImageData data) {
	PaletteData paletteData = data.palette;
	if (paletteData.isDirect) {
		return new DirectColorModel(data.depth, paletteData.redMask, paletteData.greenMask, paletteData.blueMask);
	}
	RGB[] rgbs = paletteData.getRGBs();
	int size = rgbs.length;
	byte[] reds = new byte[size];
	byte[] greens = new byte[size];
	byte[] blues = new byte[size];
	for (int i = 0; i < size; i++) {
		RGB rgb = rgbs[i];
		reds[i] = (byte)rgb.red;
		greens[i] = (byte)rgb.green;
		blues[i] = (byte)rgb.blue;
	}
	int tIndex = data.transparentPixel;
	// A transparent index outside the palette is dropped. For example, index 20 with 16 entries
	// becomes -1, meaning no transparency.
	if (tIndex >= size) tIndex = -1;
	return new IndexColorModel(data.depth, size, reds, greens, blues, tIndex);
}
}
