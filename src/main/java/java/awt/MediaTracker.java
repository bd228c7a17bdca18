package java.awt;

import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Vector;

/**
 * Tracked images are kept in a doubly linked list of MediaEntry in the order they were added. The
 * status constants are distinct bits (LOADING 1, ABORTED 2, ERRORED 4, COMPLETE 8), so the status
 * of several entries can be OR-ed together.
 */
public class MediaTracker implements Serializable {
	
	static final long serialVersionUID = -483174189758638095L;
	
	/**
	 * Constant identifying the ABORTED status.
	 * @see #statusID(int, boolean)
	 * @see #statusAll(boolean)
	 */
	public final static int ABORTED = 2;

	/**
	 * Constant identifying the COMPLETE status.
	 * @see #statusID(int, boolean)
	 * @see #statusAll(boolean)
	 */
	public final static int COMPLETE = 8;

	/**
	 * Constant identifying the ERRORED status.
	 * @see #statusID(int, boolean)
	 * @see #statusAll(boolean)
	 */
	public final static int ERRORED = 4;

	/**
	 * Constant identifying the LOADING status.
	 * @see #statusID(int, boolean)
	 * @see #statusAll(boolean)
	 */
	public final static int LOADING = 1;

	/**
	 * The head of the linked list containing the MediaEntries that this
	 * MediaTracker is keeping track of.  This value will be <code>null</code>
	 * if this MediaTracker is not keeping track of any Images.
	 */
	MediaEntry head;
	
