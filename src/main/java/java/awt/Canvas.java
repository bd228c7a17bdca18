package java.awt;

/**
 * A Canvas is a blank heavyweight drawable area that can be used for drawing
 * or for gathering user input via low-level mouse and key events.
 */
public class Canvas extends Component {

	static final long serialVersionUID = -2284879212465893870L;
/**
 * Construct a new Canvas instance
 * @see Component#Component()
 */
public Canvas() {
}

/**
 * Construct a new Canvas instance in the specified GraphicsConfiguration.
 * @see Canvas#Canvas()
 * @see GraphicsConfiguration
 */
public Canvas(GraphicsConfiguration config) {
	this();
	// The configuration is stored after the default construction.
	this.graphicsConfiguration = config;
}

void _addNotify() {
	// Does nothing if the widget exists. Otherwise the SWT canvas is created under the native
	// parent before super._addNotify().
	if (widget != null) return;
	widget = new org.eclipse.swt.widgets.Canvas((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
		super._addNotify();
}

/**
 * @return unlocalized name of this widget
 */
String classNonlocalizedName() {
	return "canvas";
}

/**
 * @see Component
 */
Dimension _getMinimumSize() {
	// The minimum size is simply the current size.
	return getSize(null);
}

/**
 * @see Component
 */
boolean _isLightweight() { return false; }

/**
 * @see Component
 */
boolean _isOpaque() { return true; }

/**
 * Issue a callback to paint the Canvas
 * @see Component#update(Graphics)
 */
public void paint(Graphics graphics) {
	super.paint(graphics);
}
}
