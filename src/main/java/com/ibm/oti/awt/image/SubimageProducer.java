/*
 * Produces a copy of a rectangle of a source image. getImageData draws the (fX, fY, fWidth,
 * fHeight) region of the source's SWT image into a new fWidth by fHeight SWT image. It reads that
 * image back as a single frame, so openStream is never used.
 */
package com.ibm.oti.awt.image;

import com.ibm.oti.awt.Util;

import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class SubimageProducer extends SWTImageProducer {
	BufferedImage fDestinationImage;
	IBBImage fBBDestinationImage;
	BufferedImage fSourceImage;
	IBBImage fBBSourceImage;
	int fX;
	int fY;
	int fWidth;
	int fHeight;
public SubimageProducer(BufferedImage destinationImage, BufferedImage sourceImage, int x, int y, int width, int height) {
	super();
	fDestinationImage = destinationImage;
	fBBDestinationImage = BufferedImageHandler.createBBImage (fDestinationImage);
	fSourceImage = sourceImage;
	fBBSourceImage = BufferedImageHandler.createBBImage (fSourceImage);
	fX = x;
	fY = y;
	fWidth = width;
	fHeight = height;
}
ImageData[] getImageData () {
	Image srcSWTImage = fBBSourceImage.getSWTImage ();
	Image destSWTImage = new Image (Util.getDisplay(), fWidth, fHeight);
	GC gc = new GC (destSWTImage);
	// The source rectangle is drawn at (0,0) at the same size, so the copy is not scaled.
	gc.drawImage (srcSWTImage, fX, fY, fWidth, fHeight, 0, 0, fWidth, fHeight);
	// The GC is disposed before reading the pixels back, and the destination Image once they are
	// read.
	gc.dispose ();
	ImageData destImageData = destSWTImage.getImageData();
	destSWTImage.dispose ();
	return new ImageData[] { destImageData };
}
}
