package com.ibm.oti.awt;

import org.eclipse.swt.widgets.Display;

/**
 * A toolkit whose peers are SWT widgets of one display.
 */
public interface IBBToolkit {

	/**
	 * Answers the toolkit's display, creating it if there is none yet.
	 */
	public Display getDisplay();
}
