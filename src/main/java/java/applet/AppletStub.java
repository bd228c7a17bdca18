package java.applet;

import java.net.URL;

/**
 * What an applet asks of the program that runs it.
 */
public interface AppletStub {

	boolean isActive();

	URL getDocumentBase();

	URL getCodeBase();

	String getParameter(String name);

	AppletContext getAppletContext();

	/**
	 * Applet.resize calls this after resizing itself, and only when it has a stub.
	 */
	void appletResize(int width, int height);
}
