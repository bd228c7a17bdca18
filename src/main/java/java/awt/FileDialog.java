package java.awt;

import com.ibm.oti.security.permissions.awt.AWTPermissionEx;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog in which the user chooses a file to load or a file to save. show() opens SWT's file
 * dialog over the owner and returns when the user has chosen a file or cancelled; getDirectory()
 * and getFile() then tell the choice.
 */
public class FileDialog extends Dialog {

	static final long serialVersionUID = 5035145889651310422L;

	/**
	 * The dialog chooses a file to read.
	 */
	public static final int LOAD = 0;

	/**
	 * The dialog chooses a file to write.
	 */
	public static final int SAVE = 1;

	int mode;
	String dir;
	String file;

/**
 * Constructs a file dialog. When a SecurityManager is installed, the caller needs the
 * "fileDialog" permission.
 * @param parent the owner of the dialog
 * @param title the title of the dialog
 * @param mode LOAD or SAVE
 * @exception SecurityException if the permission is refused
 */
public FileDialog(Frame parent, String title, int mode) {
	// Calling checkCreate inside super(...) is the only way to run code before the superclass
	// constructor.
	super(checkCreate(parent), title);
	this.mode = mode;
}

/**
 * The permission check runs before the Dialog constructor registers the dialog with its owner.
 */
static Frame checkCreate(Frame parent) {
	SecurityManager security = System.getSecurityManager();
	if (security != null) security.checkPermission(AWTPermissionEx.permissionToCreateFileDialog);
	return parent;
}

String classNonlocalizedName() {
	return "filedlg";
}

/**
 * Returns the directory of the chosen file, ending with a separator, or null if the user
 * cancelled. Before show() it is the directory set with setDirectory.
 * @return the directory
 */
public String getDirectory() {
	return dir;
}

/**
 * Returns the name of the chosen file, without its directory, or null if the user cancelled.
 * @return the file name
 */
public String getFile() {
	return file;
}

/**
 * Sets the directory the dialog starts in.
 * @param dir the directory
 */
public synchronized void setDirectory(String dir) {
	// The directory is not checked. It becomes SWT's filter path at the next show().
	this.dir = dir;
}

/**
 * Opens the file dialog and waits until the user has chosen a file or cancelled. The SWT dialog
 * runs on the display thread, and a caller on another thread waits for it there.
 */
public void show() {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_open();
			}
		});
	} else {
		_open();
	}
}

void _open() {
	// The SWT dialog needs a parent shell: the owner's if it has one, else the toolkit's hidden one.
	Shell shell = parent.widget != null ? (Shell) parent.widget : ((BBToolkit) getToolkit()).getShell();
	// Any mode other than SAVE opens a load dialog.
	org.eclipse.swt.widgets.FileDialog dialog = new org.eclipse.swt.widgets.FileDialog(shell, mode == SAVE ? SWT.SAVE : SWT.OPEN);
	if (title != null) dialog.setText(title);
	if (dir != null) dialog.setFilterPath(dir);
	// SWT's open blocks until the user closes the dialog and answers null on cancel.
	String path = dialog.open();
	if (path == null) {
		// Cancelling also clears the directory, so a later show() starts without it.
		dir = null;
		file = null;
		return;
	}
	// Example: "/app/classes/com/x/My.class" gives the directory "/app/classes/com/x/" and the
	// file "My.class", so that getDirectory() + getFile() is the path again.
	File chosen = new File(path);
	file = chosen.getName();
	// getParent is null for a bare name, and then dir stays null.
	dir = chosen.getParent();
	// The separator is added only when missing, so a root such as "/" is not doubled.
	if (dir != null && !dir.endsWith(File.separator)) dir += File.separator;
}
}
