/*
 * Collects pixels that an AWT ImageProducer pushes into one SWT ImageData. When the producer
 * reports completion, it turns that data into an SWT Image stored in the given IBBImage.
 * setDimensions and setColorModel come first, setPixels lazily allocates the buffer from them and
 * fills it block by block, and imageComplete consumes the buffer. Progress is reported to the
 * IBBImage throughout.
 */
package com.ibm.oti.awt.image;

import com.ibm.oti.awt.Util;

import java.awt.AWTError;
import java.awt.MediaTracker;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.util.Hashtable;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * A SWTImageConsumer helps convert AWT pixel data to SWT ImageData.
 */

public class SWTImageConsumer implements ImageConsumer
{
	IBBImage fBBImage;
	/**
	 * These stay -1 until setDimensions runs; setPixels sizes its buffer from them, so
	 * setDimensions must come first.
	 */
	int fWidth = -1;
	int fHeight = -1;
	ColorModel fModel;
	Hashtable fProperties;
	int fHints;
	int fStatus;
	/**
	 * Pending pixel buffer; it is null until the first setPixels and again after imageComplete, so
	 * each new pass allocates a fresh one.
	 */
	ImageData tImageData;
	
	public SWTImageConsumer(IBBImage bbImage)
	{
		fBBImage = bbImage;
	}
	
	public void imageComplete(int status)
	{
		fStatus = status;
		if (tImageData == null) // don't create Image if we got no pixel data (that we could use)
        {
            // No pixels arrived, so an error is reported, plus an abort for any status above
            // IMAGEERROR. For example, IMAGEABORTED (4) gives ERRORED|ABORTED and ERROR+ABORT
            // (64+128=192).
            int ics = MediaTracker.ERRORED;
            int observerStatus = ImageObserver.ERROR;
            if (status > ImageConsumer.IMAGEERROR)
            {
                ics |= MediaTracker.ABORTED;
                observerStatus += ImageObserver.ABORT;
            }
            fBBImage.setImageCompletionStatus(ics);
            fBBImage.notifyObservers(observerStatus, 0, 0, 0, 0);
			return;
        }
        fBBImage.setImageCompletionStatus(MediaTracker.LOADING);
		// The previous SWT image is released before its replacement is created.
		fBBImage.disposeImage();
        Throwable swtError = null;
		Image swtImage = null; 
	    // Creation failures from SWT are caught and turned into an errored, aborted status instead
	    // of propagating to the producer.
	    try {
			swtImage = new Image(Util.getDisplay(), tImageData);
		} catch (IllegalArgumentException e) {
			swtError = e;
		} catch (SWTException e) {
			swtError = e;
		} catch (SWTError e) {
			swtError = e;
		}
        if (swtImage != null && swtError == null)
        {
        	Rectangle bounds = swtImage.getBounds();
        	fBBImage.setSWTImage(swtImage, tImageData.data.length);
			fBBImage.setImageCompletionStatus(MediaTracker.COMPLETE);
        	fBBImage.notifyObservers(ImageObserver.ALLBITS, 0, 0,
					bounds.width, bounds.height);
			tImageData = null;
        } 
        else 
        {
	    	fBBImage.setImageCompletionStatus(MediaTracker.ERRORED | MediaTracker.ABORTED);
	    	fBBImage.notifyObservers(ImageObserver.ERROR | ImageObserver.ABORT,
					0, 0, 0, 0);
			tImageData = null;
        }
	}
	
	public void setColorModel(ColorModel colorModel)
	{
		fModel = colorModel;
	}
	
	public void setDimensions(int width, int height)
	{
		fWidth = width;
		fHeight = height;
		fBBImage.notifyObservers(	ImageObserver.HEIGHT | ImageObserver.WIDTH, 
									0, 0, width, height);
	}
	
	public void setHints(int hints)
	{
		fHints = hints;
	}
	
	public void setPixels(int x, int y, int w, int h, ColorModel cm,
			int[] p, int off, int scan)
	{
		if (tImageData == null)
			tImageData = createImageData(fWidth, fHeight, cm);
		int yend = y + h;
		int srcOff = off;
		// Copies one row at a time, advancing by scan: x=0, y=2, w=4, h=2, off=10, scan=8 fills
		// row 2 from p[10..13] and row 3 from p[18..21].
		for (int cy = y; cy < yend; cy++)
		{
			tImageData.setPixels(x, cy, w, p, srcOff);
			srcOff += scan;
		}
		// Alpha is extracted only with global alpha support and a 24-bit buffer whose model can
		// carry it; a block whose alphas are all 0xff clears alphaData so no mask is kept.
		if (Util.gAlphaChannelSupport && hasAlphaData(tImageData, cm)) {
			byte[] alphas = new byte[w];
			srcOff = off;
			boolean hasAlpha = false;
			for (int cy = y; cy < yend; cy++) {
		 		for (int j = 0; j < w; j++) {
		 			alphas[j] =(byte)(0xff & cm.getAlpha(p[srcOff + j]));
		 			if (!hasAlpha && alphas[j] != (byte)0xff)
		 				hasAlpha = true;
		 		}
		 		tImageData.setAlphas(x, cy, w, alphas, 0);
		 		srcOff += scan;
		 	}
			if (!hasAlpha) {
				tImageData.alphaData = null;
			}
		}
		fBBImage.notifyObservers(ImageObserver.SOMEBITS, x, y, w, h);
	}
	
