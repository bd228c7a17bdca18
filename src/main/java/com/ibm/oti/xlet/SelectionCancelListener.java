/*
 * Closes a selection dialog without storing a selection or changing the Xlet name field of the
 * owning dialog.
 */
package com.ibm.oti.xlet;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionCancelListener implements ActionListener {
    final XletApplicationManagerFrame.NewXletDialog newXletDialog;

    private final Dialog dialog;

    SelectionCancelListener(XletApplicationManagerFrame.NewXletDialog newXletDialog, Dialog dialog) {
        this.newXletDialog = newXletDialog;
        this.dialog = dialog;
    }

    /**
     * Unlike the OK listener for an empty list, this does not make a parent frame visible.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
