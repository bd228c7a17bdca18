package com.ibm.oti.awt.image;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

public class GraphicsHandler
{
	/**
	 * Every static method delegates here and throws NullPointerException until setGraphicsFactory
	 * has been called.
	 */
	private static IGraphicsFactory gGraphicsFactory;
	
	// Sets the IGraphicsFactory instance used by all factory methods.
	public static void setGraphicsFactory(IGraphicsFactory graphicsFactory)
    {
		gGraphicsFactory = graphicsFactory;
    }
	
	/**
	 * Create a Graphics that will paint directly onto a Component.
	 */
	public static Graphics createGraphics(Component component)
    {
		return gGraphicsFactory.createGraphics(component);
    }
	
	/**
	 * Create a Graphics that will paint directly onto an Image.
	 */
	public static Graphics createGraphics(Component component,
			BufferedImage image)
    {
		return gGraphicsFactory.createGraphics(component, image);
    }
	
	/**
	 * Create a Graphics that will paint directly onto an Image.
	 */
	public static Graphics createGraphics(GraphicsConfiguration configuration, 
			BufferedImage image)
    {
		return gGraphicsFactory.createGraphics(configuration, image);
    }
		
	/**
	 * Creates an appropriate shared/pooled GC for the specified Component.
	 * 
	 * @param component Component for which the GC will be used.
	 * @return a newly created ISharedGC, or null if unable to provide a shared GC
	 */
	public static ISharedGC createSharedGC(Component component)
	{
		// A null result means no shared GC is available, so callers must be able to fall back.
		return gGraphicsFactory.createSharedGC(component);
	}
	
	/**
	 * Creates an appropriate shared/pooled GC for the specified Component
	 * and image.
	 * 
	 * @param image BufferedImage for which the GC will be used.
	 * @return a newly created ISharedGC, or null if unable to provide a shared GC
	 */
	public static ISharedGC createSharedGC(Component component, BufferedImage image)
	{
		return gGraphicsFactory.createSharedGC(component, image);
	}
}
