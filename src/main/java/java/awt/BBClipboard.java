package java.awt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.eclipse.swt.widgets.Text;

class BBClipboard extends Clipboard {

public BBClipboard() {
	super("System Clipboard"); //$NON-NLS-1$
}

public synchronized Transferable getContents(Object requestor) {
	//first try getting the text directly
	String text = getText();
	// Text read from the platform clipboard takes precedence over contents set locally.
	if (text != null) {
		return new StringSelection(text);
	} else {
		Transferable result = super.getContents(requestor);
		if (result instanceof StringSelection) {
			// A local string selection is hidden here, because the platform clipboard held no
			// text.
			return null;
		}
		return result;
	}
}

String getText(){
	final BBToolkit toolkit = (BBToolkit) Toolkit.getDefaultToolkit();
	final String[] result = new String[1];
	toolkit.getDisplay().syncExec(new Runnable() {
		public void run() {
			Text textEditor = toolkit.getTextEditor();
			// A marker text is selected and pasted over; if it is still selected afterwards, the
			// paste brought in no text and the result stays null. Another program's clipboard
			// arrives asynchronously, so the event loop runs until the marker is replaced or a
			// second has passed.
			textEditor.setText("a"); //$NON-NLS-1$
			textEditor.selectAll();
			textEditor.paste();
			long end = System.currentTimeMillis() + 1000;
			while (textEditor.getSelectionText().equals("a") && System.currentTimeMillis() < end) { //$NON-NLS-1$
				toolkit.getDisplay().readAndDispatch();
			}
			if (!textEditor.getSelectionText().equals("a")) { //$NON-NLS-1$
				result[0] = textEditor.getText();
			}
		}
	});
	return result[0];
}

public synchronized void setContents(Transferable contents, ClipboardOwner owner) {
	super.setContents(contents, owner);
	if (contents instanceof StringSelection) {
		try {
			setText((String) ((StringSelection) contents).getTransferData(DataFlavor.stringFlavor));
		} catch (IOException ex) {
			// Ignore this, just do nothing
		} catch (UnsupportedFlavorException ex) {
			// Ignore this, just do nothing
		}
	}
}

void setText(final String text){
	final BBToolkit toolkit = (BBToolkit) Toolkit.getDefaultToolkit();
	toolkit.getDisplay().syncExec(new Runnable() {
		public void run() {
			Text textEditor = toolkit.getTextEditor();
			textEditor.setText(text);
			textEditor.selectAll();
			textEditor.copy();
			// The editor is emptied after the copy so the text does not remain in it.
			textEditor.setText(""); //$NON-NLS-1$
		}
	});
}
}
