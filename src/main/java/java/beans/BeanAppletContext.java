package java.beans;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The context of one applet bean, which is the only applet in it. It has no page to show
 * documents in, no status line and, in this build, no sound.
 */
class BeanAppletContext implements AppletContext {

	Applet applet;

BeanAppletContext(Applet applet) {
	this.applet = applet;
}

public Applet getApplet(String name) {
	// name must not be null, as equals is called on it; any other name answers null.
	return name.equals(applet.getName()) ? applet : null;
}

public Enumeration getApplets() {
	// Always exactly one element, the bean's applet; BeanAppletStub.appletResize relies on that
	// when it takes the first.
	Vector applets = new Vector();
	applets.add(applet);
	return applets.elements();
}

public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url);
}

/**
 * Answers null: this build has no sound output.
 */
public AudioClip getAudioClip(URL url) {
	return null;
}

public void showDocument(URL url) {
}

public void showDocument(URL url, String target) {
}

public void showStatus(String status) {
}
}
