package java.awt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * A top-level window with a title and a border, owned by a Frame: its SWT Shell is a child of
 * the owner's shell, so it stays above the owner, and the owner's dispose() and hide() reach it.
 * A dialog is not modal.
 */
public class Dialog extends Window {

	static final long serialVersionUID = 5920926903803293709L;

	String title;

/**
 * Constructs an initially invisible dialog with the given title.
 * @param owner the owner of the dialog
 * @param title the title, or null for none
 * @exception IllegalArgumentException if the owner is null
 */
public Dialog(Frame owner, String title) {
	super(owner);
	this.title = title;
}

void _addNotify() {
	// The early return means a second addNotify neither recreates the shell nor resets its title.
	if (widget != null) return;
	// Window creates the shell under the owner's shell, creating that first if needed.
	super._addNotify();
	if (title != null) ((Shell) widget).setText(title);
}

String classNonlocalizedName() {
	return "dialog";
}

/**
 * Sets the title of the dialog. A null title is shown as an empty one.
 * @param title the new title
 */
public synchronized void setTitle(final String title) {
	// The title is written only on the display thread. A caller on another thread waits until it
	// has been written.
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setTitle(title);
			}
		});
		return;
	}
	_setTitle(title);
}

void _setTitle(String title) {
	this.title = title;
	// SWT's setText does not accept null, so null becomes the empty string.
	if (widget != null) ((Shell) widget).setText(title == null ? "" : title);
}

/*
 * Returns the SWT style bits of this dialog's shell: a title bar with a close box, a border,
 * resizable.
 */
int windowStyle() {
	return SWT.DIALOG_TRIM | SWT.RESIZE;
}
}
