package java.awt.datatransfer;

/**
 * A named place that holds one {@link Transferable} and its owner.
 */
public class Clipboard {

	private final String name;

	private Transferable contents;

	private ClipboardOwner owner;

public Clipboard(String name) {
	this.name = name;
}

/**
 * Returns the contents, or null if there are none.
 * @param requestor the object asking for the contents (not used)
 */
public synchronized Transferable getContents(Object requestor) {
	return contents;
}

/**
 * Replaces the contents and their owner. A previous owner other than
 * <code>owner</code> is told it lost ownership of its contents.
 */
public synchronized void setContents(Transferable contents, ClipboardOwner owner) {
	ClipboardOwner oldOwner = this.owner;
	Transferable oldContents = this.contents;
	this.contents = contents;
	this.owner = owner;
	// The owner is told only after the new contents are in place. An owner replacing its own
	// contents is not told.
	if (oldOwner != null && oldOwner != owner) oldOwner.lostOwnership(this, oldContents);
}
}
