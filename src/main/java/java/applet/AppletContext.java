package java.applet;

import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;

/**
 * The page an applet runs in: the other applets on it, its images, clips and status line.
 */
public interface AppletContext {

	AudioClip getAudioClip(URL url);

	Image getImage(URL url);

	Applet getApplet(String name);

	/**
	 * A raw Enumeration, so each element comes back as Object and the caller must cast it.
	 */
	Enumeration getApplets();

	void showDocument(URL url);

	void showDocument(URL url, String target);

	void showStatus(String status);
}
