/*
 * Stand-in for a platform image handle; SWT 3.129 and the JDK have no such class. This plain
 * version holds an SWT Image and its size.
 */
package com.qnx.ui.enhancements;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * An image that is drawn straight from its SWT image handle. It does not own the handle, so
 * flush leaves it alone.
 */
public class FastImage extends Image {
	private final org.eclipse.swt.graphics.Image handle;
	private final int width;
	private final int height;
	private final ImageProducer producer;

	public FastImage(org.eclipse.swt.graphics.Image handle, int width, int height, ImageProducer producer) {
		this.handle = handle;
		this.width = width;
		this.height = height;
		this.producer = producer;
	}

	public org.eclipse.swt.graphics.Image getHandle() {
		return handle;
	}

	public void flush() {
	}

	/**
	 * Answers null: a FastImage cannot be drawn on.
	 */
	public Graphics getGraphics() {
		return null;
	}

	public int getWidth(ImageObserver observer) {
		return width;
	}

	public int getHeight(ImageObserver observer) {
		return height;
	}

	/**
	 * Answers UndefinedProperty: a FastImage has no properties.
	 */
	public Object getProperty(String name, ImageObserver observer) {
		return UndefinedProperty;
	}

	public ImageProducer getSource() {
		return producer;
	}
}
