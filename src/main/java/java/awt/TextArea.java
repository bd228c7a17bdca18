/*
 * Keeps the text, a row and column count and a scrollbar policy for a multi-line text field backed
 * by an SWT Text widget. Until the widget exists, edits change the inherited text string;
 * afterwards they go to the widget. Public mutators run their underscore helper through syncExec
 * when called off the display thread, then invalidate the layout if it was valid. Sizes are the
 * widget's empty size plus rows times line height and columns times the width of "0".
 */
package java.awt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class TextArea extends TextComponent {

	static final long serialVersionUID = 3692302836626095722L;

	int rows, columns, scrollbarVisibility;

	public static final int SCROLLBARS_BOTH = 0;
	public static final int SCROLLBARS_VERTICAL_ONLY = 1;
	public static final int SCROLLBARS_HORIZONTAL_ONLY = 2;
	public static final int SCROLLBARS_NONE = 3;
public TextArea() {
	this("");
}
public TextArea(int rows, int columns) {
	this("", rows, columns);
}
public TextArea(String text) {
	this(text, 0, 0);
}
public TextArea(String text, int rows, int columns) {
	this(text, rows, columns, SCROLLBARS_BOTH);
}
/**
 * Any unknown scrollbar constant falls back to SCROLLBARS_BOTH, and negative rows or columns are
 * clamped to 0, for example -3 becomes 0, which the size methods then treat as unset.
 */
public TextArea(String text, int rows, int columns, int visibleScrollbars) {
	super(text);
	
	switch (visibleScrollbars) {
		case SCROLLBARS_BOTH:
		case SCROLLBARS_VERTICAL_ONLY:
		case SCROLLBARS_HORIZONTAL_ONLY:
		case SCROLLBARS_NONE:
			break;
		default:
			visibleScrollbars = SCROLLBARS_BOTH;			
	}
	scrollbarVisibility = visibleScrollbars;
	this.rows = Math.max(rows, 0);
	this.columns = Math.max(columns, 0);
}
public void append(final String string){
	// Without a widget, a null argument is not skipped: String.valueOf turns it into the four
	// letters "null", which are appended.
	if (widget!=null && string == null) return;
	final String appendString = String.valueOf(string);
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_append(appendString);
			}
		});
		// syncExec waits for the Runnable to finish, so the invalidate here runs after the text
		// has already changed.
		if (isValid()) invalidate();
		return;
	}
	_append(appendString);
	if (isValid()) invalidate();
}
void _append(String string) {
	// Before the native widget exists, the text field holds the content; once it exists, the
	// widget holds it.
	if (widget == null) {
		text = text + string;
	} else {
		((Text)widget).append(string);
	}
}
public synchronized void appendText(String string) {
	append(string);
}
/**
 * Returns the receiver's name as a string, localized for the locale.
 * 
 * @return the nonlocalized name
 */
@Override
String classNonlocalizedName() {
	return "text";
}
public int getColumns() {
	return columns;
}
/**
 * Zero rows or columns means unset, so the defaults of 10 rows and 60 columns are used.
 */
public Dimension getMinimumSize() {
	return getMinimumSize(getRows() <= 0? 10 : getRows(), getColumns() <= 0? 60 : getColumns());
}
public Dimension getMinimumSize(final int rows, final int columns) {
	if (!isDisplayThread()) {
		// The one-element array lets the Runnable pass its result back to this thread, which reads
		// it once syncExec returns.
		final Dimension[] result = new Dimension[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getMinimumSize(rows, columns);
			}
		});
		return result[0];
	}
	return _getMinimumSize(rows, columns);
}
Dimension _getMinimumSize(int rows, int columns) {
	// With no widget there is nothing to measure, so the current size is returned and the row and
	// column counts are ignored.
	if ( widget == null ) {
		return getSize();
	} else {
		// computeSize(0, 0) gives the widget's size with an empty content area. For 60 columns and
		// a "0" that is 7 pixels wide, 420 is added to this width.
		org.eclipse.swt.graphics.Point p = widget.computeSize(0, 0);
		FontMetrics fm = BBFontMetrics.createFromFont(getFont());		
		int width = p.x+ columns * fm.stringWidth("0");
		int height = p.y + rows * ((Text)widget).getLineHeight() ;
		return new Dimension(width, height);
	}
}

public Dimension getPreferredSize() {
	return getPreferredSize(getRows() <= 0? 10 : getRows(), getColumns() <= 0? 60 : getColumns());
}
public Dimension getPreferredSize(int rows, int columns) {
	return getMinimumSize(rows, columns);
}

