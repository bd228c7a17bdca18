/*
 * Defines the abstract toolkit and holds its single shared default instance, which is a BBToolkit
 * created lazily under the class lock. The static initializer calls BBToolkit.reference() when
 * this class loads. Global AWT event listeners are added to and removed from the system event
 * queue after an AWTPermission check, and getSystemEventQueue runs its own permission check before
 * delegating to the subclass implementation. Property lookups read KeyStrings and fall back to the
 * supplied default.
 */
package java.awt;

import java.awt.event.AWTEventListener;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

public abstract class Toolkit {
	/**
	 * Created lazily by getDefaultToolkit or getDefaultToolkitOnCallingThread; whichever runs first
	 * decides the constructor used.
	 */
	static Toolkit Default;
		
	static {
		// Runs once at class initialization, before any default toolkit can be requested.
		BBToolkit.reference();
	}
	
/**
 * Being synchronized on the class, concurrent first calls still create exactly one instance.
 */
public static synchronized Toolkit getDefaultToolkit() {
	if (Default == null) Default = new BBToolkit();
	return Default;
}

// Like getDefaultToolkit, but creates the default toolkit with BBToolkit(true).
static synchronized Toolkit getDefaultToolkitOnCallingThread() {
	if (Default == null) Default = new BBToolkit(true);
	return Default;
}

// Looks the key up in KeyStrings, answering defaultValue when it is not found.
public static String getProperty(String key, String defaultValue) {
	String val = com.ibm.oti.awt.KeyStrings.getString(key);

	return (val == null)
		? defaultValue
		: val;
}

/**
 * When a security manager is installed, the caller needs both listenToAllAWTEvents and, through
 * getSystemEventQueue, accessEventQueue.
 */
public void addAWTEventListener(AWTEventListener listener, long eventMask) {
	SecurityManager security = System.getSecurityManager();
	if (security != null) security.checkPermission(new AWTPermission("listenToAllAWTEvents"));
	getSystemEventQueue().addAWTEventListener(listener, eventMask);
}

public abstract void beep();

public abstract int checkImage(Image image, int width, int height, ImageObserver observer);

/**
 * The whole array is used as the image data, from offset 0 to its full length.
 */
public Image createImage(byte[] imageData) {
	return createImage(imageData, 0, imageData.length);
}

public abstract Image createImage(byte[] imageData, int offset, int length);

public abstract Image createImage(ImageProducer imageProducer);

public abstract Image createImage(String filename);

public abstract Image createImage(java.net.URL url);

public abstract java.awt.image.ColorModel getColorModel();

public abstract String[] getFontList();

public abstract FontMetrics getFontMetrics(Font font);

public abstract Image getImage(String filename);

public abstract Image getImage(java.net.URL url);

/**
 * The mask is always Ctrl, whatever the platform.
 */
public int getMenuShortcutKeyMask() {
	return java.awt.Event.CTRL_MASK;
}

public abstract int getScreenResolution();

public abstract Dimension getScreenSize();

public abstract java.awt.datatransfer.Clipboard getSystemClipboard();

public final EventQueue getSystemEventQueue() {
	SecurityManager security = System.getSecurityManager();
	if (security != null) security.checkPermission(new AWTPermission("accessEventQueue"));
	return getSystemEventQueueImpl();
}

protected abstract EventQueue getSystemEventQueueImpl();

/**
 * The default does nothing, so the array keeps whatever values the caller put in it.
 */
protected void loadSystemColors(int[] systemColors) {
}

public abstract boolean prepareImage(Image image, int width, int height, ImageObserver observer);

/**
 * Removal requires the same two permissions as addAWTEventListener.
 */
public void removeAWTEventListener(AWTEventListener listener) {
	SecurityManager security = System.getSecurityManager();
	if (security != null) security.checkPermission(new AWTPermission("listenToAllAWTEvents"));
	getSystemEventQueue().removeAWTEventListener(listener);
}

public abstract void sync();

}
