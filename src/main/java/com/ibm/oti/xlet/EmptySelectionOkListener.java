/*
 * Closes a dialog and makes its parent frame visible again when OK is pressed; no selection is
 * read from the dialog, and no Xlet name is set.
 */
package com.ibm.oti.xlet;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptySelectionOkListener implements ActionListener {
    final XletApplicationManagerFrame.NewXletDialog newXletDialog;

    private final Dialog dialog;

    private final Frame parent;

    EmptySelectionOkListener(XletApplicationManagerFrame.NewXletDialog newXletDialog, Dialog dialog, Frame parent) {
        this.newXletDialog = newXletDialog;
        this.dialog = dialog;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
        // The parent is shown only after the dialog has been disposed.
        parent.setVisible(true);
    }
}