	/** The target that all images should be loaded for. */
	Component target;

/**
 * Construct a new MediaTracker for the specified target.
 *
 * @param comp the target Component that the Images should be loaded for.
 */
public MediaTracker(Component comp) {
	target = comp;
}

/**
 * Add the specified Image to the tracking list.
 * A <code>null</code> Image is ignored.
 *
 * @param img the Image to be tracked.
 * @param id the ID to associate with this Image.
 */
public void addImage(Image img, int id) {
	// Only this overload drops a null image. The same image may be added more than once, and each
	// call creates its own entry.
	if (img == null) return;
	add(new MediaEntry(img, id));
}

/**
 * Add the specified Image to the tracking list.
 * The Image will be scaled to the specified width and height.
 *
 * @param img the Image to be tracked.
 * @param id the ID to associate with this Image.
 * @param w the scaled width to render the image at.
 * @param h the scaled height to render the image at.
 */
public void addImage(Image img, int id, int w, int h) {
	add(new MediaEntry(img, id, w, h));
}

/**
 * Check to see if all images being tracked by this MediaTracker have
 * finished loading.
 * <p>
 * NOTE: This method takes into account all images being tracked, even
 *       images registered with other IDs.
 *
 * @return <code>true</code> if all images have finished loading (normally or
 *         with errors), <code>false</code> otherwise.
 */
 public synchronized boolean checkAll() {
 	MediaEntry mediaEntry = head;

	while (mediaEntry != null) {
		// Any status of LOADING or below counts as unfinished: 0 (not started), 1 (loading) and
		// -1. ABORTED, ERRORED and COMPLETE all count as finished.
		if (mediaEntry.getStatus() <= LOADING) return false;
		mediaEntry = mediaEntry.next;
	}
		
	// An empty list, or one where every entry is finished, reports true.
	return true;
}

/**
 * Check to see if all images being tracked by this MediaTracker have
 * finished loading.  If <code>start</code> is <code>true</code>, start
 * loading any images that haven't been loaded before checking.  If a load
 * was started and <code>true</code> is returned a later call to
 * <code>isErrorAny()</code> or <code>isErrorID(int)</code>
 * is necessary to ensure there were no errors.
 * <p>
 * NOTE: This method takes into account all images being tracked, even
 *       images registered with other IDs.
 * 
 * @param start <code>true</code> if missing images should be started.
 * @return <code>true</code> if all images have finished loading (normally or
 *         with errors), <code>false</code> otherwise.
 */
 public boolean checkAll(boolean start) {
 	if (start) startLoading();
 	return checkAll();
}

/**
 * Check to see if all images being tracked with the specified ID have
 * finished loading.
 *
 * @return <code>true</code> if all images have finished loading (normally or
 *         with errors), <code>false</code> otherwise.
 */
public synchronized boolean checkID(int id) {
	// An ID with no entries is reported as finished.
	MediaEntry mediaEntry = head;

	while (mediaEntry != null) {
		// if the states match
		if (mediaEntry.id == id) {
			// if waiting to finish loading
			if (mediaEntry.getStatus() <= LOADING) return false;
		}
		mediaEntry = mediaEntry.next;
	}
		
	return true;
}

/**
 * Check to see if all images being tracked with the specified ID have
 * finished loading.  If <code>start</code> is <code>true</code>, start
 * loading any images that haven't been loaded before checking.  If a load
 * was started and <code>true</code> is returned a later call to
 * <code>isErrorAny()</code> or <code>isErrorID(int)</code> is necessary
 * to ensure there were no errors.
 * <p>
 * NOTE: Loading is started for all images being tracked, even
 *       images registered with other IDs.
 * 
 * @param start <code>true</code> if missing images should be started.
 * @return <code>true</code> if all images have finished loading (normally or
 *         with errors), <code>false</code> otherwise.
 */
 public boolean checkID(int id, boolean start) {
 	if (start) startLoading();
 	return checkID(id);
}

/**
 * Return a list of all the images being tracked by this MediaTracker that
 * finished loading with an error. If there were no errors <code>null</code>
 * is returned.
 *
 * <p>
 * NOTE: This method takes into account all images being tracked, even
 *       images registered with other IDs.
 */
public synchronized Object[] getErrorsAny() {
	MediaEntry mediaEntry = head;
	Vector v = new Vector();
	while (mediaEntry != null) {
		// This is a bit test, so an entry whose status has ERRORED plus other bits is still
		// listed; -1 (still loading) has every bit set and is left out, as in statusAll.
		if (mediaEntry.getStatus() != -1 && (mediaEntry.getStatus() & ERRORED) != 0) v.addElement(mediaEntry.image);
		mediaEntry = mediaEntry.next;
	}
	// Returns null rather than an empty array when nothing failed. isErrorAny and isErrorID depend
	// on this.
	if (v.size() == 0) return null;
	Object[] a = new Object[v.size()];
	v.copyInto(a);
	return a;
}

/**
 * Return a list of all the images being tracked by this MediaTracker
 * associated with the specified ID that finished loading with an error.
 * If there were no errors <code>null</code> is returned.
 */
public synchronized Object[] getErrorsID(int id) {
	MediaEntry mediaEntry = head;
	Vector v = new Vector();
	while (mediaEntry != null) {
		if (mediaEntry.id == id) {
			if (mediaEntry.getStatus() != -1 && (mediaEntry.getStatus() & ERRORED) != 0) v.addElement(mediaEntry.image);
		}
		mediaEntry = mediaEntry.next;
	}
	if (v.size() == 0) return null;
	Object[] a = new Object[v.size()];
	v.copyInto(a);
	return a;
}

/**
 * Check to see if any errors occurred while loading images being tracked
 * by this MediaTracker.
 *
 * @return <code>true</code> if any of the tracked images had problems,
 *         <code>false</code> otherwise.
 */
public synchronized boolean isErrorAny() {
	if (getErrorsAny() != null) return true;
	return false;
}

/**
 * Check to see if any errors occurred while loading images being tracked
 * by this MediaTracker and associated with the specified ID.
 *
 * @return <code>true</code> if any of the tracked images had problems,
 *         <code>false</code> otherwise.
 */
public synchronized boolean isErrorID(int id) {
	if (getErrorsID(id) != null) return true;
	return false;
}

/**
 * Add the specified MediaEntry to the linked list.  If there are already
 * MediaEntries in the list, append the new entry to the end of the list.
 * 
 * @param entry the MediaEntry to be added to the list.
 */
 private synchronized void add(MediaEntry entry) {
 	// if there are already entries in the list
 	if (head != null) {
 		// append the new entry to the end
 		MediaEntry mediaEntry = head;
 		while (mediaEntry.next != null) mediaEntry = mediaEntry.next;
 		// The new entry goes at the tail, so the list keeps insertion order. Finding the tail
 		// walks the whole list.
 		mediaEntry.next = entry;
 		entry.previous = mediaEntry;
 		return;
 	}
 	// initialize the new list
 	head = entry;
}

/**
 * Remove the specified MediaEntry from the linked list.
 *
 * @param mediaEntry the MediaEntry to be removed from the list.
 */
private synchronized void remove(MediaEntry mediaEntry) {
	// start at the beginning of the list
	MediaEntry next = null;
 	// Entries are matched by identity. The next pointer is saved before unlinking because
 	// unlinking clears current.next.
 	MediaEntry current = head;
 	while (current != null) {
 		// save off the next media entry
 		next = current.next;
 		// if the current entry is the one to be removed
 		if (current == mediaEntry) {
 			// if we are removing the first entry in the list
			if (current == head) {
				// make the next entry the new head of the list
				head = current.next;
 				current.next = null;
 				// The new head must not point back at the removed entry.
 				if (head != null) head.previous = null;
 			// if we are removing the last entry in the list
 			} else if (current.next == null) {
 				// make the second to last entry the end of the list
 				current.previous.next = null;
 				// Clearing both links means the removed entry holds no references into the list.
 				current.previous = null;
 			// there are entries surrounding this entry being removed
			} else {
 				// stitch the surrounding entries together
 				current.previous.next = current.next;
 				current.next.previous = current.previous;
 				// clear this entry pointers, allowing GC to trash it
 				current.next = null;
 				current.previous = null;
			}
 		}
 		// go on to the next entry
 		current = next;
 	}
}

/**
 * Remove all the entries from the tracking list with the specified image.
 *
 * @param img the image to be removed from the tracking list.
 */
private synchronized void remove(Image img) {
	// The image is compared by reference, not equals. Every entry holding it is removed, whatever
	// its ID or size.
	if (head == null) return;
	
	MediaEntry next = null;
 	MediaEntry current = head;
 	while (current != null) {
 		// save off the next media entry
 		next = current.next;
 		// if the image parms match
 		if (current.image == img) remove(current);
 		// advance to the next entry in the list
 		current = next;
 	}					
}

/**
 * Remove all the entries from the tracking list with the specified image
 * and associated with the specified ID.
 *
 * @param img the image to be removed from the tracking list.
 * @param id the ID the image is registered with.
 */
private synchronized void remove(Image img, int id) {
	if (head == null) return;
	
	MediaEntry next = null;
 	MediaEntry current = head;
 	while (current != null) {
 		// save off the next media entry
 		next = current.next;
 		// if the image parms match
 		if (current.image == img && current.id == id) remove(current);
 		// advance to the next entry in the list
 		current = next;
 	}					
}

/**
 * Remove all the entries from the tracking list with the specified image
 * and ID and scaled to the specified size.
 *
 * @param img the image to be removed from the tracking list.
 * @param id the ID the image is registered with.
 * @param width the scaled width.
 * @param height the scaled height.
 */
private synchronized void remove(Image img, int id, int width, int height) {
	if (head == null) return;
	
	MediaEntry next = null;
 	MediaEntry current = head;
 	while (current != null) {
 		// save off the next media entry
 		next = current.next;
 		// if the image parms match
 		if (current.image == img && current.id == id && current.width == width && current.height == height) {
 			// All matching entries go, including duplicates added with the same parameters.
 			remove(current);
 		}
 		// advance to the next entry in the list
 		current = next;
 	}					
}

/**
 * Remove the specified Image from the tracking list.
 * <p>
 * NOTE: This method will remove all occurrences of the specified image
 *       in this tracking list.
 *
 * @param img the Image to be removed.
 */
public void removeImage(Image img) {
	remove(img);
}

/**
 * Remove the specified Image associated with the specified ID from the
 * tracking list.
 *
 * @param img the Image to be removed.
 * @param id the ID to unregister for this Image.
 */
public void removeImage(Image img, int id) {
	remove(img, id);
}

/**
 * Remove the specified Image associated with the specified ID at the
 * specified width and height from the tracking list.
 *
 * @param img the Image to be removed.
 * @param id the ID to unregister for this Image.
 * @param w the scaled width.
 * @param h the scaled height.
 */
public void removeImage(Image img, int id, int w, int h) {
	remove(img, id, w, h);
}

/**
 * Force all the images (not yet loaded) that are being tracked to start
 * loading.
 */
 private synchronized void startLoading() {
	if (head == null) return;
	
	MediaEntry mediaEntry = head;
	while (mediaEntry != null) {
		load(mediaEntry);
		mediaEntry = mediaEntry.next;
	}
}

/**
 * Force all the images (not yet loaded) associated with the specified
 * ID that are being tracked to start loading.
 */
private synchronized void startLoading(int id) {
	if (head == null) return;
	
	MediaEntry mediaEntry = head;
	while (mediaEntry != null) {
		if (mediaEntry.id == id) load(mediaEntry);
		mediaEntry = mediaEntry.next;
	}
}

/**
 * Load (if necessary) the specified Image.
 */
private void load(MediaEntry mediaEntry) {
	// image to be loaded
	Image img = mediaEntry.image;
	
	// Loading is started only for entries that have not started (status 0) and only for
	// BufferedImage instances. Other Image types are left untouched.
	if (mediaEntry.getStatus() == 0 && img instanceof BufferedImage) {
		IBBImage ibbImage = BufferedImageHandler.createBBImage((BufferedImage) img);
		ibbImage.getSWTImage(this.target);
	}
}

/**
 * Return the boolean OR-ed value of all the flags for this MediaTracker
 * with the possible values LOADING, ABORTED, ERRORED, and COMPLETED for
 * all the tracked Images.
 * 
 * @param load if <code>true</code> start loading any images that have not been loaded.
 * @return the Boolean OR-ed value of all the flags for this MediaTracker for all
 *         the tracked Images.
 * 
 * @see #statusID(int, boolean)
 */
public synchronized int statusAll(boolean load) {
	// if an attempt should be made to load the images
	if (load) startLoading();
	
	// if there are no entries, return 0
	if (head == null) return 0;

	// Example: one COMPLETE entry (8) and one ERRORED entry (4) give 12.
	int allStatus = 0;
	MediaEntry mediaEntry = head;	
	while (mediaEntry != null) {
		int status = mediaEntry.getStatus();
		// -1 has every bit set, so OR-ing it in raw would turn on all four flags. Folding it into
		// LOADING keeps the result to the public bits.
		if (status == -1) status = LOADING; 
		allStatus |= status;
		mediaEntry = mediaEntry.next;
	}
	
	return allStatus;
}

/**
 * Return the boolean OR-ed value of all the flags for this MediaTracker
 * with the possible values LOADING, ABORTED, ERRORED, and COMPLETED for
 * the tracked Images associated with the specified ID.
 * 
 * @param load if <code>true</code> start loading any images that have not been loaded.
 * @return the Boolean OR-ed value of all the flags for this MediaTracker for all
 *         the tracked Images.
 * 
 * @see #statusAll(boolean)
 */
public synchronized int statusID(int id, boolean load) {
	// if an attempt should be made to load the images
	if (load) startLoading(id);
	
	// if there are no entries, return 0
	if (head == null) return 0;

	// Only entries with this ID contribute. An ID with no entries gives 0.
	int idStatus = 0;
	MediaEntry mediaEntry = head;	
	while (mediaEntry != null) {
		if (mediaEntry.id == id) {
			int status = mediaEntry.getStatus();
			// As in statusAll, -1 is folded into LOADING so it cannot set every flag.
			if (status == -1) status = LOADING; 
			idStatus |= status;
		}
		mediaEntry = mediaEntry.next;
	}
	
	return idStatus;
}

/**
 * Start loading all images tracked by this MediaTracker.
 * This method waits until all the images being tracked have finished
 * loading.
 * <p>
 * If there is an error while loading or if one of the images are
 * aborted (cancelled), this method will return without delay.  The
 * flags for all the images begin tracked can be examined to determine
 * the outcome of the loading procedure.
 * 
 * @throws InterruptedException if another thread has interrupted this thread.
 */
public void waitForAll() throws InterruptedException {
	// loop until all the images loading is done (normally or with problems)
	while ((LOADING & statusAll(true)) != 0) Thread.sleep(250);
}

/**
 * Start loading all images tracked by this MediaTracker.
 * This method waits until all the images being tracked have finished
 * loading.
 * <p>
 * If there is an error while loading or if one of the images are
 * aborted (cancelled), this method will return without delay.  The
 * flags for all the images begin tracked can be examined to determine
 * the outcome of the loading procedure.
 * <p>
 * The boolean returned will indicate if all the images were successfully
 * loaded within the specified time.
 * 
 * @param ms the number of milliseconds to wait for the loading to complete.
 * @return <code>true</code> if all the images are successfully loaded, <code>false</code> otherwise.
 * @throws InterruptedException if another thread has interrupted this thread.
 */
public boolean waitForAll(long ms) throws InterruptedException {
	// A limit of zero means wait with no limit.
	if (0 == ms) {
		waitForAll();
		return statusAll(true) == COMPLETE;
	}
	
	// loop until all the images loading is done (successfully or not)
	while (ms > 0 && (LOADING & statusAll(true)) != 0) {
		// The loop polls every 250 ms and counts the limit down per poll, so the real wait rounds
		// up to whole polls. For example, ms = 600 gives three sleeps, 750 ms in all.
		Thread.sleep(250);
		ms -= 250;
	}

	// loading done, determine if all the loading was successful
	if (statusAll(true) == COMPLETE) return true;
	// Reached whenever the OR is anything but exactly COMPLETE: an ERRORED or ABORTED bit, LOADING
	// still set at timeout, or 0 from an empty list.
	return false;
}

/**
 * Start loading all images tracked by this MediaTracker associated
 * with the specified ID.
 * This method waits until all the images being tracked have finished
 * loading.
 * <p>
 * If there is an error while loading or if one of the images are
 * aborted (cancelled), this method will return without delay.  The
 * flags for all the images begin tracked can be examined to determine
 * the outcome of the loading procedure.
 * 
 * @throws InterruptedException if another thread has interrupted this thread.
 */
public void waitForID(int id) throws InterruptedException {
	// loop until all the images loading is done (normally or with problems)
	while ((LOADING & statusID(id, true)) != 0) Thread.sleep(250);
}

/**
 * Start loading all images tracked by this MediaTracker associated
 * with the specified ID.
 * This method waits until all the images being tracked have finished
 * loading.
 * <p>
 * If there is an error while loading or if one of the images are
 * aborted (cancelled), this method will return without delay.  The
 * flags for all the images begin tracked can be examined to determine
 * the outcome of the loading procedure.
 * <p>
 * The boolean returned will indicate if all the images were successfully
 * loaded within the specified time.
 * 
 * @param ms the number of milliseconds to wait for the loading to complete.
 * @return <code>true</code> if all the images are successfully loaded, <code>false</code> otherwise.
 * @throws InterruptedException if another thread has interrupted this thread.
 */
public boolean waitForID(int id, long ms) throws InterruptedException {
	// As in waitForAll(long), zero means no limit.
	if (0 == ms) {
		waitForID(id);
		return statusID(id, true) == COMPLETE;
	}
	
	// loop until all the images loading is done (normally or with problems)
	while (ms > 0 && (LOADING & statusID(id, true)) != 0) {
		// The limit counts down in 250 ms steps, one per poll.
		Thread.sleep(250);
		ms -= 250;
	}
	// Only exactly COMPLETE (8) succeeds. An ID with no entries gives 0, so false.
	if (statusID(id, true) == COMPLETE) return true;
	return false;
}

}
