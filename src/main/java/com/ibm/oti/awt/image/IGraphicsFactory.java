package com.ibm.oti.awt.image;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

/**
 * Implementations are installed through GraphicsHandler.setGraphicsFactory and serve all of its
 * static methods.
 */
public interface IGraphicsFactory
{
	/**
	 * Create a Graphics that will paint directly onto a Component.
	 */
	public Graphics createGraphics(Component component);
	
	/**
	 * Create a Graphics that will paint directly onto an Image.
	 */
	public Graphics createGraphics(Component component, BufferedImage image);
	
	/**
	 * Create a Graphics that will paint directly onto an Image.
	 */
	public Graphics createGraphics(GraphicsConfiguration configuration, BufferedImage image);
	
	/**
	 * Creates an appropriate shared/pooled GC for the specified Component.
	 * 
	 * @param component Component for which the GC will be used.
	 * @return a newly created ISharedGC, or null if unable to provide a shared GC
	 */
	public ISharedGC createSharedGC(Component component);
	
	/**
	 * Creates an appropriate shared/pooled GC for the specified Component
	 * and image.
	 * 
	 * @param image BufferedImage for which the GC will be used.
	 * @return a newly created ISharedGC, or null if unable to provide a shared GC
	 */
	public ISharedGC createSharedGC(Component component, BufferedImage image);
}
