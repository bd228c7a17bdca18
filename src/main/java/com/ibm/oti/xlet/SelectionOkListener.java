/*
 * Handles OK in a selection list by storing the chosen item in the owning NewXletDialog and
 * turning it into an Xlet class name in its xletName field. In mode 0 the item is a classpath
 * entry: a .jar opens a second list of its entries in mode 1, and anything else opens a file
 * chooser for a class file under that directory. In mode 1 the item is a jar entry path.
 */
package com.ibm.oti.xlet;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

final class SelectionOkListener implements ActionListener {
    final XletApplicationManagerFrame.NewXletDialog newXletDialog;

    private final List list;

    /**
     * 0 lists classpath entries and 1 lists jar entry names; any other value only stores the
     * selection and closes the dialog.
     */
    private final int mode;

    private final Dialog dialog;

    private final Frame parent;

    SelectionOkListener(XletApplicationManagerFrame.NewXletDialog newXletDialog, List list, int mode, Dialog dialog, Frame parent) {
        this.newXletDialog = newXletDialog;
        this.list = list;
        this.mode = mode;
        this.dialog = dialog;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        newXletDialog.selectedItem = list.getSelectedItem();
        if (mode == 0) {
            if (newXletDialog.selectedItem.endsWith(".jar")) {
                try {
                    JarFile jarfile = new JarFile(newXletDialog.selectedItem);
                    String[] names = newXletDialog.getJarEntriesAsArray(jarfile);
                    // This list is disposed before the entry list opens; if the jar fails to open,
                    // only the final dispose runs.
                    dialog.dispose();
                    newXletDialog.selectXlet(parent, names, "Select Xlet", 1);
                } catch (IOException ioEx) {
                    // the dialog is still closed below
                }
            } else {
                FileDialog classFileDialog = new FileDialog(parent, "Select a class file", FileDialog.LOAD);
                classFileDialog.setDirectory(newXletDialog.selectedItem);
                classFileDialog.show();
                // Cancel answers no file: the name is left as it was and this dialog closes.
                if (classFileDialog.getFile() == null) {
                    dialog.dispose();
                    return;
                }
                String name = classFileDialog.getDirectory() + classFileDialog.getFile();
                // Cuts the six-character ".class" suffix, so "/cp/com/x/My.class" becomes
                // "/cp/com/x/My".
                name = name.substring(0, name.length() - 6);
                // A file outside the selected directory has no class name there: the name is left
                // as it was and this dialog closes.
                if (!name.startsWith(newXletDialog.selectedItem)) {
                    dialog.dispose();
                    return;
                }
                // Dropping the classpath prefix, "com/x/My" becomes "com.x.My".
                name = name.substring(newXletDialog.selectedItem.length());
                name = name.replace(File.separatorChar, '.');
                newXletDialog.xletName.setText(name);
            }
        } else if (mode == 1) {
            // Jar entries use '/' separators whatever the platform, so "com/x/My.class" becomes
            // "com.x.My".
            newXletDialog.selectedItem = newXletDialog.selectedItem.substring(0, newXletDialog.selectedItem.length() - 6);
            newXletDialog.selectedItem = newXletDialog.selectedItem.replace('/', '.');
            newXletDialog.xletName.setText(newXletDialog.selectedItem);
        }
        // Every path that does not return early reaches this line.
        dialog.dispose();
    }
}
