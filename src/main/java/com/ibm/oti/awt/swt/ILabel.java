/*
 * Text and alignment setters implemented by a label widget.
 */
package com.ibm.oti.awt.swt;

public interface ILabel {
	public void setText (String text);
	public void setAlignment (int allignment);
}
