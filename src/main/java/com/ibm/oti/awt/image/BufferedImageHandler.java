/*
 * Routes each static image-creation call to one shared IImageFactory and returns its result
 * unchanged. Until setImageFactory has run, every create method throws a NullPointerException.
 */
package com.ibm.oti.awt.image;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.net.URL;

/**
 * Factory class which produces BufferedImage objects
 */

public class BufferedImageHandler
{

	/**
	 * This is a single process-wide factory, and each call to setImageFactory replaces it for all
	 * later calls.
	 */
	private static IImageFactory gImageFactory;
	
	static 
	{
		// forces BufferedImage to be loaded and initialized together with this class, which
		// installs its factory
		try {
			Class.forName(BufferedImage.class.getName());
		} catch (ClassNotFoundException e) {
			// A static initializer cannot throw the checked ClassNotFoundException, so it is
			// rethrown as a linkage error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	// Sets the IImageFactory instance used by all factory methods.
	public static void setImageFactory(IImageFactory imageFactory) {
		gImageFactory = imageFactory;
	}	
	
	public static BufferedImage createImage(byte[] data, int imageoffset,
											int datalength)
	{
		return gImageFactory.createImage(data, imageoffset, datalength);
	}

	public static BufferedImage createImage(GraphicsConfiguration gc, int width, int height)
	{
		return gImageFactory.createImage(gc, width, height);
	}

	public static BufferedImage createImage(Component component, int width, int height)
	{
		return gImageFactory.createImage(component, width, height);
	}

	public static BufferedImage createImage(ImageProducer producer)
	{
		return gImageFactory.createImage(producer);
	}
	
	public static BufferedImage createImage(String filenameOrResourceName)
	{
		return gImageFactory.createImage(filenameOrResourceName);
	}

	public static BufferedImage createImage(URL resourceURL)
	{
		return gImageFactory.createImage(resourceURL);
	}

	/**
	 * Wraps an existing BufferedImage in its SWT backing store through the installed factory.
	 */
	public static IBBImage createBBImage(BufferedImage image) {
		return gImageFactory.createBBImage(image);
	}
}
