/*
 * Describes the SWT-side store behind an AWT image. It holds an SWT Image or an
 * OffscreenContainer, plus MediaTracker completion bits and ImageObserver notifications that are
 * used while the image loads.
 */
package com.ibm.oti.awt.image;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.OffscreenContainer;

/**
 * SWT backing store of an AWT image.
 */

public interface IBBImage
{
	public OffscreenContainer getOffscreenContainer();
	public Image getSWTImage();
	public Image getSWTImage(ImageObserver observer);
	public Image getPrimitiveSWTImage();
	/**
	 * imageBytes is the size of the pixel data; SWTImageConsumer passes tImageData.data.length.
	 */
	public void setSWTImage(Image image, int imageBytes);
	public void setOffscreenContainer(OffscreenContainer osc);
	public Graphics getGraphics();
	public ISharedGC getSharedGC();
	public ISharedGC getPrimitiveSharedGC();
	public int getImageCompletionStatus();
	public void setImageCompletionStatus(int statusBit);
	public void disposeImage();
	public void notifyObservers(int infoflags, int x, int y, int width,
			int height);
}
