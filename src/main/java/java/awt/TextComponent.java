/*
 * Keeps a text value and selection in plain fields until an SWT Text widget exists, after which
 * the widget holds them. _addNotify pushes the fields into the new widget and sets text to null,
 * and _removeNotify copies text and selection back before the widget goes away. Most public
 * accessors are synchronized; off the display thread they run their underscore counterpart through
 * syncExec and pass the result back in a one-element array. SWT Modify events become
 * TEXT_VALUE_CHANGED TextEvents, which processTextEvent hands to the multicast textListener.
 * Serialization writes listener key/value pairs after the default fields, ending with a null.
 */
package java.awt;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class TextComponent extends Component {    
	static final long serialVersionUID = -2214773872412987419L;
	String text;
	boolean editable;
	int selectionStart;
	int selectionEnd;
	protected transient TextListener textListener;
	int textComponentSerializedDataVersion;
    
/**
 * A null argument is stored as "", so the widget-less paths that call text.length() never see null
 * before a widget is created.
 */
TextComponent(String text) {
	this.text = text == null ? "" : text;
	editable = true;
	selectionStart = selectionEnd = 0;
}

/**
 * Returning early when a widget exists keeps repeated calls from creating a second Text over the
 * first.
 */
void _addNotify() {
	if (widget != null) return;

	/* Create the widget */
	Text textEditor = new Text((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
	widget = textEditor;
	// The background is taken from the native widget only when none was set beforehand.
	if (background == null) background = new Color(widget.getBackground());
	super._addNotify();

	/* Set the text and selection */
	if (text != null && !"".equals(text)) textEditor.setText(text);
	// The default 0..0 selection is not pushed to the widget; any other stored range is.
	if (selectionStart != 0 || selectionEnd != 0) textEditor.setSelection(selectionStart, selectionEnd);
	// From here on the widget owns the content; the getters read the widget rather than this field
	// while it exists.
	text = null;
}

void addSWTListeners () {
	super.addSWTListeners ();
	// This Modify listener is what makes generateAWTEvent see SWT.Modify.
	widget.addListener(SWT.Modify, Component.swtListener);
}

public synchronized void addTextListener(TextListener listener) {
	addEventListener(listener);
	textListener = AWTEventMulticaster.add(textListener, listener);
}

/**
 * Each native modification posts one TEXT_VALUE_CHANGED event; every other SWT event type is left
 * to Component.
 */
void generateAWTEvent(final org.eclipse.swt.widgets.Event event) {
	switch (event.type) {
		case SWT.Modify:
			postEvent(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
			break;
		default:
			super.generateAWTEvent(event);
	}
}

/**
 * The result is read from the array after syncExec returns, because the anonymous Runnable can
 * only write into a final local.
 */
public synchronized int getCaretPosition() {
	if (!isDisplayThread()) {
		final int[] result = new int[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getCaretPosition();
			}
		});
		return result[0];
	} else {
		return _getCaretPosition();
	}
}
/**
 * The caret is reported as the start (x) of the widget's selection, and as 0 when there is no
 * widget.
 */
int _getCaretPosition() {
	if (widget == null) return 0;
	return ((Text)widget).getSelection().x;
}

/**
 * Lookup order is this component's own cursor, then the parent's cursor if the parent has a
 * widget, then the text cursor.
 */
Cursor _getCursor() {
	if (cursor != null) return cursor;
	if (parent != null && parent.widget != null) return parent.getCursor();
	return _getDefaultCursor();
}
Cursor _getDefaultCursor() {
	return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
}

public synchronized String getSelectedText() {
	if (!isDisplayThread()) {
		final String[] result = new String[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getSelectedText();
			}
		});
		return result[0];
	} else {
		return _getSelectedText();
	}
}
/**
 * Without a widget, both bounds are clamped to the text length: for text "abc" and a selection of
 * 1..10, substring(1, 3) gives "bc".
 */
String _getSelectedText() {
	if (widget == null) {
		return text.substring(Math.min(selectionStart, text.length()), Math.min(selectionEnd, text.length()));
	}
	return ((Text)widget).getSelectionText();
}
public synchronized int getSelectionEnd() {
	if (!isDisplayThread()) {
		final int[] result = new int[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getSelectionEnd();
			}
		});
		return result[0];
	} else {
		return _getSelectionEnd();
	}
}
/**
 * The SWT selection point holds the start in x and the end in y.
 */
int _getSelectionEnd() {
	if (widget == null) return selectionEnd;
	return ((Text)widget).getSelection().y;
}

