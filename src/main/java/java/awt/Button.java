package java.awt;

import com.ibm.oti.awt.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Listener;

/**
 * An AWT Button is a user interface component that the user can click to fire
 * an action event.
 * <p>
 * The application developer can change the label using
 * setLabel. A Button can respond to events by registering an interest with
 * an ActionListener via addActionListener. When the user clicks a
 * button it will fire a Java AWT event notifying that interest. </p>
 *
 */
public class Button extends Component {

	static final long serialVersionUID = -8774683716313001058L;
	
	String label;
	transient org.eclipse.swt.graphics.Image labelImage;	
	String actionCommand;
	transient ActionListener actionListener;

	transient boolean buttonDown = false;
	transient boolean buttonPaintCallbackHooked = false;

	private int buttonSerializedDataVersion;

	/**
	 * Construct a Button instance with an empty label.
	 */
	public Button() {
		this(null);
	}

	/**
	 * Construct a Button instance with the specified label
	 * @param String label
	 */
	public Button(String label) {
		// A null label is stored as "", so label is non-null after construction.
		if (label == null) label = "";
		this.label = label;	
	}


	/**
	 * Add a new ActionListener to the receiver.
	 * @param ActionListener actionListener
	 */
	public synchronized void addActionListener(ActionListener actionListener) {
		addEventListener(actionListener);
		this.actionListener = AWTEventMulticaster.add(this.actionListener, actionListener);
	}


