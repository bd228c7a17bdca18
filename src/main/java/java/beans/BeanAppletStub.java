package java.beans;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Rectangle;
import java.net.URL;

/**
 * The stub Beans.instantiate gives an applet bean: its context and the folder that holds the
 * bean's resource as code and document base. The bean has no parameters.
 */
class BeanAppletStub implements AppletStub {

	AppletContext context;
	URL codeBase, docBase;
	/**
	 * Starts false and only activate sets it; nothing here sets it back.
	 */
	boolean active;

BeanAppletStub(AppletContext context, URL codeBase, URL docBase) {
	this.context = context;
	this.codeBase = codeBase;
	this.docBase = docBase;
}

void activate() {
	active = true;
}

public boolean isActive() {
	return active;
}

public URL getDocumentBase() {
	return docBase;
}

public URL getCodeBase() {
	return codeBase;
}

public String getParameter(String name) {
	return null;
}

public AppletContext getAppletContext() {
	return context;
}

/**
 * Resizes the context's applet. Its bounds are set directly, since Applet.resize calls back here.
 */
public void appletResize(int width, int height) {
	// The context must hold at least one applet, the first being this stub's; BeanAppletContext
	// holds exactly one.
	Applet applet = (Applet) context.getApplets().nextElement();
	Rectangle bounds = applet.getBounds();
	// Keeps the position and changes only the size; e.g. bounds (5, 7, 10, 10) resized to 200 by
	// 100 become (5, 7, 200, 100).
	applet.setBounds(bounds.x, bounds.y, width, height);
}
}