public synchronized int getSelectionStart() {
	if (!isDisplayThread()) {
		final int[] result = new int[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getSelectionStart();
			}
		});
		return result[0];
	} else {
		return _getSelectionStart();
	}
}
int _getSelectionStart() {
	if (widget == null) return selectionStart;
	return ((Text)widget).getSelection().x;
}

public synchronized String getText() {
	if (!isDisplayThread()) {
		final String[] result = new String[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getText();
			}
		});
		return result[0];
	} else {
		return _getText();
	}
}
String _getText() {
	if (widget == null) return text;
	return ((Text)widget).getText();
}

public boolean isEditable() {
	return editable;
}

/**
 * TextEvents count as enabled when either the TEXT_EVENT_MASK bit is set or at least one text
 * listener is registered.
 */
boolean isEventEnabled(AWTEvent event) {
	if (event instanceof TextEvent) {
		if ((eventMask & AWTEvent.TEXT_EVENT_MASK) == 0 && textListener == null) return false;
		return true;
	}
	return super.isEventEnabled(event);
}

boolean isFocusTraversableImpl() {
	return true;
}

boolean _isLightweight() {
	return false;
}

boolean _isOpaque() {
	return true;
}

/**
 * getSelectedText may go through syncExec when this is called off the display thread.
 */
protected String paramString() {
	return super.paramString() + ",editable=" + isEditable() + ",selection=" + getSelectedText();
}

protected void processEvent(AWTEvent event) {
	if (event instanceof TextEvent) {
		processTextEvent ((TextEvent)event);
	} else {
		super.processEvent (event);
	}
}

/**
 * Only TEXT_VALUE_CHANGED reaches the listener; other ids are ignored.
 */
protected void processTextEvent(TextEvent event) {
	if (textListener == null) return;
	switch (event.getID()) {
		case TextEvent.TEXT_VALUE_CHANGED:
			textListener.textValueChanged(event);
			break;
	}
}

/**
 * Copying the text and selection into the fields before super._removeNotify lets a later
 * _addNotify restore them on a new widget.
 */
void _removeNotify() {
	if (widget == null) return;

	/* Save the text */
	Text textEditor = (Text)widget;
	text = textEditor.getText();
	org.eclipse.swt.graphics.Point pt = textEditor.getSelection();
	selectionStart = pt.x;
	selectionEnd = pt.y;

	super._removeNotify();
}

public synchronized void removeTextListener(TextListener listener) {
	textListener = AWTEventMulticaster.remove(textListener, listener);
}

public synchronized void select(final int selectionStart, final int selectionEnd) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_select(selectionStart, selectionEnd);
			}
		});
	} else {
		_select(selectionStart, selectionEnd);
	}
}
/**
 * Without a widget, the range goes through the clamping setters, start first. For text "hello" and
 * select(3, 99): _setSelectionStart gives 3..3, then _setSelectionEnd gives 3..min(99, 5) = 3..5.
 * With a widget, the values go to setSelection unchanged.
 */
void _select(int selectionStart, int selectionEnd) {
	if (widget == null) {
		_setSelectionStart(selectionStart);
		_setSelectionEnd(selectionEnd);
	} else {
		((Text)widget).setSelection(selectionStart, selectionEnd);
	}
}

public synchronized void selectAll() {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_selectAll();
			}
		});
	} else {
		_selectAll();
	}
}
/**
 * Without a widget, the stored range becomes 0..text.length().
 */
void _selectAll() {
	if (widget == null) {
		selectionStart = 0;
		selectionEnd = text.length();
	} else {
		((Text)widget).selectAll();
	}
}

/**
 * A negative position is rejected on the calling thread before any dispatch. An
 * IllegalComponentStateException raised inside the Runnable is saved in the array and rethrown
 * here after syncExec returns.
 */
public synchronized void setCaretPosition(final int caretPosition) {
	if (caretPosition < 0) {
		throw new IllegalArgumentException();
	}
	if (!isDisplayThread()) {
		final IllegalComponentStateException[] exception = new IllegalComponentStateException[1];
		syncExec(new Runnable() {
			public void run() {
				try {
					_setCaretPosition(caretPosition);
				} catch (IllegalComponentStateException e) {
					exception[0] = e;
				}
			}
		});
		if (exception[0] != null) {
			throw exception[0];
		}
	} else {
		_setCaretPosition(caretPosition);
	}
}
/**
 * A caret can only be set on a live widget; before addNotify this throws. The single-argument
 * setSelection collapses the selection to that point.
 */