	void _addNotify() {
		if (widget != null) return;
		// Does nothing if the widget exists. Custom color painting is hooked before
		// super._addNotify(), and a missing background is taken from the new widget.
		widget = new org.eclipse.swt.widgets.Button((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
		if ((background != null) || (foreground != null)) {
			_setupButtonColorPainting();
		}
		if (background == null) {
			background = new Color(widget.getBackground());
		}
		super._addNotify();
		// The label is applied last, after the widget is fully set up, so it can size a label
		// image.
		_setLabel(label == null ? "" : label);
	}
	void addSWTListeners() {
		super.addSWTListeners();
		widget.addListener(SWT.Selection, swtListener);
		// Frees the label image together with the widget.
		widget.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				if (labelImage != null) labelImage.dispose();
			}
		});
	}


	void _setupButtonColorPainting() {
		if (!Util.paintButtonBackgrounds()) return;
		// The paint and mouse listeners are installed at most once per button, and only once a
		// widget exists.
		if (buttonPaintCallbackHooked) return;
		if (widget == null) return;
		buttonPaintCallbackHooked = true;
		widget.addListener(SWT.Paint, new Listener() {

			/**
			 * @see Listener
			 */
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				GC gc = e.gc;
				gc.setBackground(widget.getBackground());
				gc.setForeground(widget.getForeground());
				int border3d = 2;
				// Worked example, 80x24 button with 40x14 text. Released: fill 75x19 at (2,2),
				// text at (20,4). Pressed: fill 76x20, text at (21,5), so the face appears to
				// sink.
				int colorAdj = buttonDown ? 0 : 1;
				gc.fillRectangle(border3d, border3d, widget.getSize().x - (border3d * 2) - colorAdj, widget.getSize().y - (border3d * 2) - colorAdj);
				org.eclipse.swt.graphics.Point stringSize = gc.stringExtent(getLabel());
				int startX = (widget.getSize().x / 2) - (stringSize.x / 2) + 1;
				int startY = (widget.getSize().y / 2) - (stringSize.y / 2);
				if (!buttonDown) {
					startX--;
					startY--;
				}
				gc.drawString(getLabel(), startX, startY);
				if (widget.isFocusControl()) {
					// The focus rectangle sits 4 pixels inside each edge.
					gc.drawFocus(border3d * 2, border3d * 2, widget.getSize().x - (border3d * 4), widget.getSize().y - (border3d * 4));
				}
			}
		});
		widget.addListener(SWT.MouseDown, new Listener() {
			/**
			 * @see Listener
			 */
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				if (e.button > 1) return; //only the first mouse button presses the button
				buttonDown = true;
				widget.redraw();
			}
		});
		widget.addListener(SWT.MouseUp, new Listener() {
			/**
			 * @see Listener
			 */
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				if (e.button > 1) return; //only the first mouse button releases the button
				buttonDown = false;
				widget.redraw();
			}
		});
		Listener enterExitListener = new Listener() {
			/**
			 * @see Listener
			 */
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				widget.redraw();
			}
		};
		widget.addListener(SWT.MouseEnter, enterExitListener);
		widget.addListener(SWT.MouseExit, enterExitListener);
	}


	/**
	 * @return unlocalized name of this widget
	 */
	String classNonlocalizedName() {
		return "button";
	}

	/**
	 * @see Component
	 * @param Event e
	 */
	void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
		switch (e.type) {
			case SWT.Selection :
				// The action command is read when the click happens, so later changes to the label
				// or command apply to later events only.
				postEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), this.modifiersFrom(e)));
				break;
			default :
				super.generateAWTEvent(e);
		}
	}


	/**
	 * Get the action command of this button.
	 * If the action command is set it is returned,
	 * otherwise the label of the button is returned.
	 * 
	 * @return String
	 */
	public String getActionCommand() {
		// When no action command is set, the current label is used.
		return actionCommand != null ? actionCommand : getLabel();
	}


	/**
	 * Get the label of this button.
	 * 
	 * @return String
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @see Component
	 * @param AWTEvent awtEvent
	 */
	boolean isEventEnabled(AWTEvent awtEvent) {
		if (awtEvent instanceof ActionEvent) {
			// Action events are delivered if they are enabled by the mask or if any listener is
			// registered.
			if ((this.eventMask & AWTEvent.ACTION_EVENT_MASK) != 0 || (actionListener != null)) {
				return true;
			}
			return false;
		}
		return super.isEventEnabled(awtEvent);
	}


	/**
	 * @see Component
	 */
	boolean isFocusTraversableImpl() {
		return true;
	}

	/**
	 * @see Component
	 */
	boolean _isLightweight() {
		return false;
	}

	/**
	 * @see Component
	 */
	boolean _isOpaque() {
		return true;
	}

	/**
	 * @see Component
	 */
	protected String paramString() {
		return super.paramString() + ",label=" + getLabel();
	}

	/**
	 * Process the event. This is called only when the event is enabled.
	 * 
	 * @param ActionEvent actionEvent
	 */
	protected void processActionEvent(ActionEvent actionEvent) {
		if (actionListener == null)
			return;
		// A null event is also handed to the listener.
		if (actionEvent == null || actionEvent.getID() == ActionEvent.ACTION_PERFORMED) {
			actionListener.actionPerformed(actionEvent);
		}
	}


	/**
	 * @see Component
	 */
	protected void processEvent(AWTEvent awtEvent) {
		if (awtEvent instanceof ActionEvent) {
			processActionEvent((ActionEvent) awtEvent);
			return;
		}
		super.processEvent(awtEvent);
	}


	/**
	 * Remove the specified ActionListener from the receiver.
	 * 
	 * @param ActionListener actionListener
	 */
	public synchronized void removeActionListener(ActionListener actionListener) {
		this.actionListener = AWTEventMulticaster.remove(this.actionListener, actionListener);
	}


	/**
	 * Set the action command of this button to the specified string.
	 * 
	 * @param String actionCommand
	 */
	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}


	/**
	 * @see Component
	 */
	void _setBackground(Color color) {
		super._setBackground(color);
		_updateLabelImage();
		if (color != null) {
			_setupButtonColorPainting();
		}
	}


	/**
	 * @see Component
	 */
	void setBoundsInSWTWidget(int x, int y, int width, int height) {
		super.setBoundsInSWTWidget(x, y, width, height);
		_updateLabelImage();
	}


	/**
	 * @see Component
	 */
	void _setFont(Font font) {
		super._setFont(font);
		_updateLabelImage();
	}


	/**
	 * @see Component
	 */
	void _setForeground(Color color) {
		super._setForeground(color);
		_updateLabelImage();
		if (color != null) {
			_setupButtonColorPainting();
		}
	}

	/**
	 * Set the label of this button to the specified string.
	 * 
	 * @param String text
	 */
	public void setLabel(final String text) {
		if (!isDisplayThread()) {
			// The label is changed synchronously on the display thread; invalidation then happens
			// on the calling thread.
			syncExec(new Runnable() {
				public void run() {
					_setLabel(text);
				}
			});
			if (isValid()) invalidate();
			return;
		}
		_setLabel(text);
		if (isValid()) invalidate();

	}


	/**
	 * Sets the label of the Button's widget. Call only from a display thread. 
	 * @param text
	 */
	void _setLabel(String text) {
		if (text == null) {
			text = "";
		}
		label = text;
		if (widget != null) {
			_updateLabelImage();
			// Text is written only when no label image is used; while an image is shown the widget
			// text stays empty.
			if (labelImage == null) _updateButtonLabelText();
		}
	}

	/**
	 * Sets the enabled status of the button.
	 *
	 * @param b the desired enabled status
	 */
	void _setEnabled(boolean b) {
		super._setEnabled(b);
		if ((widget != null) && Util.paintButtonBackgrounds()) widget.redraw();
	}

	/**
	 * Updates the text of the Button to the correct value.
	 */
	void _updateButtonLabelText() {
		if (widget == null) return;
		org.eclipse.swt.widgets.Button button = (org.eclipse.swt.widgets.Button) widget;
		// Skips setText and the redraw when the text is unchanged.
		if (!button.getText().equals(label)) {
			button.setText(label == null ? "" : label);
			if (Util.paintButtonBackgrounds()) button.redraw();
		}
	}
	
	/**
	 * Releases the label image if it exists and updates the text of the Button.
	 */
	void _cleanupLabelImage() {
		if ((labelImage != null) && !labelImage.isDisposed()) {
			((org.eclipse.swt.widgets.Button) widget).setImage(null);
			labelImage.dispose();
			_updateButtonLabelText();
		}
		labelImage = null;
	}
	
	/**
	 * Create a new image for the Button's label if the height of the Button
	 * is less than the height of the font, otherwise release the image.
	 */
	void _updateLabelImage() {
		// A label image is drawn only when the button is shorter than the font height and taller
		// than 0. Example: font height 16, 60x12 button, text 30 wide gives an image at (15,-1).
		// startX never goes below 0 and startY never below -1.
		if ((widget == null) || !Util.paintButtonTextOnSmallButtons()) {
			_cleanupLabelImage();
			return;
		}
		org.eclipse.swt.widgets.Button swtButton = ((org.eclipse.swt.widgets.Button)widget);
		org.eclipse.swt.graphics.Point swtButtonSize = swtButton.getSize();
		FontMetrics fontMets = getFontMetrics(getFont());
		String text = label;
		if ((text != null) && (swtButtonSize.y > 0) 
			&& (swtButtonSize.y < fontMets.getHeight())) {
			org.eclipse.swt.graphics.Image oldImage = labelImage;
			labelImage = new org.eclipse.swt.graphics.Image(Util.getDisplay(), swtButtonSize.x, swtButtonSize.y);
			GC labelImageGC = new GC(labelImage);
			//set the destination image to the background color...
			if ((getBackground() != null) && (getBackground().swtColor != null)) {
				labelImageGC.setBackground(getBackground().swtColor);
				labelImageGC.fillRectangle(0, 0, swtButtonSize.x, swtButtonSize.y);
			}
			if ((getForeground() != null) && (getForeground().swtColor != null)) {
				labelImageGC.setForeground(getForeground().swtColor);
			}
			if ((getFont() != null) && (getFont().swtFont != null)) {
				labelImageGC.setFont(getFont().swtFont);
			}
			int startX = Math.max((swtButtonSize.x / 2) - (fontMets.stringWidth(text) / 2), 0);
			int startY = Math.max((swtButtonSize.y / 2) - (fontMets.getHeight() / 2), -1);
			labelImageGC.drawString(text, startX, startY, true);
			// The text is cleared so that only the image shows.
			swtButton.setText("");
			swtButton.setImage(labelImage);
			// The image this one replaces on the button is released.
			if (oldImage != null) oldImage.dispose();
			// Only the GC is released here; the image stays on the button until cleanup or widget
			// disposal.
			labelImageGC.dispose();
		} else { //if no image just make sure there's no old image leftover
			_cleanupLabelImage();
		}
	}
	
	/**
	 * @see Component
	 */
	int widgetStyle() {
		return super.widgetStyle() | SWT.PUSH;
	}
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		AWTEventMulticaster.save(s, "actionL", actionListener);
		// A null ends the key/listener pairs that readObject reads.
		s.writeObject(null);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		Object keyOrNull;
		while(null != (keyOrNull = s.readObject())) {
			String key = ((String)keyOrNull);
			Object listener = s.readObject();
			// The listener object is always read, but only "actionL" entries are re-registered.
			if (key.equals("actionL")) addActionListener((ActionListener)listener);
		}
	}
}
