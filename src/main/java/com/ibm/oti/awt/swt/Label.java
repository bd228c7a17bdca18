package com.ibm.oti.awt.swt;

import org.eclipse.swt.widgets.Composite;

/**
 * SWT Label subclass that also implements ILabel.
 */
public class Label extends org.eclipse.swt.widgets.Label implements ILabel {
public Label(Composite parent, int style) {
	super(parent, style);
}
/**
 * Overridden as a no-op so that SWT accepts this subclass.
 */
public void checkSubclass() {
	// allows subclassing of the SWT widget
}
}