void _setCaretPosition(int caretPosition) {
	if (widget == null) throw new IllegalComponentStateException();
	((Text)widget).setSelection(caretPosition);
}

/**
 * With no widget there is nothing native to touch, so the flag is set directly on the calling
 * thread.
 */
public synchronized void setEditable(final boolean editable) {
	if (widget == null || isDisplayThread()) {
		_setEditable(editable);
	} else {
		syncExec(new Runnable() {
			public void run() {
				_setEditable(editable);
			}
		});
	}
}
/**
 * The flag is stored even while a widget exists, so widgetStyle applies READ_ONLY when a widget is
 * created again later.
 */
void _setEditable(boolean editable) {
	if (this.editable == editable) return;
	this.editable = editable;
	if (widget != null) ((Text)widget).setEditable(editable);
}

public synchronized void setSelectionEnd(final int selectionEnd) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setSelectionEnd(selectionEnd);
			}
		});
	} else {
		_setSelectionEnd(selectionEnd);
	}
}
/**
 * The limit is the text length or the widget's character count. The start is clamped to 0..max,
 * and the end is then clamped to start..max. For example, with 4 characters, start 2 and
 * setSelectionEnd(1), the end becomes max(2, min(1, 4)) = 2.
 */
void _setSelectionEnd(int selectionEnd) {
	int max = 0;
	if (widget == null) {
		max = text.length();
	} else {
		max = ((Text)widget).getCharCount();
		// The user may have moved the selection in the widget since the field was stored.
		selectionStart = ((Text)widget).getSelection().x;
	}
	selectionStart = Math.max(0, Math.min(selectionStart, max));
	selectionEnd = Math.max(selectionStart, Math.min(selectionEnd, max));
	this.selectionStart = selectionStart;
	this.selectionEnd = selectionEnd;
	if (widget != null) ((Text)widget).setSelection(selectionStart, this.selectionEnd);
}

public synchronized void setSelectionStart(final int selectionStart) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setSelectionStart(selectionStart);
			}
		});
	} else {
		_setSelectionStart(selectionStart);
	}
}
/**
 * This mirrors _setSelectionEnd, but re-reads the end from the widget. With text "abc", end 1 and
 * setSelectionStart(2): start = 2 and end = max(2, min(1, 3)) = 2, so the end is pulled up to the
 * start.
 */
void _setSelectionStart(int selectionStart) {
	int max = 0;
	if (widget == null) {
		max = text.length();
	} else {
		max = ((Text)widget).getCharCount();
		selectionEnd = ((Text)widget).getSelection().y;
	}
	selectionStart = Math.max(0, Math.min(selectionStart, max));
	selectionEnd = Math.max(selectionStart, Math.min(selectionEnd, max));
	this.selectionStart = selectionStart;
	this.selectionEnd = selectionEnd;
	if (widget != null) ((Text)widget).setSelection(this.selectionStart, this.selectionEnd);
}

/**
 * After the text changes, the component is marked invalid so that layout asks for its size again.
 */
public synchronized void setText(final String text) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setText(text);
			}
		});
		if (isValid()) invalidate();
	} else {
		_setText(text);
		if (isValid()) invalidate();
	}
}
/**
 * A null argument is treated as "". The value goes to the field when there is no widget, and to
 * the widget otherwise.
 */
void _setText(String text) {
	if (text == null) text = "";
	if (widget == null) {
		this.text = text;
	} else {
		((Text)widget).setText(text);
	}
}

/**
 * Answer the default widget style
 *
 * @return the SWT style bits 
 */
int widgetStyle() {
	// BORDER is always set. READ_ONLY depends on the editable flag at the moment the widget is
	// created.
	return super.widgetStyle() | SWT.BORDER | (editable ? 0 : SWT.READ_ONLY);
}

/**
 * The default fields are followed by key/listener pairs and a null terminator, which readObject
 * relies on to stop.
 */
private void writeObject(ObjectOutputStream s) throws IOException {
	// While a widget exists it holds the text and the field is null, so the text is copied out.
	if (widget != null) text = getText();
	s.defaultWriteObject();
	AWTEventMulticaster.save(s, "textL", textListener); 
	s.writeObject(null);
}
/**
 * Key/listener pairs are read until the null terminator. Only "textL" entries are re-registered
 * through addTextListener; any other pair is read and dropped.
 */
private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject();
	Object keyOrNull;
	while(null != (keyOrNull = (String)s.readObject())) {
		Object listener = s.readObject();
		String key = (String)keyOrNull;
		if (key.equals("textL"))
			addTextListener((TextListener)listener);
	}
}

}
