package java.applet;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A panel run by a program (an applet viewer, or Beans.instantiate) through its stub. The life
 * cycle methods do nothing here; an applet overrides those it needs.
 */
public class Applet extends Panel {

	static final long serialVersionUID = -5836846270535785031L;

	/**
	 * Transient: after deserialization the stub is null until setStub is called again.
	 */
	transient AppletStub stub;

public Applet() {
}

public final void setStub(AppletStub stub) {
	this.stub = stub;
}

/**
 * Answers whether the applet has been started and not stopped; false before it has a stub.
 */
public boolean isActive() {
	return stub != null && stub.isActive();
}

public URL getDocumentBase() {
	// Needs a stub. Without one, this, getCodeBase, getParameter, getAppletContext and every
	// method that goes through the context throw NullPointerException.
	return stub.getDocumentBase();
}

public URL getCodeBase() {
	return stub.getCodeBase();
}

public String getParameter(String name) {
	return stub.getParameter(name);
}

public AppletContext getAppletContext() {
	return stub.getAppletContext();
}

/**
 * Resizes the applet and asks its stub to give it that much room.
 */
public void resize(int width, int height) {
	super.resize(width, height);
	if (stub != null) stub.appletResize(width, height);
}

public void resize(Dimension d) {
	resize(d.width, d.height);
}

public void showStatus(String msg) {
	getAppletContext().showStatus(msg);
}

public Image getImage(URL url) {
	return getAppletContext().getImage(url);
}

/**
 * Answers the image at the name relative to the URL, or null if they make no URL.
 */
public Image getImage(URL url, String name) {
	try {
		return getImage(new URL(url, name));
	} catch (MalformedURLException e) {
		return null;
	}
}

public AudioClip getAudioClip(URL url) {
	return getAppletContext().getAudioClip(url);
}

public String getAppletInfo() {
	// This and getParameterInfo answer null unless a subclass overrides them.
	return null;
}

public String[][] getParameterInfo() {
	return null;
}

/**
 * The default does nothing, so an override need not call super.
 */
public void init() {
}

public void start() {
}

public void stop() {
}

public void destroy() {
}
}
