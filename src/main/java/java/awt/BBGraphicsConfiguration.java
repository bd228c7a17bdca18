/*
 * Describes a drawing target by the bounds, color model and device given at construction, and
 * creates compatible images through BufferedImageHandler.
 */
package java.awt;

import com.ibm.oti.awt.image.BufferedImageHandler;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

class BBGraphicsConfiguration extends GraphicsConfiguration {

	static {
		// Runs BBToolkit.reference() when the class is first initialized, before any instance
		// exists.
		BBToolkit.reference();
	}

private Rectangle bounds;

private ColorModel colorModel;

private GraphicsDevice device;

/**
 * Leaves bounds, color model and device all null.
 */
protected BBGraphicsConfiguration() {
}

protected BBGraphicsConfiguration(Rectangle bounds, ColorModel colorModel, GraphicsDevice device) {
	this.bounds = bounds;
	this.colorModel = colorModel;
	this.device = device;
}

public BufferedImage createCompatibleImage(int width, int height) {
	return BufferedImageHandler.createImage(this, width, height);
}

public Rectangle getBounds() {
	return bounds;
}

public ColorModel getColorModel() {
	return colorModel;
}

public GraphicsDevice getDevice() {
	return device;
}
}
