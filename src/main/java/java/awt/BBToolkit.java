/*
 * Implements the AWT Toolkit on SWT, holding one Display, a Shell, a multi-line Text, an
 * EventQueue, a lazily built color model and clipboard, and an image cache keyed by file name or
 * URL string. The no-argument constructor starts a "Display" thread that creates the SWT objects,
 * wakes the waiting constructor, then runs the endless event loop in start(). The boolean
 * constructor uses the calling thread as dispatcher and starts no loop. beep and getScreenSize run
 * their underscore-prefixed helpers directly on the display thread, or through syncExec from other
 * threads, passing results back in one-element arrays.
 */
package java.awt;

import com.ibm.oti.awt.IBBToolkit;
import com.ibm.oti.awt.ImageCache;
import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import java.awt.datatransfer.Clipboard;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class BBToolkit extends Toolkit implements IBBToolkit {

	EventQueue eventQueue;
	Clipboard clipboard;
	ColorModel colorModel;
	Thread dispatcher;
	Display display;
	Shell shell;
	Text textEditor;

	Dimension _screenSize;
	ImageCache imageCache = new ImageCache();

	static {
		Util.reference();
		BBGraphics.reference();
	}

	static void reference() {}

	static Display getSwtDisplay() {
		return ((BBToolkit) getDefaultToolkit()).getDisplay();
	}

	static void syncExec(final Runnable runnable) {
		Util.syncExec(runnable);
	}

public BBToolkit(boolean useInvokerThread) {
	eventQueue = new EventQueue();
	// The calling thread is recorded as dispatcher, and this constructor does not run the event
	// loop itself.
	dispatcher = Thread.currentThread();
	getDisplay();
	getShell();
	Util.initFontDPI(this.display);
}

public BBToolkit() {
	eventQueue = new EventQueue();
	dispatcher = new Thread("Display") {
		@Override
		public void run() {
			// Locks the thread object, which the constructor holds until it enters wait(), so
			// notifyAll cannot fire before the constructor is waiting.
			synchronized (this) {
				getDisplay();
				getShell();
				getTextEditor();
				Util.initFontDPI(getDisplay());
				notifyAll();
			}
			// run the event loop outside the synchronized block
			BBToolkit.this.start();
		}
	};
	// The lock is taken before start() so the new thread blocks at its own synchronized block
	// until wait() releases it.
	synchronized (dispatcher) {
		dispatcher.start();
		try {
			dispatcher.wait ();
		} catch (InterruptedException e) {
			// On interruption the trace is printed and the constructor returns without waiting
			// further for the SWT objects.
			e.printStackTrace();
		}
	}
}

/**
 * @see Toolkit
 */
public void beep() {
	if (!isDisplayThread()) {
		getDisplay().syncExec(new Runnable() {
			public void run() {
				_beep();
			}
		});
	} else _beep();
}
void _beep() {
	getDisplay().beep();
}

/**
 * @see Toolkit
 */
public int checkImage(Image image, int width, int height, ImageObserver observer) {
	// Only a BufferedImage that already has a primitive SWT image reports ALLBITS, and the sizes
	// and observer are not used.
	if (image instanceof BufferedImage) {
		IBBImage bbImage = BufferedImageHandler.createBBImage((BufferedImage)image);
		if (bbImage.getPrimitiveSWTImage() != null) {
			return ImageObserver.ALLBITS;
		}
	}
	return 0;
}

public Image createImage(String filename) {
	return BufferedImageHandler.createImage(filename);
}

public Image createImage(URL url) {
	return BufferedImageHandler.createImage(url);
}

public Image createImage(ImageProducer producer) {
	return BufferedImageHandler.createImage(producer);
}

public Image createImage(byte[] imageData, int offset, int length) {
	return BufferedImageHandler.createImage(imageData, offset, length);
}

void flushImageCache() {
	imageCache.flush();
}

/**
 * @see Toolkit
 */
public ColorModel getColorModel() {
	if (colorModel == null) {
		final ImageData[] imageDatas = new ImageData[1];
		syncExec(new Runnable() {
			public void run() {
				// A throwaway 1x1 image is created only to read the display's native depth and
				// palette.
				org.eclipse.swt.graphics.Image temp = new org.eclipse.swt.graphics.Image(getDisplay(), 1, 1);
				imageDatas[0] = temp.getImageData();
				temp.dispose();
			}
		});
		ImageData imageData = imageDatas[0];
		// Returns null without caching when no image data came back, so a later call tries again.
		if (imageData == null) return null;
		PaletteData palette = imageData.palette;
		if (!palette.isDirect) {
			RGB[] colors = palette.getRGBs();
			int size = colors.length;
			byte[] reds = new byte[size];
			byte[] greens = new byte[size];
			byte[] blues = new byte[size];
			for (int i = 0; i < size; i++) {
				RGB color = colors[i];
				reds[i] = (byte) color.red;
				greens[i] = (byte) color.green;
				blues[i] = (byte) color.blue;
			}
			int tPixel = imageData.transparentPixel;
			// A transparent index outside the palette is dropped, e.g. size 256 with
			// transparentPixel 256 gives -1, meaning no transparent entry.
			if (tPixel >= size) tPixel = -1;	/* unexpected value */
			colorModel = new IndexColorModel(imageData.depth, size, reds, greens, blues, tPixel);
		} else {
			// A direct palette maps straight to a DirectColorModel using the SWT red, green and
			// blue masks.
			colorModel = new DirectColorModel(imageData.depth, palette.redMask, palette.greenMask, palette.blueMask);
		}
	}
	return colorModel;
}

/**
 * @see Toolkit
 */
public Dimension getScreenSize() {
	if (!isDisplayThread()) {
		final Dimension[] result = new Dimension[1];
		getDisplay().syncExec(new Runnable() {
			public void run() {
				result[0] = _getScreenSize();
			}
		});
		return result[0];
	} else return _getScreenSize();
}
Dimension _getScreenSize() {
	// The cached size is reused only on QNX, and elsewhere the display bounds are read again on
	// every call.
	if (_screenSize == null || !Util.isQnx()) {
		org.eclipse.swt.graphics.Rectangle swtBounds = Util.getDisplay().getBounds();
		_screenSize = new Dimension(swtBounds.width, swtBounds.height);
	}
	return _screenSize;
}

/**
 * Public accessor for the display used by the toolkit.
 * Creates a new Display instance if none has been created.
 * @return the toolkit's display
 */
public synchronized Display getDisplay() {
	// Synchronized so that concurrent first calls create only one Display.
	if (display == null) display = new Display();
	return display;
}

protected EventQueue getSystemEventQueueImpl() {
	return eventQueue;
}

/**
 * @see Toolkit
 */
public String[] getFontList() {
	return Font.getFontList();
}

/**
 * @see Toolkit
 */
public FontMetrics getFontMetrics(Font font) {
	return BBFontMetrics.createFromFont(font);
}

/**
 * @see Toolkit
 */
public Image getImage(String filename) {
	if (filename == null) {
		throw new NullPointerException("fileName must not be null");
	}
	// The file name itself is the cache key, so repeated calls return the same Image instance.
	Image image = imageCache.getImage(filename + "");
	if (image != null) {
		return image;
	}
	image = createImage(filename);
	imageCache.putImage(filename + "", image);
	return image;
}

/**
 * @see Toolkit
 */
public Image getImage(URL url) {
	if (url == null) {
		throw new NullPointerException("url must not be null");
	}
	String urlString = null;
	if (url != null) {
		urlString = url.toExternalForm();
	}
	// URLs with equal external forms share one cached image.
	Image image = imageCache.getImage(urlString + "");
	if (image != null) {
		return image;
	}
	image = createImage(url);
	imageCache.putImage(urlString + "", image);
	return image;
}

/**
 * @see Toolkit
 */
public int getScreenResolution() {
	// A fixed 96 is returned whatever the real display reports.
	return 96;
}

synchronized Shell getShell() {
	if (shell == null) {
		shell = new Shell(getDisplay());
	}
	return shell;
}

/**
 * @see Toolkit
 */
public synchronized Clipboard getSystemClipboard() {
	// The clipboard permission is checked on every call, before the BBClipboard is lazily created.
	SecurityManager security = System.getSecurityManager();
	if (security != null) {
		security.checkPermission(new AWTPermission("accessClipboard"));
	}
	if (clipboard == null) {
		clipboard = new BBClipboard();
	}
	return clipboard;
}
synchronized Text getTextEditor() {
	if (textEditor == null) {
		textEditor = new Text(getShell(), SWT.MULTI);
	}
	return textEditor;
}

/**
 * @see Toolkit
 */
public boolean prepareImage(Image image, int width, int height, ImageObserver observer) {
	if (image instanceof BufferedImage) {
		IBBImage bbImage = BufferedImageHandler.createBBImage((BufferedImage)image);
		if (bbImage.getPrimitiveSWTImage() != null) {
			return true;
		}
		// With no SWT image yet, the conversion is requested with the observer and false is
		// returned.
		bbImage.getSWTImage(observer);
	}
	return false;
}

/**
 * @see Toolkit
 */
public boolean isDisplayThread() {
	return Util.isValidSWTThread();
}

/**
 * @see Toolkit
 */
public void sync() {
}

/**
 * @see Toolkit
 */
public void start() {
	Display display = getDisplay();
	while (true) {
		try {
			// readAndDispatch returns false when no work is pending, so the thread sleeps until
			// the next event. Any Throwable is swallowed, so start() never returns.
			if (!display.readAndDispatch()) display.sleep();
		} catch (Throwable e) {
			// Ignore
		}
	}
}

}