	public void setPixels(int x, int y, int w, int h, ColorModel cm,
			byte[] p, int off, int scan)
	{
		if (tImageData == null)
			tImageData = createImageData(fWidth, fHeight, cm);
		int yend = y + h;
		int srcOff = off;
		for (int cy = y; cy < yend; cy++)
		{
			// Same row copy as the int variant, reading one byte per pixel.
			tImageData.setPixels(x, cy, w, p, srcOff);
			srcOff += scan;
		}
		if (Util.gAlphaChannelSupport && hasAlphaData(tImageData, cm)) {
			byte[] alphas = new byte[w];
			srcOff = off;
			boolean hasAlpha = false;
			for (int cy = y; cy < yend; cy++) {
		 		for (int j = 0; j < w; j++) {
			 		alphas[j] = (byte)(0xff & cm.getAlpha(p[srcOff + j]));
			 		if (!hasAlpha && alphas[j] != (byte)0xff)
			 			hasAlpha = true;
			 	}
		 		tImageData.setAlphas(x, cy, w, alphas, 0);
		 		srcOff += scan;
		 	}
			if (!hasAlpha) {
				tImageData.alphaData = null;
			}
		}
		fBBImage.notifyObservers(ImageObserver.SOMEBITS, x, y, w, h);
	}
	
	public Hashtable getProperties()
	{
 		return fProperties;
	}
	
	public void setProperties(Hashtable properties)
	{
		fProperties = properties;
		fBBImage.notifyObservers(ImageObserver.PROPERTIES, 0, 0, 0, 0);
	}
	
	/**
	 * ImageData unlike AWT's ColorModel doesn't allow for arbitrary color
	 * data fields, so we'll only support up to 24 bit Images.
	 */
	ImageData createImageData(int w, int h, ColorModel model)
	{
		// Depth is capped at 24: the default ARGB model reports 32 bits and gets a 24-bit buffer.
		ImageData imageData = new ImageData(w, h, 
				Math.min(model.getPixelSize(), 24), createPalette(model));
		if (model instanceof IndexColorModel)
			imageData.transparentPixel = ((IndexColorModel)model).getTransparentPixel();
		return imageData;
	}
	
    PaletteData createPalette(ColorModel colorModel)
	{
    	// A null model falls back to fModel, or to the default RGB model if none was set.
    	if (colorModel == null)
    	{
    		if (fModel == null)
        		fModel = ColorModel.getRGBdefault();
    		colorModel = fModel;
    	}
    	
    	// fModel keeps the first model seen, and the palette is built from fModel, not from the
    	// argument.
    	if (fModel == null)
    		fModel = colorModel;
    	
		if (fModel instanceof DirectColorModel)
	    {
	        DirectColorModel dcm = (DirectColorModel) fModel;
	        return new PaletteData(dcm.getRedMask(), dcm.getGreenMask(), dcm.getBlueMask());
	    }
	    else if (fModel instanceof IndexColorModel)
	    {
	    	IndexColorModel icm = (IndexColorModel)fModel;
	    	RGB[] colors = new RGB[icm.getMapSize()];
	    	for (int i=0; i<colors.length; i++)
	    		colors[i] = new RGB(icm.getRed(i),icm.getGreen(i), icm.getBlue(i));
	    	return new PaletteData(colors);
	    }
	    else 
	    {
	    	throw new AWTError("unknown ColorModel usage");
	    }
	}
    
    boolean hasAlphaData(ImageData imageData, ColorModel cm) {
    	// Below 24 bits no alpha is kept; index models are always scanned, and direct ones only
    	// with a nonzero alpha mask such as 0xff000000.
    	if( imageData.depth < 24) return false;
    	if (cm instanceof IndexColorModel) {
    		return true;
    	}
    	if (((DirectColorModel)cm).getAlphaMask() != 0) {
    		return true;
    	}    
    	return false;
    }

    public void setAlphaData(ImageData imageData) {
    	// Copies an alpha mask only onto a pending buffer that has none yet, so it must be called
    	// between the first setPixels and imageComplete; the array is copied, not shared.
    	if (imageData.alphaData != null && tImageData.alphaData == null) {
    		tImageData.alpha = imageData.alpha;
    		tImageData.alphaData = new byte[imageData.alphaData.length];
    		System.arraycopy(imageData.alphaData, 0, tImageData.alphaData, 0, imageData.alphaData.length);    		
    	}
	}
}
