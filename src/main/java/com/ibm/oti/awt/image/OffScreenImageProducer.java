package com.ibm.oti.awt.image;

import com.ibm.oti.awt.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.OffscreenContainer;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * ImageProducer for an offscreen image, backed by an SWT image or an
 * OffscreenContainer created for the given color model.
 */
public class OffScreenImageProducer extends SWTImageProducer
{
	IBBImage fBBImage;
	Component fComponent;
	ColorModel fColorModel;
	int fWidth;
	int fHeight;
	
	public OffScreenImageProducer(IBBImage bbImage, Component component,
			ColorModel model, int width, int height)
	{
		fBBImage = bbImage;
		fComponent = component;
		fColorModel = model;
		// Sizes are clamped to at least 1, so a width of 0 or -5 gives a 1-pixel-wide image.
		fWidth = Math.max(1, width);
		fHeight = Math.max(1, height);
		// Any previous backing image is released before the new one is built, so old native
		// resources are not kept.
		fBBImage.disposeImage();
		constructSWTImage();
	}
	
	ColorModel getColorModel(ImageData imageData)
	{
		return fColorModel != null ? fColorModel : super.getColorModel(imageData);
	}
	
	ImageData[] getImageData()
	{
		// The backing image is rebuilt on demand if it has been disposed since construction; an
		// off-screen container answers the image it wraps.
		Image image = fBBImage.getPrimitiveSWTImage();
		if (image == null && fBBImage.getOffscreenContainer() == null)
			image = constructSWTImage();
		if (image == null)
			image = fBBImage.getOffscreenContainer().getImage();
		return new ImageData[] {image.getImageData()};
	}
	
	/**
	 * Creates the backing SWT image on the display thread. The transparent
	 * pixel is always 0, regardless of the color model. Without a palette
	 * an OffscreenContainer is used instead.
	 */
	Image constructSWTImage()
	{
		Util.syncExec(new Runnable() {
			public void run() {
				PaletteData palette = constructPaletteData();
				if (palette != null)
				{
					int depth = Util.getDisplay().getDepth();
					ImageData imageData = new ImageData(fWidth, fHeight, depth, palette);
					imageData.transparentPixel = 0;
					Image image = new Image(Util.getDisplay(), imageData);
					fBBImage.setSWTImage(image, imageData.data.length);
					fillBackground();
					// Bit 8 marks the image as complete; it is set only after the background fill.
					fBBImage.setImageCompletionStatus(MediaTracker.COMPLETE);
				}
				else
				{
					// Without a palette the SWT image is not set, so the getPrimitiveSWTImage call
					// below may return null.
					OffscreenContainer osc = new OffscreenContainer(fWidth, fHeight, 0);
					fBBImage.setOffscreenContainer(osc);
				}
			}
		});
		return fBBImage.getPrimitiveSWTImage();
	}
	
	PaletteData constructPaletteData()
	{
		if (fColorModel instanceof DirectColorModel)
		{
			DirectColorModel dcModel = (DirectColorModel) fColorModel;
			// The masks of a direct color model map straight onto a direct SWT palette.
			return new PaletteData(dcModel.getRedMask(), dcModel.getGreenMask(), dcModel.getBlueMask());
		}
		else if (fColorModel instanceof IndexColorModel)
		{
			IndexColorModel icModel = (IndexColorModel) fColorModel;
			int size = icModel.getMapSize();
			RGB[] colors = new RGB[size];
			for (int i=0; i<size; i++)
				colors[i] = new RGB(icModel.getRed(i), icModel.getGreen(i), icModel.getBlue(i));
			return new PaletteData(colors);
		}
		return null;
	}
	
	int getTransparentPixel()
	{
		if (fColorModel instanceof IndexColorModel)
			return ((IndexColorModel) fColorModel).getTransparentPixel();
		// -1 means no transparent pixel, which is the case for every model except an indexed one.
		return -1;
	}
	
	/**
	 * If the component the image is being used with has a 
	 * getBackground() color, then we set this as the initial
	 * background of the image.
	 * 
	 * If an Image is not associated with a Component object,
	 * no initial background is set.
	 */
	void fillBackground()
	{
		Color color = fComponent != null ? fComponent.getBackground() : null;
		if (color == null)
			return;
		
		Graphics graphics = fBBImage.getGraphics();
		if (graphics == null)
			return;
		
		graphics.setColor(color);
		graphics.fillRect(0, 0, fWidth, fHeight);
		// The Graphics is disposed here because it was created only for this fill.
		graphics.dispose();
	}
	
}