public int getRows() {
	return rows;
}
public int getScrollbarVisibility() {
	return scrollbarVisibility;
}
public void insert(final String insertString, final int index){
	if (widget != null && insertString == null) return;
	final String insertStr = String.valueOf(insertString);
	// The index is checked against the text only when there is no widget; with a widget, it is
	// passed on unchecked.
	if (widget == null) {
		String theText = getText();
		int textLength = theText == null ? 0 : theText.length();
		if (index < 0 || index > textLength) throw new StringIndexOutOfBoundsException();
	}
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_insert(insertStr, index);
			}
		});
		if (isValid()) invalidate();
		return;
	}
	_insert(insertStr, index);
	if (isValid()) invalidate();
}
void _insert(String str, int index) {
	if (widget == null) {
		int theSize = text.length();
		// A negative index means insert at the end; an index past the end is clamped, so with
		// "abc" an index of 9 inserts after "c".
		if (index < 0) index = theSize;
		index = Math.min(theSize, index);
		StringBuffer buffer = new StringBuffer(theSize + str.length());
		buffer.append(text.substring(0, index));
		buffer.append(str);
		buffer.append(text.substring(index, theSize));
		text = buffer.toString();
	} else {
		Text textEditor = (Text)widget;
		int size = textEditor.getText().length();
		// Setting a single caret position makes the later insert add text there rather than
		// replace a selection.
		if (index < 0) index = size;
		textEditor.setSelection(index);
		textEditor.insert(str);
	}
}
public synchronized void insertText(String string, int index) {
	insert(string, index);
}
public Dimension minimumSize() {
	return getMinimumSize();
}
public Dimension minimumSize(int rows, int columns) {
	return getMinimumSize(rows, columns);
}
protected String paramString() {
	return super.paramString() +
			",rows=" + getRows() +
			",columns=" + getColumns() +
			",scrollbars="+getScrollbarVisibility();
}
public Dimension preferredSize(){
	return getPreferredSize();
}
public Dimension preferredSize(int rows, int columns) {
	return getPreferredSize(rows, columns);
}
public void replaceRange(String string, int start, int end) {
	replaceText(string, start, end);
}
/**
 * Without a widget, the text is rebuilt from the part before start, the new string and the part
 * from end on. With a widget, start to end is selected and insert replaces that selection, or just
 * inserts at the caret when start equals end.
 */
void _replaceText(String string, int start, int end) {
	if (widget == null) {
		int theSize = text.length();
		StringBuffer buffer = new StringBuffer(theSize + string.length() - (end - start));
		buffer.append(text.substring(0, start));
		buffer.append(string);
		buffer.append(text.substring(end, theSize));
		text = buffer.toString();
	} else {
		Text textEditor = (Text)widget;
		int size = textEditor.getText().length();
		if (start < 0) start = size;
		if (end < 0) end = size;
		if (start == end) textEditor.setSelection(start);
		else textEditor.setSelection(start, end);
		textEditor.insert(string);
	}
}
public synchronized void replaceText(final String string, final int start, final int end) {
	String theText = getText();
	int textLength = theText == null ? 0 : theText.length();
	// The upper bounds are checked only when there is no widget; the lower bound is always
	// checked.
	if (start < 0 || (widget == null && start > textLength)) throw new StringIndexOutOfBoundsException("String index out of range: " + start);
	if (end < 0 || (widget == null && end > textLength)) throw new StringIndexOutOfBoundsException("String index out of range: " + end);
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_replaceText(String.valueOf(string), start, end);
			}
		});
		if (isValid()) invalidate();
		return;
	}
	_replaceText(String.valueOf(string), start, end);
	if (isValid()) invalidate();
}
public void setColumns(int columns) {
	if (columns < 0) throw new IllegalArgumentException();
	this.columns = columns;
	if (isValid()) invalidate();
}
public void setRows(int rows) {
	if (rows < 0) throw new IllegalArgumentException();
	this.rows = rows;
	if (isValid()) invalidate();
}
@Override
boolean wantsAllKeys() {
	return true;
}
@Override
int widgetStyle() {
	// SWT.MULTI is always set. Policies without a horizontal scrollbar add SWT.WRAP so long lines
	// wrap instead of running out of view.
	int style = SWT.MULTI;
	switch (scrollbarVisibility) {
		case SCROLLBARS_VERTICAL_ONLY:
			style |= SWT.V_SCROLL | SWT.WRAP;
			break;
		case SCROLLBARS_HORIZONTAL_ONLY:
			style |= SWT.H_SCROLL;
			break;		
		case SCROLLBARS_NONE:
			style |= SWT.WRAP;
			break;
		default: 
			style |= SWT.H_SCROLL | SWT.V_SCROLL;
	}	
	return super.widgetStyle() | style;
}

}
