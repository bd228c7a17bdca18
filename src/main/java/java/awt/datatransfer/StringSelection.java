package java.awt.datatransfer;

import java.io.IOException;

/**
 * A {@link Transferable} of a string, in the flavor {@link DataFlavor#stringFlavor}.
 */
public class StringSelection implements Transferable, ClipboardOwner {

	private String data;

public StringSelection(String data) {
	this.data = data;
}

/**
 * Returns the string if <code>flavor</code> is {@link DataFlavor#stringFlavor}.
 * @exception UnsupportedFlavorException for any other flavor
 */
public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
	// The string is answered as is, possibly null, for this one flavor; any other flavor ends in
	// the exception below, never in a null result.
	if (DataFlavor.stringFlavor.equals(flavor)) return data;
	throw new UnsupportedFlavorException(flavor);
}

/**
 * Does nothing: a string selection keeps no state that needs to be released.
 */
public void lostOwnership(Clipboard clipboard, Transferable contents) {
}
}
