/*
 * Extends the text component into a single-line field with an optional echo character,
 * column-based sizing and Enter-key action events. The echo character is kept in a field and
 * applied to the widget either when it is created or immediately. A key-down carrying a carriage
 * return posts ACTION_PERFORMED with the current text, and processActionEvent delivers it to the
 * multicast actionListener; all other events fall through to TextComponent. The preferred size is
 * the minimum size, computed from the widget's trim plus the text width or a column width.
 */
package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class TextField extends TextComponent {
	static final long serialVersionUID = -2966288784432217853L;
	
	char echoChar;
	int columns;
	transient ActionListener actionListener;
	int textFieldSerializedDataVersion;
    
public TextField() {
	this ("", 0);
}

public TextField(int columns) {
	this ("", columns);
}

/**
 * The column count defaults to the text length, so "hello" gives 5, and null gives 0.
 */
public TextField(String text) {
	this (text, text == null ? 0 : text.length());
}

public TextField(String text, int columns) {
	super (text);
	// A negative count is clamped to 0 here, whereas setColumns throws for the same input.
	this.columns = Math.max(columns, 0);
}

public synchronized void addActionListener(ActionListener listener) {
	addEventListener(listener);
	actionListener = AWTEventMulticaster.add(actionListener, listener);
}

/**
 * The echo character can only be applied after super._addNotify has created the Text widget.
 */
void _addNotify() {
	if (widget != null) return;
	super._addNotify();
	((org.eclipse.swt.widgets.Text)widget).setEchoChar(echoChar);	
}

void addSWTListeners () {
	super.addSWTListeners ();
	// Selection is listened to in addition to the Modify listener added by TextComponent.
	widget.addListener(SWT.Selection, Component.swtListener);
}

String classNonlocalizedName() {
	return "textfield";
}

/**
 * '\0' is the marker for "no echo character".
 */
public boolean echoCharIsSet() {
	if (getEchoChar() != '\0')
		return true;
	return false;
}

/**
 * A carriage return on key-down posts an action event carrying the widget's current text. The SWT
 * event is then passed to super in every case, so TextComponent and Component still see key
 * events.
 */
void generateAWTEvent(final org.eclipse.swt.widgets.Event event) {
	switch (event.type) {
		case SWT.KeyDown: {			
			Text textEditor = (Text) widget;
			if (event.character == SWT.CR) {
				postEvent(new ActionEvent (this,
                             ActionEvent.ACTION_PERFORMED,
                             textEditor.getText(),
                             modifiersFrom (event)));
			}
		}	
	}
	super.generateAWTEvent(event);
}

public int getColumns() {
	return columns;
}

public char getEchoChar() {
	return echoChar;
}

public Dimension getMinimumSize() {
	return getMinimumSize(getColumns());
}

public Dimension getMinimumSize(final int columns) {
	if (!isDisplayThread()) {
		final Dimension[] result = new Dimension[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getMinimumSize(columns);
			}
		});
		return result[0];
	} else {
		return _getMinimumSize(columns);
	}
}

/**
 * Without a widget, the current size is returned. Otherwise the width is the trim from
 * computeSize(0, 0) plus either the text width (when columns <= 0) or columns times the width of
 * "0", and the height is the trim plus one line height. For example, a 6px trim, 5 columns and a
 * 7px "0" give 41.
 */
Dimension _getMinimumSize(int columns) {
	if (widget == null) return getSize();
	org.eclipse.swt.graphics.Point insetSize = widget.computeSize(0, 0);
	FontMetrics fm = BBFontMetrics.createFromFont(getFont());
	Text text = (Text)widget;
	int width = insetSize.x;
	if (columns <= 0) {
		width += fm.stringWidth(text.getText());
	} else {
		width += columns * fm.stringWidth("0");
	}
	int height = insetSize.y + text.getLineHeight();
	return new Dimension(width, height);
}

public Dimension getPreferredSize() {
	return getPreferredSize(getColumns());
}

/**
 * The preferred size is identical to the minimum size for the same column count.
 */
public Dimension getPreferredSize(int columns) {
	return getMinimumSize(columns);
}

boolean isEventEnabled(AWTEvent event) {
	if (event instanceof ActionEvent) {
		// Action events count as enabled if the ACTION_EVENT_MASK bit is set or a listener is
		// registered.
		if ((eventMask & AWTEvent.ACTION_EVENT_MASK) == 0 && actionListener == null) return false;
		return true;
	}
	return super.isEventEnabled(event);
}

public Dimension minimumSize() {
	return getMinimumSize();
}

public Dimension minimumSize(int columns) {
	return getMinimumSize(columns);
}

protected String paramString() {
	if (!echoCharIsSet()) 
		return super.paramString();
	StringBuffer result = new StringBuffer(super.paramString());
	result.append(",echoChar=");
	result.append(getEchoChar());
	return result.toString();
	
}

public Dimension preferredSize() {
	return getPreferredSize();
}

public Dimension preferredSize(int columns) {
	return getPreferredSize(columns);
}

/**
 * Nothing is dispatched when no action listener is registered.
 */
protected void processActionEvent(ActionEvent event) {
	if (actionListener == null) return;
	
	if (event == null || event.getID() == ActionEvent.ACTION_PERFORMED) actionListener.actionPerformed(event);	
}

protected void processEvent(AWTEvent event) {
	if (event instanceof ActionEvent) {
		processActionEvent ((ActionEvent)event);
	} else {
		super.processEvent (event);
	}
}

public synchronized void removeActionListener(ActionListener listener) {
	actionListener = AWTEventMulticaster.remove(actionListener, listener);
}

/**
 * Negative counts throw. A change marks the component invalid because the computed size depends on
 * the column count.
 */
public synchronized void setColumns(int columns) {
	if (columns < 0) {
		throw new IllegalArgumentException();
	}
	this.columns = columns;
	if (isValid()) invalidate();	
}

public void setEchoChar(final char echoChar) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setEchoChar(echoChar);
			}
		});
	} else {
		_setEchoChar(echoChar);
	}
}

/**
 * The character is always stored, so _addNotify can apply it to a widget created later.
 */
void _setEchoChar(char echoChar) {
	this.echoChar = echoChar;
	if (widget != null) {
		((Text)widget).setEchoChar(echoChar);	
	}
}

public synchronized void setEchoCharacter(char echoChar) {
	setEchoChar (echoChar);	
}

/**
 * Answer the default widget style
 *
 * @return the SWT style bits 
 */
int widgetStyle() {
	// SINGLE is combined with the BORDER and READ_ONLY bits from TextComponent.
	return super.widgetStyle() | SWT.SINGLE;
}

/**
 * Uses the same null-terminated key/listener scheme as TextComponent, under the key "actionL".
 * TextComponent's own writeObject covers the inherited fields.
 */
private void writeObject(ObjectOutputStream s) throws IOException {
	s.defaultWriteObject();
	AWTEventMulticaster.save(s, "actionL", actionListener); 
	s.writeObject(null);
}
private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject();
	Object keyOrNull;
	while(null != (keyOrNull = (String)s.readObject())) {
		Object listener = s.readObject();
		String key = (String)keyOrNull;
		if (key.equals("actionL"))
			addActionListener((ActionListener)listener);
	}
}

}
