package java.awt;

/**
 * A device that can be drawn on, such as a screen, with its configurations.
 */
public abstract class GraphicsDevice {

	/**
	 * The type of a screen.
	 */
	public static final int TYPE_RASTER_SCREEN = 0;

	protected GraphicsDevice() {
	}

	public abstract GraphicsConfiguration[] getConfigurations();

	/**
	 * The configuration used when no other is chosen from getConfigurations().
	 */
	public abstract GraphicsConfiguration getDefaultConfiguration();

	/**
	 * Answers the name that identifies this device.
	 */
	public abstract String getIDstring();

	/**
	 * Answers the kind of device, such as TYPE_RASTER_SCREEN.
	 */
	public abstract int getType();
}
