package java.awt;

import com.ibm.oti.awt.Util;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Slider;

/**
 * AWT Scrollbar backed by an SWT Slider; fields hold the model so values set before the widget
 * exists are pushed to it when it is created.
 */
public class Scrollbar extends Component implements Adjustable {

	static final long serialVersionUID = 8451667562882310543L;

	int orientation,
	lineIncrement,
	pageIncrement,
	minimum,
	maximum,
	value,
	visibleAmount,
	scrollbarSerializedDataVersion;

	transient AdjustmentListener adjustmentListener;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
/**
 * Constructs a new vertical Scrollbar.
 */
public Scrollbar() {
	this(VERTICAL);
}
/**
 * Constructs a new instance of this class given its orientation.
 * 
 * @param orientation the orientation of the receiver, either Scrollbar.VERTICAL or Scrollbar.HORIZONTAL.
 * 
 * @throws IllegalArgumentException if orientation is invalid
 */
public Scrollbar(int orientation) {
	this(orientation, 0, 10, 0, 100);
}
/**
 * Constructs a new instance of this class given its orientation and start value, visible amount, minimum and maximum values.
 */
public Scrollbar(int orientation, int value, int visibleAmount, int minimumValue, int maximumValue) {
	super();
	// Only VERTICAL and HORIZONTAL are accepted; any other value falls through to the exception.
	switch (orientation) {
		case VERTICAL:
		case HORIZONTAL:
			this.orientation = orientation;
			lineIncrement = 1;
			pageIncrement = 10;
			// Values are clamped here too, so a constructor given bad ranges yields a consistent
			// state rather than failing.
			_setValues(value, visibleAmount, minimumValue, maximumValue);
			return;
	}
	throw new IllegalArgumentException();
}
/**
 * Add the given adjustment listener to receive adjusting events from 
 * this scrollbar.
 * 
 * @param listener the listener
 */
public synchronized void addAdjustmentListener(AdjustmentListener listener){
	addEventListener(listener);
	adjustmentListener = AWTEventMulticaster.add(adjustmentListener, listener);
}
void _addNotify () {
	// Creating twice would orphan the first Slider; an existing widget means the native peer is
	// already set up.
	if (this.widget != null) return;	
	Slider newScrollbar = new Slider((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
	this.widget = newScrollbar;
	if (background == null) {
		background = new Color(this.widget.getBackground());
	}
	super._addNotify();
	
	// Maximum is set before minimum and thumb before selection so the widget does not clamp the
	// later values against its stale range.
	newScrollbar.setMaximum(maximum);
	newScrollbar.setMinimum(minimum);
	newScrollbar.setThumb(visibleAmount);
	newScrollbar.setSelection(value);
	newScrollbar.setIncrement(lineIncrement);
	newScrollbar.setPageIncrement(pageIncrement);
}
void addSWTListeners() {
	super.addSWTListeners();
	// Selection events from the Slider are routed through swtListener into generateAWTEvent.
	widget.addListener(SWT.Selection, swtListener);	
}
/**
 * Returns the receiver's name as a string, localized for the locale.
 * 
 * @return the nonlocalized name
 */
@Override
String classNonlocalizedName() {
	return "scrollbar";
}
@Override
void generateAWTEvent(org.eclipse.swt.widgets.Event event) {
	switch (event.type) {
		case SWT.Selection:
			int newValue = ((Slider)widget).getSelection();
			// Skips events that do not move the value, so listeners see only real changes.
			if (value == newValue) return;
			int type;
			switch (event.detail) {
				case SWT.DRAG:
				// The keys that jump to the start or end move the slider to a position, as a drag.
				case SWT.HOME:
				case SWT.END:
					type = AdjustmentEvent.TRACK;
					break;
				case SWT.ARROW_UP:
					type = AdjustmentEvent.UNIT_DECREMENT;
					break;
				case SWT.ARROW_DOWN:
					type = AdjustmentEvent.UNIT_INCREMENT;
					break;
				case SWT.PAGE_UP:
					type = AdjustmentEvent.BLOCK_DECREMENT;
					break;
				case SWT.PAGE_DOWN:
					type = AdjustmentEvent.BLOCK_INCREMENT;
					break;
				// Selection details not listed here produce no AWT event and leave the cached
				// value unchanged.
				default:
					return;
			}
			// The cached value is updated before posting so a listener calling getValue sees the
			// new position.
			value = newValue;
			postEvent(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, value));
			break;			
		default:
			super.generateAWTEvent(event);
	}
}
public int getBlockIncrement() {
	return pageIncrement;
}
public int getLineIncrement() {
	return getUnitIncrement();
}
public int getMaximum() {
	return maximum;
}
public int getMinimum() {
	return minimum;
}
/**
 * Answer the preferred size hint, based on the default scrollbar size
 * and the orientation.
 * 
 * @return the preferred size as a Point
 */
@Override
Point _preferredSizeHint() {
	java.awt.Dimension size = Util.getDefaultScrollbarSize();
	// The default size is stated for a horizontal bar; a vertical bar swaps width and height.
	return orientation == HORIZONTAL ? new Point(size.width, size.height) : new Point(size.height, size.width);
}
public int getOrientation() {
	return orientation;
}
public int getPageIncrement() {
	return getBlockIncrement();
}
public int getUnitIncrement() {
	return lineIncrement;
}
public int getValue() {
	return value;
}
public int getVisible() {
	return getVisibleAmount();
}
public int getVisibleAmount() {
	return visibleAmount;
}
@Override
boolean isEventEnabled(AWTEvent event) {
	if (event instanceof AdjustmentEvent) {
		// Adjustment events are delivered if enabled through the mask or if any listener is
		// registered.
		if ((eventMask & AWTEvent.ADJUSTMENT_EVENT_MASK) != 0 || adjustmentListener != null) {
			return true;
		}
		return false;
	}
	return super.isEventEnabled(event);
}
@Override
boolean _isLightweight() {
	return false;
}
@Override
boolean _isOpaque () {
	return true;
}
protected String paramString(){
	return super.paramString() +
			",val="+getValue() +
			",vis="+getVisibleAmount() +
			",min="+getMinimum() +
			",max="+getMaximum() +
			","+ (getOrientation()==VERTICAL?"vert":"horiz");
}
/**
 * Processes adjustment events occurring on this component by
 * dispatching them to any registered listeners
 *
 * @param e the adjustment event
 */
protected void processAdjustmentEvent(AdjustmentEvent e) {
	if (adjustmentListener == null) return;
	
	// A null event is still passed to the listeners.
	if (e == null || e.getID() == AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {
		adjustmentListener.adjustmentValueChanged(e);
	}
}
/**
 * Processed event for list of Component
 */
@Override
protected void processEvent(AWTEvent event) {
	if (event instanceof AdjustmentEvent) {
	    processAdjustmentEvent((AdjustmentEvent)event);
	}
	else super.processEvent(event);
}
/**
 * Remove the specified listener
 */
public synchronized void removeAdjustmentListener(AdjustmentListener listener){
	adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, listener);
}
public void setBlockIncrement(final int blockIncrement) {
	// Widget calls must run on the display thread; other threads hand the work over with syncExec.
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setBlockIncrement(blockIncrement);	
			}
		});
		return;
	}
	_setBlockIncrement(blockIncrement);
}
void _setBlockIncrement(int v) {
	pageIncrement = v;
	if (widget != null) ((Slider)widget).setPageIncrement(v);
}
public synchronized void setLineIncrement(int newValue) {
	setUnitIncrement(newValue);
}
public void setMaximum(int newValue) {
	setValues(value, visibleAmount, minimum, newValue);
}
public void setMinimum(int newValue) {
	setValues(value, visibleAmount, newValue, maximum);
}
public void setOrientation(int newValue) {
	switch (newValue) {
		case VERTICAL:
		case HORIZONTAL:
			if (orientation == newValue) return;
			orientation = newValue;
			// SWT orientation is fixed by style bits at creation, so a live widget has to be
			// recreated.
			if (widget != null) recreate();
			return;
	}
	throw new IllegalArgumentException();
}
public synchronized void setPageIncrement(int newValue) {
	setBlockIncrement(newValue);
}
public void setUnitIncrement(final int unitIncrement) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setUnitIncrement(unitIncrement);	
			}
		});
		return;
	}
	_setUnitIncrement(unitIncrement);
}
void _setUnitIncrement(int v) {
	lineIncrement = v;
	if (widget != null) ((Slider)widget).setIncrement(v);
}
public void setValue(int newValue) {
	setValues(newValue, visibleAmount, minimum, maximum);
}
public synchronized void setValues(final int value, final int visibleAmount, final int minimumValue, final int maximumValue) {
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_setValues(value, visibleAmount, minimumValue, maximumValue);	
			}
		});
		return;
	}
	_setValues(value, visibleAmount, minimumValue, maximumValue);
}
void _setValues(int value, int visibleAmount, int minimumValue, int maximumValue) {
	// An empty or inverted range collapses to one unit, e.g. min 5, max 3 becomes max 6, visible
	// 1, value 5.
	if (maximumValue <= minimumValue) {
		maximumValue = minimumValue + 1;
		visibleAmount = 1;
		value = minimumValue;
	}
	else {
		if (visibleAmount <= 0) visibleAmount = 1;
		else if (visibleAmount > maximumValue - minimumValue) {
			int visible = maximumValue - minimumValue;
			if (visible >= 0) visibleAmount = visible;
		}
		// Value is limited to minimum..maximum - visibleAmount, e.g. max 100, visible 10, value 95
		// becomes 90.
		if (value < minimumValue) value = minimumValue;
		else if (value > (maximumValue - visibleAmount))
			if ((maximumValue - visibleAmount) < 0) value = 0;
			else value = maximumValue - visibleAmount;
	}
	// Only changed properties are sent to the widget; fields are compared before they are
	// overwritten below.
	if (widget != null) {
		Slider scrollbar = (Slider)widget;
		if (maximum != maximumValue) scrollbar.setMaximum(maximumValue);
		if (minimum != minimumValue) scrollbar.setMinimum(minimumValue);
		if (this.visibleAmount != visibleAmount) scrollbar.setThumb(visibleAmount);	
		if (this.value != value) scrollbar.setSelection(value);		
	}
	this.value = value;
	this.visibleAmount = visibleAmount;
	this.minimum = minimumValue;
	this.maximum = maximumValue;
}
public void setVisibleAmount(int v) {
	setValues(value, v, minimum, maximum);
}
@Override
int widgetStyle() {
	return super.widgetStyle() | (orientation == HORIZONTAL ? SWT.HORIZONTAL : SWT.VERTICAL);
}
/**
 * Implements the private method for serialization
 * 
 * @exception java.io.IOException
 */
private void writeObject (ObjectOutputStream s) throws IOException {
	/* Write the non-transient, non-static variables (and default classes) */
	s.defaultWriteObject();
	
	/* Write serializable listeners */
	AWTEventMulticaster.save(s, "adjustmentL", adjustmentListener);
	
	/* Write the null terminator for any additional fields that are added, any
	 * fields written at this point should be done in the same order in 
	 * readObject.*/
	s.writeObject(null);	
}
/**
 * Implements the private method for serialization
 * 
 * @exception java.io.IOException
 */
private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException {
	/* Read in the non-transient, non-static variables (and default classes) */
	s.defaultReadObject();

	/* Read serializable listeners up to the null terminator
	 */
	Object keyValue;
	String keyString;
	// Reads key/value pairs until the null key that writeObject emits; unknown keys are read and
	// dropped.
	while (!((keyString = (String) s.readObject()) == null)) {
		keyValue = s.readObject();
		if (keyString.equals("adjustmentL")) {
			addAdjustmentListener((AdjustmentListener) keyValue);
		}
	}
}
}
