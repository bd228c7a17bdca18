package java.awt;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * One way a GraphicsDevice can draw: its bounds and its color model.
 */
public abstract class GraphicsConfiguration {

	protected GraphicsConfiguration() {
	}

	/**
	 * Answers a new image of the given size that suits this configuration.
	 */
	public abstract BufferedImage createCompatibleImage(int width, int height);

	public abstract Rectangle getBounds();

	public abstract ColorModel getColorModel();

	/**
	 * The device this configuration belongs to. One device can have several configurations.
	 */
	public abstract GraphicsDevice getDevice();
}
