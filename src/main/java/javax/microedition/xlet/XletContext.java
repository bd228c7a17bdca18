/*
 * Interface through which an xlet reads properties such as ARGS, reports pausing or destruction,
 * asks to resume, and obtains its container.
 */
package javax.microedition.xlet;

import java.awt.Container;

public interface XletContext {
	/** Property name for the xlet's arguments. */
	public static final String ARGS = "javax.microedition.xlet.args";
	
	public Object getXletProperty(String key);
	public void notifyPaused();
	
	public void resumeRequest();
	public void notifyDestroyed();
	
	public Container getContainer() throws UnavailableContainerException;
}
