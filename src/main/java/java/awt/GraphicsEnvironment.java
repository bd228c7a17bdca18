package java.awt;

import java.awt.image.BufferedImage;
import java.util.Locale;

/**
 * The screens and fonts that the program can use.
 */
public abstract class GraphicsEnvironment {

	private static GraphicsEnvironment localEnvironment;

	protected GraphicsEnvironment() {
	}

	/**
	 * Answers the one environment of this program, made on first use.
	 */
	public static synchronized GraphicsEnvironment getLocalGraphicsEnvironment() {
		// Synchronized, so that concurrent first calls still create only one environment.
		if (localEnvironment == null) {
			// This method always creates a BBGraphicsEnvironment, regardless of which subclasses
			// exist.
			localEnvironment = new BBGraphicsEnvironment();
		}
		return localEnvironment;
	}

	public abstract Font[] getAllFonts();

	public abstract String[] getAvailableFontFamilyNames();

	public abstract String[] getAvailableFontFamilyNames(Locale l);

	public abstract GraphicsDevice getDefaultScreenDevice();

	public abstract GraphicsDevice[] getScreenDevices();

	/**
	 * Answers a Graphics2D that draws into the image.
	 */
	public abstract Graphics2D createGraphics(BufferedImage img);
}
