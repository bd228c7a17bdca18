package java.awt.datatransfer;

import java.io.IOException;

/**
 * Data that can be transferred, for example through a {@link Clipboard}.
 */
public interface Transferable {

/**
 * Returns the data in the given flavor.
 * @exception UnsupportedFlavorException if the data is not available in that flavor
 * @exception IOException if the data is no longer available
 */
public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException;
}
