/*
 * Stand-in for the off-screen drawing surface of a platform-specific SWT build; SWT 3.129 has no
 * such class. This plain version wraps an SWT Image of the requested size.
 */
package org.eclipse.swt.graphics;

/**
 * An off-screen surface of a fixed size. It can be drawn on with new GC(container), which draws
 * into the wrapped image, and it is drawn elsewhere through getImage().
 */
public class OffscreenContainer implements Drawable {
	private final Image image;

	/**
	 * Makes a surface of width by height pixels on the current (or default) display; flags are
	 * not used.
	 */
	public OffscreenContainer(int width, int height, int flags) {
		image = new Image(null, width, height);
	}

	public Rectangle getBounds() {
		return image.getBounds();
	}

	public int getWidth() {
		return image.getBounds().width;
	}

	public int getHeight() {
		return image.getBounds().height;
	}

	/**
	 * Answers the image that holds the pixels.
	 */
	public Image getImage() {
		return image;
	}

	public void dispose() {
		image.dispose();
	}

	public long internal_new_GC(GCData data) {
		return image.internal_new_GC(data);
	}

	public void internal_dispose_GC(long handle, GCData data) {
		image.internal_dispose_GC(handle, data);
	}
}
