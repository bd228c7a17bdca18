/*
 * Lists the operations BufferedImageHandler delegates to one for one. An implementation must
 * supply every image source the handler accepts: byte ranges, sizes for a configuration or
 * component, a producer, a name and a URL.
 */
package com.ibm.oti.awt.image;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.net.URL;

public interface IImageFactory
{
	public BufferedImage createImage(byte[] data, int imageoffset, int datalength);
	public BufferedImage createImage(GraphicsConfiguration gc, int width, int height);
	public BufferedImage createImage(Component component, int width, int height);
	public BufferedImage createImage(ImageProducer producer);
	public BufferedImage createImage(String filenameOrResourceName);
	public BufferedImage createImage(URL resourceURL);
	public IBBImage createBBImage(BufferedImage image);
}
