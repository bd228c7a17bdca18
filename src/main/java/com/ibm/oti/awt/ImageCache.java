package com.ibm.oti.awt;

import java.awt.Image;
import java.util.Hashtable;

/**
 * The images a toolkit has loaded, by file name or URL, so that the same name answers the same
 * image.
 */
public class ImageCache {

	private final Hashtable images = new Hashtable();

	public Image getImage(String key) {
		return (Image) images.get(key);
	}

	public void putImage(String key, Image image) {
		images.put(key, image);
	}

	/**
	 * Flushes every cached image, which releases its SWT image, and forgets them all.
	 */
	public void flush() {
		Image[] cached;
		// Copying and clearing happen as one step under the table's lock; the images are flushed
		// after it is released.
		synchronized (images) {
			cached = (Image[]) images.values().toArray(new Image[0]);
			images.clear();
		}
		for (int i = 0; i < cached.length; i++) {
			cached[i].flush();
		}
	}
}
