package java.awt;

/**
 * A Panel is the simplest heavyweight container: an SWT canvas that holds other components and
 * can be painted on. Its default layout is a FlowLayout.
 */
public class Panel extends Container {

	static final long serialVersionUID = -2728009084054400034L;

/**
 * Constructs a panel with a FlowLayout.
 */
public Panel() {
	// Without an explicit layout manager, a panel flows its children in centred rows.
	this(new FlowLayout());
}

/**
 * Constructs a panel with the given layout manager.
 * @param layout the layout manager, or null for none
 */
public Panel(LayoutManager layout) {
	super(layout);
}

void _addNotify() {
	// Does nothing if the widget exists. Otherwise the SWT canvas, a Composite that can hold the
	// children's widgets, is created under the native parent before super._addNotify().
	if (widget != null) return;
	// getNativeParent() must already have a widget that is an SWT Composite, or the cast fails.
	// The canvas then becomes the parent of the children's widgets.
	widget = new org.eclipse.swt.widgets.Canvas((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
	super._addNotify();
}

/**
 * @return unlocalized name of this widget
 */
String classNonlocalizedName() {
	return "panel";
}

/**
 * @see Component
 */
boolean _isLightweight() { return false; }

/**
 * @see Component
 */
boolean _isOpaque() { return true; }
}
