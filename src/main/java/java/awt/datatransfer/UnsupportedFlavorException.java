/*
 * Reports a data flavor that cannot be supplied, using the flavor's human presentable name as its
 * message.
 */
package java.awt.datatransfer;

public class UnsupportedFlavorException extends Exception {

	static final long serialVersionUID = 5383814944251665601L;

	public UnsupportedFlavorException(DataFlavor flavor) {
		super(flavor.getHumanPresentableName());
	}
}
