package java.awt.datatransfer;

/**
 * The one who put contents on a {@link Clipboard}.
 */
public interface ClipboardOwner {

/**
 * Called when other contents replace <code>contents</code> on the clipboard.
 */
public void lostOwnership(Clipboard clipboard, Transferable contents);
}
