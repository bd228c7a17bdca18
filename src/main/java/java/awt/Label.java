/*
 * A text label component that keeps its text and alignment in fields and mirrors them onto a
 * native ILabel widget once one exists. _addNotify creates the widget under the native parent and
 * pushes the stored state to it. The public setters route the work through syncExec when called
 * off the display thread, so widget updates happen on that thread. A null text shows as an empty
 * string on the widget, while getText still returns null.
 */
package java.awt;

import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.swt.ILabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

public class Label extends Component {
	static final long serialVersionUID = 3094126758329070636L;

	String text;

	int alignment;

	public static final int LEFT = 0;

	public static final int CENTER = 1;

	public static final int RIGHT = 2;

	public Label() {
		this("");
	}

	public Label(String label) {
		this(label, LEFT);
	}

	public Label(String label, int alignment) {
		text = label;
		// Only the three alignment constants are accepted; any other value throws before the label
		// is used.
		switch (alignment) {
			case CENTER :
			case LEFT :
			case RIGHT :
				this.alignment = alignment;
				break;
			default :
				throw new IllegalArgumentException();
		}
	}

	void _addNotify() {
		// Returns early when a widget already exists, so repeated calls don't create a second one.
		if (widget != null)
			return;
		ILabel label = Util.getLabel((org.eclipse.swt.widgets.Composite) getNativeParent().widget,
			widgetStyle());
		widget = (Control) label;
		super._addNotify();
		// Text and alignment are copied onto the widget only after the base class has handled it,
		// so the widget starts with the state set before it existed.
		label.setText(text == null ? "" : text); //$NON-NLS-1$
		int swtAlignment = SWT.LEFT;
		switch (alignment) {
			case LEFT :
				swtAlignment = SWT.LEFT;
				break;
			case CENTER :
				swtAlignment = SWT.CENTER;
				break;
			case RIGHT :
				swtAlignment = SWT.RIGHT;
				break;
		}
		label.setAlignment(swtAlignment);
	}

	String classNonlocalizedName() {
		return "label"; //$NON-NLS-1$
	}

	public int getAlignment() {
		return alignment;
	}

	Dimension _getMinimumSize() {
		Dimension d = super._getMinimumSize();
		if (widget != null) {
			// Adds 4 pixels in each direction to the base minimum, but only once a widget exists.
			d.width += 4;
			d.height += 4;
		}
		return d;
	}

	/*
	 * Overridden method from Component. Default to heavyweight (return false)
	 */
	boolean _isLightweight() {
		return false;
	}

	boolean _isOpaque() {
		return true;
	}

	public String getText() {
		return text;
	}

	protected String paramString() {
		return super.paramString() + ",text=" + getText() + ",alignment=" + getAlignment();
	}

	public synchronized void setAlignment(final int alignment) {
		if (!isDisplayThread()) {
			// capture the exception on the display thread and rethrow it here
			final IllegalArgumentException[] thrown = new IllegalArgumentException[1];
			syncExec(new Runnable() {
				public void run() {
					try {
						_setAlignment(alignment);
					} catch (IllegalArgumentException exc) {
						thrown[0] = exc;
					}
				}
			});
			// Rethrowing here makes an invalid alignment fail on the caller's thread, just as a
			// direct call would.
			if (thrown[0] != null)
				throw thrown[0];
			return;
		}
		_setAlignment(alignment);
	}

	void _setAlignment(int alignment) {
		int swtAlignment;
		switch (alignment) {
			case LEFT :
				swtAlignment = SWT.LEFT;
				break;
			case CENTER :
				swtAlignment = SWT.CENTER;
				break;
			case RIGHT :
				swtAlignment = SWT.RIGHT;
				break;
			default :
				throw new IllegalArgumentException();
		}
		this.alignment = alignment;
		if (widget != null)
			((ILabel) widget).setAlignment(swtAlignment);
	}

	public void setText(final String text) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_setText(text);
				}
			});
			// New text may change the label's size, so the layout is marked invalid, but only when
			// it is currently valid.
			if (isValid())
				invalidate();
			return;
		}
		_setText(text);
		if (isValid())
			invalidate();
	}

	void _setText(String text) {
		this.text = text;
		// The field keeps null as given, while the widget receives an empty string instead.
		if (widget != null)
			((ILabel) widget).setText(text == null ? "" : text); //$NON-NLS-1$
	}
}
