package java.awt;

import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.GraphicsHandler;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.EventListener;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * A <code>Component</code> is an object having a graphical representation that
 * can be displayed on the screen and that can interact with the user.
 * <p>
 * Direct instances of <code>Component</code> are invisible and do not
 * accept input. Instead, subclasses such as {@link Button},
 * {@link TextField}, {@link Checkbox}, and {@link Scrollbar} implement
 * components that are visible and that accept input.
 * <p>
 * All components may be added to other components, via
 * {@link Container#add(Component)}.
 * <p>
 * A <em>lightweight</em> component is one with no <em>peer</em>, that is, no
 * direct, native part on the screen. Lightweight components display on
 * <code>Canvas</code>s or <code>Frame</code>s.
 * <p>
 * Components are normally added to layouts that position the component
 * before display. In early versions of AWT, components were painted and
 * resized from the <em>upper left</em> to the <em>lower right</em>.
 * Some layouts may expect that component sizes will be valid at the time 
 * that a component is added to the parent container via 
 * {@link Container#add(Component)}.
 * <p>
 * To dispay a component that should have been packed before display, 
 * send the parent {@link Window} the {@link Window#pack()} message before
 * making the window visible with {@link #show()}. For example,
 * if <code>f</code> is a frame, lay it out and display it like this:
 * <blockquote><p><code>
 *              f.pack();
 *              f.show();
 * </code></blockquote>
 * <p>
 * Other components, such as dialog boxes, may or must be packed, layed out, 
 * and displayed explicitly.
 * 
 * @see Window#pack()
 * @see Container#doLayout()
 * @see Window#show()
 * @see Container#add( Component))
 * @see Component#show()
 */
public abstract class Component implements ImageObserver, MenuContainer, Serializable {
	static final long serialVersionUID = -7644114512714619750L;

	/**
	 * Stays null for lightweights and before addNotify; _removeNotify sets it back to null.
	 */
	transient Control widget;
	transient boolean _created = false;
	transient BBGraphics.SharedGC sharedGC;
	transient Container parent;
	
	GraphicsConfiguration graphicsConfiguration = null;
	int x;
	int y;
	int width;
	int height;
	boolean visible;
	boolean enabled;
	boolean valid;
	Cursor cursor;
	Color background;
	Color foreground;
	Font font;
	Locale locale;
	Vector popups = new Vector();
	String name;
	boolean nameExplicitlySet = false;
	long eventMask;
	boolean newEventsOnly;
	transient ComponentListener componentListener;
	transient FocusListener focusListener;
	transient KeyListener keyListener;
	transient MouseListener mouseListener;
	transient MouseMotionListener mouseMotionListener;
	int componentSerializedDataVersion;
	Dimension minSize;
	Dimension prefSize;
	boolean isPacked;
	transient Component lastComponentWithEvents;
	transient Component lastGrabbedComponentWithEvents;
	transient Component lastCEComponentWithEvents;
	
public static final float BOTTOM_ALIGNMENT = 1;
public static final float CENTER_ALIGNMENT = 0.5f;
public static final float LEFT_ALIGNMENT = 0;
public static final float RIGHT_ALIGNMENT = 1;
public static final float TOP_ALIGNMENT = 0;

/**
 * These statics hold mouse and click state shared by every component, not per component.
 */
static Object TREE_LOCK = new Object();
static long LastClickTime;
static int ClickCount;
static boolean MouseDrag;
static Point LastMouseLocation = new Point(-1, -1);
static SWTListener swtListener = new SWTListener();
static MouseEvent HeldEnter;
static boolean LastEventWasEnter;
static final String componentListenerK = "componentL"; //$NON-NLS-1$
static final String focusListenerK = "focusL";//$NON-NLS-1$
static final String keyListenerK = "keyL";//$NON-NLS-1$
static final String mouseListenerK = "mouseL";//$NON-NLS-1$
static final String mouseMotionListenerK = "mouseMotionL";//$NON-NLS-1$


static final String actionListenerK = "actionL"; //$NON-NLS-1$
static final String containerListenerK = "containerL"; //$NON-NLS-1$
static final String itemListenerK = "itemL"; //$NON-NLS-1$
static final String adjustmentListenerK = "adjustmentL"; //$NON-NLS-1$
static final String textListenerK = "textL"; //$NON-NLS-1$
static final String ownedListenerK = "ownedL"; //$NON-NLS-1$
static final String windowListenerK = "windowL"; //$NON-NLS-1$

static int nameCounter;

static class SWTListener implements Listener {
	/**
	 * The Component comes from the widget's data set in _addNotify. After _removeNotify clears
	 * that data, events from the widget are ignored.
	 */
	public void handleEvent(org.eclipse.swt.widgets.Event e) {
		Component component = (Component)e.widget.getData();
		if (component == null) return;
		component.generateAWTEvent(e);		
	}
}

static {
	// Append this package to an existing protocol handler package list.
	String protocolHandler = System.getProperty("java.protocol.handler.pkgs");
	if (protocolHandler != null && protocolHandler.indexOf("com.ibm.oti.awt") == -1) {
		/* Only add the entry if it is not there 
		 * so that we maintain other packages entries.
		 */
		System.setProperty("java.protocol.handler.pkgs",
				protocolHandler + "|com.ibm.oti.awt");
	}
}

class AddNotifyRunnable implements Runnable {
	public void run() {
		_addNotify();
	}
}

class RemoveNotifyRunnable implements Runnable {
	public void run() {
		_removeNotify();
	}
}

/**
 * The cast requires the toolkit to be a BBToolkit, or a ClassCastException follows.
 */
boolean isDisplayThread(){
	return ((BBToolkit)getToolkit()).isDisplayThread();
}

/**
 * Callers such as getLocationOnScreen and getMinimumSize read their result right after this
 * returns. They rely on the runnable having finished on the display thread by then.
 */
void syncExec(Runnable runnable){
	BBToolkit.syncExec(runnable);
}

/**
 * Constructs a <code>Component</code> instance.
 */
protected Component() {
	visible = true;
	enabled = true;
	valid = false;
}

/**
 * Run when an Event is sent to the Component from the native side.
 * Sub-classes override this method to handle events and properties.
 * <p>
 * <b>This method is deprecated</b>. It
 * is recommended that you process AWTEvents using
 * {@link #processEvent(AWTEvent)} in the localized
 * subclass override method.
 * </p><p>
 * If subclass overrides,
 * be sure to call <code>super, as follows:</code></p>
 * <table><tr><td><code>super.action(event, what);</code></td></tr></table></br>
 * </p>
 * <p><b>This method is deprecated.</b></p>
 * @param event the event to handle
 * @param what the argument that was sent with the action event
 * @return <code>true</code> if the action was handled, otherwise
 * <code>false</code>
 * @see #processEvent
 *
 */
public boolean action(Event event, Object what) {
	return false;
}

/**
 * Adds the specified popup menu to the component.
 * @param menu the <code>PopupMenu</code> to add to the component
 * @see #remove(MenuComponent)
 */
public synchronized void add(PopupMenu menu) {
	if (menu != null) {
		menu.parent = this;
		popups.add(menu);		
	}
}

/**
 * Adds the specified component listener to receive component events
 * from this component.
 * @param listener the listener to receive component events from this
 *                 component
 */
public synchronized void addComponentListener(ComponentListener listener) {
	addEventListener(listener);
	componentListener = AWTEventMulticaster.add(componentListener, listener);
}

/**
 * Switches this component to the new event model once any listener is added.
 * @param listener the event listener being added
 */
void addEventListener(EventListener listener) {
	// Switches to the new event model for good. None of the remove methods switch it back.
	newEventsOnly = true;
}

/**
 * Adds the specified focus listener to receive focus events
 * from this component.
 * @param listener the focus listener to receive focus events
 *        from this component
 */
public synchronized void addFocusListener(FocusListener listener) {
	addEventListener(listener);
	focusListener = AWTEventMulticaster.add(focusListener, listener);
}

/**
 * Adds the specified key listener to receive key events
 * from this component.
 * @param listener the key listener to receive key events
 *                 from this component
 */
public synchronized void addKeyListener(KeyListener listener) {
	addEventListener(listener);
	keyListener = AWTEventMulticaster.add(keyListener, listener);
}

/**
 * Adds the specified mouse listener to receive mouse events
 * from this component.
 * @param listener the mouse listener to receive mouse events
 *                 from this component
 */
public synchronized void addMouseListener(MouseListener listener) {
	addEventListener(listener);
	mouseListener = AWTEventMulticaster.add(mouseListener, listener);
}

/**
 * Adds the specified mouse motion listener to receive mouse motion events
 * from this component.
 * @param listener the mouse motion listener to receive
 *                 mouse motion events from this component
 */
public synchronized void addMouseMotionListener(MouseMotionListener listener) {
	addEventListener(listener);
	mouseMotionListener = AWTEventMulticaster.add(mouseMotionListener, listener);
}

/**
 * Creates the platform resources for this Component.
 */
public void addNotify() {
	synchronized (getTreeLock()) {
		if (!isDisplayThread()) {
			syncExec(new AddNotifyRunnable());
		} else {
			_addNotify();
		}
	}
}

void _addNotify() {
	_created = true;
	if (widget != null) {  // Otherwise a lightweight.  Client might set visibility...
		addSWTListeners();
		// Lets SWTListener map native events back to this component.
		widget.setData(this);
		setBoundsInSWTWidget(_getX(), _getY(), _getWidth(), _getHeight());  //Must be before callbacks!
		widget.setEnabled(isEnabled());
		widget.setVisible(isVisible());
		widget.setCursor(cursor == null ? null : cursor.getSWTCursor());
		Color color = getForeground();
		widget.setForeground(color == null ? null : color.getSWTColor());
		color = getBackground();
		widget.setBackground(color == null ? null : color.getSWTColor());
		Font font = getFont();
		widget.setFont(font == null ? null : font.getSWTFont());
		// Must follow widget creation: the new widget is placed above the next heavyweight
		// sibling's widget so native stacking follows the container's order.
		adjustZOrder();
	}
	// A freshly created component always starts invalid, and a valid parent is invalidated with
	// it.
	invalidate();
}

void addSWTListeners () {
	widget.addListener(SWT.KeyDown, swtListener);
	widget.addListener(SWT.Traverse, swtListener);
	widget.addListener(SWT.KeyUp, swtListener);
	widget.addListener(SWT.MouseDown, swtListener);
	widget.addListener(SWT.MouseUp, swtListener);
	widget.addListener(SWT.MouseMove, swtListener);
	widget.addListener(SWT.MouseEnter, swtListener);
	widget.addListener(SWT.MouseExit, swtListener);
	widget.addListener(SWT.FocusIn, swtListener);
	widget.addListener(SWT.FocusOut, swtListener);

	// Releases the shared graphics context when the native widget goes away.
	widget.addListener(SWT.Dispose, new Listener() {
		public void handleEvent(org.eclipse.swt.widgets.Event event) {
			if (sharedGC != null) sharedGC._dispose();
		}
	});
		
	// MenuDetect is listened for only on PocketPC, where it stands in for a popup release. Paint
	// only on Canvas widgets, the ones whose drawing is routed to paint().
	if (Util.isWinCE()) widget.addListener(SWT.MenuDetect, swtListener);
	if (widget instanceof org.eclipse.swt.widgets.Canvas) widget.addListener(SWT.Paint, swtListener);
}

/**
 * Lightweight siblings have no widget and are skipped. Only the first heavyweight sibling after
 * this one decides the position, and with none the stacking stays as it is. parent must be
 * non-null.
 */
void adjustZOrder() {
	int position = parent.indexOf(this);
	for (int i = position + 1; i < parent.ncomponents; i++) {
		Component nextComp = parent.component[i];
		if (nextComp.isLightweight()) continue;
		Control nextWidget = nextComp.widget;
		if (nextWidget != null) widget.moveAbove(nextWidget);
		break;
	}
}

/**
 * Returns the bounding rectangle of this component.
 * <p>
 * <b>This method has been replaced by {@link #getBounds()}.</b>
 * </p>
 * @see #getBounds()
 * @deprecated
 */
public Rectangle bounds() {
	return getBounds();
}

/**
 * Checks the image's data. Image must be created by the same
 * component. Must return one of the ImageObserver enums.
 * @param image the image to check
 * @param observer the image observer to update
 * @return <code>int</code> one of the ImageObserver enums
 * @see Image
 * @see ImageObserver
 */
public int checkImage(Image image, ImageObserver observer) {
	return checkImage(image, -1, -1, observer);
}

/**
 * Checks the image's data. Image must be created by the same
 * component. Must return one of the ImageObserver enums.
 * @param image the image to check
 * @param width width for the scaled image
 * @param height height for the scaled image
 * @param observer the image observer to update
 * @return <code>int</code> one of the ImageObserver enums
 * @see Image
 * @see ImageObserver
 */
public int checkImage(Image image, int width, int height, ImageObserver observer) {
	return getToolkit().checkImage(image, width, height, observer);
}

/**
 * Generated nonlocalized component default name.
 * @return the default name of the component
 */
String classNonlocalizedName() {
  return "component"; //$NON-NLS-1$
}

/**
 * Tries to coalesce two events into one.
 * Return null if they can't be coalesced.
 * @param currentEvent the current event
 * @param newEvent the new event
 * @return an AWTEvent which may be coalesced from the two events. Null if the two cannot be coalesced
 */
protected AWTEvent coalesceEvents(AWTEvent currentEvent, AWTEvent newEvent) {
	// Moves and drags keep only the newest event. Paint events merge their update areas into the
	// current event, which is changed in place. Example: (0,0,10,10) and (5,5,10,10) give
	// (0,0,15,15). Any other pair returns null, which means they are not merged.
	if (currentEvent instanceof MouseEvent) {
		if (currentEvent.getID() == MouseEvent.MOUSE_DRAGGED || 
			currentEvent.getID() == MouseEvent.MOUSE_MOVED) {
			return newEvent;
		}
	} else if (currentEvent instanceof PaintEvent) {
		PaintEvent result = ((PaintEvent)currentEvent);
		Rectangle currentRect = result.getUpdateRect();
		Rectangle newRect = ((PaintEvent)newEvent).getUpdateRect();
		result.setUpdateRect(currentRect.union(newRect));
		return result;
	}
	return null;
}

/**
 * Checks whether this component contains the specified point.
 * @param x the x coordinate of the point to check containment
 * @param y the y coordinate of the point to check containment
 * @return <code>true</code> if the point is contained within the
 * component bounds; <code>false</code> otherwise.
 */
public boolean contains(int x, int y) {
	// Half-open bounds: x equal to the width or y equal to the height is outside.
	if (x >= 0 && y >= 0 && x < _getWidth() && y < _getHeight()) return true;
	return false;
}

/**
 * Checks whether this component contains the specified point.
 * @see #contains(int, int)
 * @param point the point to check containment
 */
public boolean contains(Point point) {
	return contains(point.x, point.y);
}

/**
 * Creates an image from the specified image producer.
 * @param producer the image producer
 * @return the image
 */
public Image createImage(ImageProducer producer) {
	return getToolkit().createImage(producer);
}

/**
 * Creates an off-screen drawable image to be used for double
 * buffering.
 * @param width the width of the image
 * @param height the height of the image
 * @return the image. Null if the component is not displayable
 * @exception IllegalArgumentException if width or height are <= 0
 * @see #isDisplayable
 */
public Image createImage(int width, int height) {
	// A component that cannot be displayed returns null before the size check, so no exception is
	// thrown for bad sizes then.
	if (!_isDisplayable()) return null;
	if (width <= 0 || height <= 0) {
		throw new IllegalArgumentException("Width (" + width + ") and height (" + height + ") must be > 0");
	}
	return BufferedImageHandler.createImage(this, width, height);
}

/**
 * Determine whether this event should be handled. If yes, call handleEvent.
 * If handleEvent was false (unhandled) try
 * the parent if it is not null.
 * @param e the event
 */
public void deliverEvent(Event e) {
	postEvent(e);
}

/**
 * Disables the component. 
 * <br>
 * <b>This method is deprecated. </b>
 * See {@link #setEnabled(boolean)}.
 * @see #setEnabled(boolean)
 * @deprecated
 */
public void disable() {
	setEnabled(false);
}

/**
 * Disables to specified events from being delivered to
 * this component.
 * @param eventsToDisable the events to disable
 */
protected final void disableEvents(long eventsToDisable) {
	// Clears only the mask bits. newEventsOnly stays set, and a registered listener still enables
	// its event type in isEventEnabled.
	eventMask &= ~eventsToDisable;
}

/**
 * Dispatches the specified event to this component.
 * @param event the event to be dispatched
 */
public final void dispatchEvent(AWTEvent event) {
	dispatchEventImpl(event);
}

/**
 * Dispatches the specified AWT event to this component.
 * For paint events, which are excluded from the normal
 * event system, this handles the drawing.
 * @param event the event
 */
void dispatchEventImpl(AWTEvent event) {
	if (event instanceof PaintEvent) {
		final Rectangle damageRect = ((PaintEvent)event).getUpdateRect();
		// Empty update areas, including those clipped away by a lightweight repaint, are dropped
		// before any Graphics is created.
		if (damageRect.width <= 0 || damageRect.height <= 0) return;

		// No notification of a dispose() from outside gui thread, so this
		// can be called while the widget is in the process of being disposed.
		// This catches most of the cases.
		if (widget == null || widget.isDisposed()) return;
		final Graphics g = getGraphics();
		if (g == null) return;

		//TODO: We shouldn't need a try/catch here, but there seems to be a
		// timing issue where the graphics is partially initialized with a null
		// handle.
		try {
			g.clipRect(damageRect.x, damageRect.y, damageRect.width, damageRect.height);
			// The widget's GC is not clipped by its ancestors, and a parent such as a ScrollPane may
			// have moved the widget since the damage was reported, so drawing keeps to the part of
			// the widget that its ancestors show now.
			Rectangle visible = getVisibleRect();
			g.clipRect(visible.x, visible.y, visible.width, visible.height);
		} catch (NullPointerException npe) {
			g.dispose();
			return;
		}

		switch (event.getID()) {
			case PaintEvent.PAINT:
				paint(g);
				break;
			case PaintEvent.UPDATE:
				// Currently non-Canvas components don't have their own paint(),
				// so can't run the update() implicitly without recursing.
				if (!isLightweight() && !(widget instanceof org.eclipse.swt.widgets.Canvas)) {
					Runnable redraw = new Runnable() {
						public void run() {
							if (widget != null){
								Point point = translateToSWT(new Point(damageRect.x, damageRect.y));
								widget.redraw(point.x, point.y, damageRect.width, damageRect.height, false);  //Async!!
							}
						}
					};
					syncExec(redraw);
				}
				update(g);
				break;
		}
		// The Graphics made for this paint event is released here on every branch that reaches the
		// switch.
		g.dispose();
	}
	// Ctrl-Shift-F1 lists the window's component tree.
	if (event.getID()==KeyEvent.KEY_PRESSED && event instanceof KeyEvent) {
		KeyEvent keyE = (KeyEvent)event;
		if (keyE.isControlDown() && keyE.isShiftDown() && keyE.getKeyCode() == KeyEvent.VK_F1) {
			Window window = getWindow();
			if (window != null) window.list();
		} else if (Util.isWinCE() && keyE.isControlDown() && keyE.isShiftDown() && keyE.getKeyCode() == KeyEvent.VK_RIGHT) {
			Util.togglePocketPCMouseMovementEvent();
		} else if (keyE.getKeyCode()==KeyEvent.VK_TAB && (keyE.isControlDown() || !wantsAllKeys())) {
			transferFocus(!keyE.isShiftDown());
		}
	}
	
	// Send events
	if (newEventsOnly) {
		if (isEventEnabled(event)) processEvent(event);
	} else {
		// convertTo10 can return null for events with no old-model form; those are not delivered
		// at all.
		Event ev10 = event.convertTo10();
		if (ev10 != null) postEvent(ev10);
	}
}

/**
 * Lays out this container, if it is a container.
 */
public void doLayout() {
}

/**
 * Enable the component. <br>
 * <b>This method is deprecated. </b>
 * See {@link #setEnabled(boolean)}.
 * @see #setEnabled(boolean)
 * @deprecated
 */
public void enable() {
	setEnabled(true);
}

/**
 * Enables or disables this component.
 * <p>
 * <b>This method is replaced by {@link #setEnabled(boolean)}.</b>
 * </p>
 * @see #setEnabled(boolean)
 * @deprecated
 */
public void enable(boolean enabled) {
	setEnabled(enabled);
}

/**
 * Enables the events defined by the specified mask parameter
 * to be delivered to this component.
 * <br><br>
 * Event types are automatically enabled when a listener for
 * that event type is added to the component.
 * <br><br>
 * This method only needs to be invoked by subclasses of component
 * which desire to have the specified event types delivered to
 * processEvent() regardless of whether a listener is registered.
 * @see #processEvent
 * @see AWTEvent
 */
protected final void enableEvents(long eventsToEnable) {
	newEventsOnly = true;
	eventMask |= eventsToEnable;
}

/**
 * Temporary version to convert SWT modifiers to AWT.
 */
int modifiersFrom(org.eclipse.swt.widgets.Event e) {
	int stateMask = e.stateMask;
	if (stateMask == SWT.NONE) return 0;  // No modifier
	
	int modifier = 0;
	if ((stateMask & SWT.ALT) != 0) modifier |= InputEvent.ALT_MASK;
	if ((stateMask & SWT.CTRL) != 0) modifier |= InputEvent.CTRL_MASK;
	if ((stateMask & SWT.SHIFT) != 0) modifier |= InputEvent.SHIFT_MASK;
	if ((stateMask & SWT.BUTTON1) != 0) modifier |= InputEvent.BUTTON1_MASK;
	if ((stateMask & SWT.BUTTON2) != 0) modifier |= InputEvent.BUTTON2_MASK;
	if ((stateMask & SWT.BUTTON3) != 0) modifier |= InputEvent.BUTTON3_MASK;
	
	return modifier;
}

int mouseButtonFrom(org.eclipse.swt.widgets.Event e) {
	if (e.button == 1) return InputEvent.BUTTON1_MASK;
	if (e.button == 2) return InputEvent.BUTTON2_MASK;
	if (e.button == 3) return InputEvent.BUTTON3_MASK;
	
	return 0;
}

int keyCodeFrom(org.eclipse.swt.widgets.Event e) {
	switch (e.keyCode) {
		case SWT.BS:
			return KeyEvent.VK_BACK_SPACE;
		case SWT.TAB:
			return KeyEvent.VK_TAB;
		case SWT.CR:
			return KeyEvent.VK_ENTER;
		case SWT.ALT:
			return KeyEvent.VK_ALT;
		case SWT.SHIFT:
			return KeyEvent.VK_SHIFT;
		case SWT.CTRL:
			return KeyEvent.VK_CONTROL;
		case SWT.ESC:
			return KeyEvent.VK_ESCAPE;
		case SWT.DEL:
			return KeyEvent.VK_DELETE;
		case SWT.ARROW_LEFT:
			return KeyEvent.VK_LEFT;
		case SWT.ARROW_RIGHT:
			return KeyEvent.VK_RIGHT;
		case SWT.ARROW_UP:
			return KeyEvent.VK_UP;
		case SWT.ARROW_DOWN:
			return KeyEvent.VK_DOWN;
		case SWT.PAGE_UP:
			return KeyEvent.VK_PAGE_UP;
		case SWT.PAGE_DOWN:
			return KeyEvent.VK_PAGE_DOWN;
		case SWT.HOME:
			return KeyEvent.VK_HOME;
		case SWT.END:
			return KeyEvent.VK_END;
		case SWT.INSERT:
			return KeyEvent.VK_INSERT;
		case SWT.F1:
			return KeyEvent.VK_F1;
		case SWT.F2:
			return KeyEvent.VK_F2;
		case SWT.F3:
			return KeyEvent.VK_F3;
		case SWT.F4:
			return KeyEvent.VK_F4;
		case SWT.F5:
			return KeyEvent.VK_F5;
		case SWT.F6:
			return KeyEvent.VK_F6;
		case SWT.F7:
			return KeyEvent.VK_F7;
		case SWT.F8:
			return KeyEvent.VK_F8;
		case SWT.F9:
			return KeyEvent.VK_F9;
		case SWT.F10:
			return KeyEvent.VK_F10;
		case SWT.F11:
			return KeyEvent.VK_F11;
		case SWT.F12:
			return KeyEvent.VK_F12;
	}
	
	if (e.character != 0) {	
		if ((e.character >= '0' && e.character <= '9') || (e.character >= 'A' && e.character <= 'Z')) return e.character;
		
		// Lowercase letters share the virtual key code of their capital. Example: 'a' (97) minus
		// 32 gives 65, VK_A.
		if (e.character >= 'a' && e.character <= 'z') return e.character - ('a' - 'A'); //make upper case
		
		//TODO:  This requires storing keydown events by keycode so that we can match with keyup events
		//even for 'compound keystrokes' like Crtl-A
		
		// This is wrong, but awt ctrl-a to ctrl-z are 65-90.  Does not follow scancodes.
		if ((e.stateMask & SWT.CTRL) != 0 && e.character >= 1 && e.character <= 26) return e.character + 64;  //Crtl-a-z

		if (e.character == '\r') return KeyEvent.VK_ENTER; //After ctrl-heck because ctrl-@ also gets mapped
		
		if (e.character == '`') return KeyEvent.VK_BACK_QUOTE;
		
		// A shifted symbol reports the key code of the key it shares, e.g. '!' gives VK_1 and '?'
		// gives VK_SLASH.
		if ((e.stateMask & SWT.SHIFT) != 0) {
			switch (e.character) {
				case '!': return KeyEvent.VK_1;
				case '@': return KeyEvent.VK_2;
				case '#': return KeyEvent.VK_3;
				case '$': return KeyEvent.VK_4;
				case '%': return KeyEvent.VK_5;
				case '^': return KeyEvent.VK_6;
				case '&': return KeyEvent.VK_7;
				case '*': return KeyEvent.VK_8;
				case '(': return KeyEvent.VK_9;
				case ')': return KeyEvent.VK_0;
				case '_': return KeyEvent.VK_MINUS;
				case '+': return KeyEvent.VK_EQUALS;
				case '{': return KeyEvent.VK_OPEN_BRACKET;
				case '}': return KeyEvent.VK_CLOSE_BRACKET;
				case '|': return KeyEvent.VK_BACK_SLASH;
				case ':': return KeyEvent.VK_SEMICOLON;
				case '"': return KeyEvent.VK_QUOTE;
				case '<': return KeyEvent.VK_COMMA;
				case '>': return KeyEvent.VK_PERIOD;
				case '?': return KeyEvent.VK_SLASH;
				case '~': return KeyEvent.VK_BACK_QUOTE;
			}
		}
		// Any other character is used as its own key code.
		return e.character;
	}
	
	return 0;
}

char keyCharFrom(org.eclipse.swt.widgets.Event e) {
	// AWT reports Enter as '\n' in key chars, while keyCodeFrom still maps '\r' to VK_ENTER.
	if (e.character == '\r') return '\n';  // \r to \n swap
	if (e.character == 0) return KeyEvent.CHAR_UNDEFINED;  //Non-char key code, like ALT or arrows
	return e.character;
}

// Right button release triggers popups, except on PocketPC.
boolean popupTrigger(org.eclipse.swt.widgets.Event e) {
	// Only the release of button 3 is a popup trigger, and never on PocketPC.
	if (e.type == SWT.MouseUp && e.button == 3 && !Util.isWinCE()) return true;
	return false;
}



void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
	switch (e.type) {
		case SWT.FocusOut:
			// Focus lost to another top-level shell, or to nothing, is temporary.
			Control eTopParent = (Control)e.widget;
			while (eTopParent.getParent() != null) eTopParent = eTopParent.getParent();

			Control focus = eTopParent.getDisplay().getFocusControl();
			Control focusTopParent = null; 
			if (focus != null) {
				focusTopParent = focus;
				while (focusTopParent.getParent() != null) focusTopParent = focusTopParent.getParent();
			}

			// Focus counts as lost temporarily when it goes to nothing or to a control under a
			// different top-level shell. Moving to another control in the same shell is a
			// permanent loss.
			boolean temporary = (focus == null || focusTopParent != eTopParent);
			generateFocusEvent(this, e, temporary);
			break;
		
		case SWT.FocusIn:
			generateFocusEvent(this, e, false);
			break;
			
		case SWT.KeyDown:
		case SWT.KeyUp:
			generateKeyEvent(this, e);
			break;
			
		case SWT.MouseEnter:
		case SWT.MouseExit:
		case SWT.MouseMove:
		case SWT.MouseDown:
		case SWT.MouseUp:
		case SWT.MenuDetect:
			generateMouseEvent(this, e, e.x, e.y);
			break;
			
		case SWT.Paint:
			generatePaintEvent(this, e);
			break;
			
		case SWT.Traverse:
			// Stops SWT's native traversal so Tab reaches the key handlers, and dispatchEventImpl
			// performs focus traversal itself.
			e.doit = false;
			break;

	}
}

void generateFocusEvent(Component source, org.eclipse.swt.widgets.Event e, boolean temporary) {
	if (e.type == SWT.FocusIn) {
		Window window = getWindow();
		if (window != null) window.setFocus(source);
		postEvent(new FocusEvent(source, FocusEvent.FOCUS_GAINED, temporary));
	} else {
		postEvent(new FocusEvent(source, FocusEvent.FOCUS_LOST, temporary));
	}		
}

/**
 * KEY_TYPED is produced only for defined, non-control characters plus backspace, tab, newline and
 * escape. CHAR_UNDEFINED from keyCharFrom is not a defined character, so it yields false here.
 */
boolean shouldGenerateKeyTypedEvent(char keyChar) {
	if (keyChar == 0) return false; //KeyChar.CHAR_UNDEFINED;
	if (Character.isDefined(keyChar) && !Character.isISOControl(keyChar)) return true;
	switch (keyChar) {
		case '\b':  //Backspace
		case '\t':  //Tab
		case '\n':  //Enter
		case 27:    //Escape
			return true;
	}
	
	return false;
}

void generateKeyEvent(Component source, org.eclipse.swt.widgets.Event e) {
	long time = System.currentTimeMillis();
	int mods = modifiersFrom(e);
	int keyCode = keyCodeFrom(e);
	char keyChar = keyCharFrom(e);

	// A key press posts KEY_PRESSED, then possibly KEY_TYPED with the same time and modifiers.
	// Releases never produce KEY_TYPED.
	if (e.type == SWT.KeyDown) {
		postEvent(new KeyEvent(source, KeyEvent.KEY_PRESSED, time, mods, keyCode, keyChar));
		if (shouldGenerateKeyTypedEvent(keyChar)) {
			postEvent(new KeyEvent(source, KeyEvent.KEY_TYPED, time, mods, KeyEvent.VK_UNDEFINED, keyChar));
		}
	} else {
		postEvent(new KeyEvent(source, KeyEvent.KEY_RELEASED, time, mods, keyCode, keyChar));
	}
}

void generateMouseEntered(Component source, org.eclipse.swt.widgets.Event e, long time, int x, int y) {
	lastComponentWithEvents = source;
	MouseEvent newEvent = new MouseEvent(source, MouseEvent.MOUSE_ENTERED, time, 0, x, y, 0, false);
	if (Util.isWindows()) {
		_postMouseEnteredWin32(newEvent);
	} else {
		postEvent(newEvent);
	}
}

void _postMouseEnteredWin32(MouseEvent newEvent) {
	/* Consecutive enter events are compressed into one: a second enter is
	 * held back and only posted after the next exit.
	 */
	if (LastEventWasEnter) {
		HeldEnter = newEvent;
	} else {
		postEvent(newEvent);
	}
	LastEventWasEnter = true;
}

void generateMouseExited(Component source, org.eclipse.swt.widgets.Event e, long time, int x, int y) {
	// The exit is reported for the component that last got an enter, which for lightweights may be
	// a different component from the SWT source.
	if (lastComponentWithEvents != null) source = lastComponentWithEvents;
	MouseEvent newEvent = new MouseEvent(source, MouseEvent.MOUSE_EXITED, time, 0, x, y, 0, false);
	postEvent(newEvent);
	if (Util.isWindows()) _postHeldMouseEnteredWin32();
}
		
void _postHeldMouseEnteredWin32() {
	// After an exit, a held enter is posted and the state becomes "last event was enter" again.
	// With nothing held, the next enter is posted directly.
	LastEventWasEnter = false;
	if (HeldEnter != null) {
		postEvent(HeldEnter);
		HeldEnter = null;
		LastEventWasEnter = true;
	}
}

void generateMousePressed(Component source, org.eclipse.swt.widgets.Event e, long time, int x, int y) {
	lastGrabbedComponentWithEvents = source;
	int mods = modifiersFrom(e) | mouseButtonFrom(e);				
	
	// A press within the display's double-click time of the previous press raises the count.
	// Example: with a 500 ms double-click time, presses at 1000 and 1300 ms give counts 1 and 2.
	// Because generateMouseMoved sets LastClickTime to 0, any move between presses starts again at
	// 1.
	if ((time - LastClickTime) > e.widget.getDisplay().getDoubleClickTime()) {
		ClickCount = 1;
	} else {
		ClickCount++;
	}
	LastClickTime = time;

	postEvent(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, time, mods, x, y, ClickCount, popupTrigger(e)));
	
	// SWT on PocketPC sends no enter events, so one is posted after each press.
	if (Util.isWinCE()) {
		// SWT CE has no mouse enter events, so generate mouse entered events on mouse down on PocketPC.
		postEvent(new MouseEvent(source, MouseEvent.MOUSE_ENTERED, time, mods, x, y, ClickCount, false));
	}
}

void generateMouseReleased(Component source, org.eclipse.swt.widgets.Event e, long time, int x, int y) {
	int mods = modifiersFrom(e) | mouseButtonFrom(e);				

	Point coords = new Point(x, y);
	// The release goes to the component that received the press, even if the pointer has left it.
	// The grab ends here and the hover component's cursor is restored.
	if (lastGrabbedComponentWithEvents != null) {
		translateCoords(source, lastGrabbedComponentWithEvents, coords);
		source = lastGrabbedComponentWithEvents;
		lastGrabbedComponentWithEvents = null;
		if (lastComponentWithEvents != null) resetCursor(lastComponentWithEvents);
	}
	
	postMouseReleasedEvent(source, e, time, coords.x, coords.y, popupTrigger(e));
	// A press and release with a drag in between give no MOUSE_CLICKED. The flag is cleared here
	// so the next click counts again.
	if(!MouseDrag){
		postEvent(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, time, mods, coords.x, coords.y, ClickCount, false));
	}else{
		MouseDrag=false;
	}
}

void postMouseReleasedEvent(Component source, org.eclipse.swt.widgets.Event e, long time, int x, int y, boolean isPopup) {
    int mods = modifiersFrom(e) | mouseButtonFrom(e);
    postMouseReleasedEvent(source, e, mods, time, x, y, isPopup);
}

void postMouseReleasedEvent(Component source, org.eclipse.swt.widgets.Event e, int mods, long time, int x, int y, boolean isPopup) {
    postEvent(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, time, mods, x, y, ClickCount, isPopup));
}

void generateMouseEnterExit(Component source, long time, int x, int y) {
	// Only PocketPC needs enter/exit events synthesized here.
	if (Util.isWinCE()) generateMouseEnterExitOnPocketPC(source, time, x, y);	
}

void generateMouseMoved(Component source, org.eclipse.swt.widgets.Event e, long time, int x, int y) {
	int id;
	int mods = modifiersFrom(e);
	generateMouseEnterExit(source, time, x, y);
	// The source may change to the grabbing component, and enter and exit events are posted before
	// the move itself, also when the pointer moves from a lightweight onto its heavyweight parent.
	source = generateMouseEnterExitForLightweights(source, time, x, y);

	// Decides between drag and move. With Shift, Ctrl or Alt held the event is always MOUSE_MOVED,
	// even with a button down. Otherwise any button held makes it MOUSE_DRAGGED and sets
	// MouseDrag, which suppresses the following click.
	if (Util.isWinCE() && Util.isGenerateMouseDraggedOnPocketPC()) {
		// On a PocketPC touch screen, moves between down and up are drags.
		id = MouseEvent.MOUSE_DRAGGED;
		MouseDrag=true;
	} else if ((mods & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK)) != 0) {
		id = MouseEvent.MOUSE_MOVED;
	} else if ((mods & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0) {
		id = MouseEvent.MOUSE_DRAGGED; 
		MouseDrag=true;
	} else {
		id = MouseEvent.MOUSE_MOVED; 
	}
	
	// Any reported move ends a multi-click sequence. This state is static, so it is shared by all
	// components.
	LastClickTime = 0;
	ClickCount = 0;
	postEvent(new MouseEvent(source, id, time, mods, x, y, 0, false));
}

Component generateMouseEnterExitForLightweights(Component source, long time, int x, int y) { 
	Point coords = new Point(x, y);
	// Enter and exit are synthesized when the pointer moves to a different lightweight. The old
	// component gets MOUSE_EXITED with coordinates translated into its own space, and the new one
	// gets MOUSE_ENTERED.
	if (lastComponentWithEvents != source) {
		if (lastComponentWithEvents != null) {
			Point exitCoords = translateCoords(source, lastComponentWithEvents, new Point(x, y));
			postEvent(new MouseEvent(lastComponentWithEvents, MouseEvent.MOUSE_EXITED, time, 0, exitCoords.x, exitCoords.y, 0, false));
		}
		lastComponentWithEvents = source;
		postEvent(new MouseEvent(source, MouseEvent.MOUSE_ENTERED, time, 0, coords.x, coords.y, 0, false));
	
		// Need to reset the cursor for hovers over lightweights
		if (lastGrabbedComponentWithEvents == null) resetCursor(source);
	}
	// While a press is held, moves are delivered to the grabbing component in its coordinates, so
	// drags keep going to it outside its bounds.
	if (lastGrabbedComponentWithEvents != null) {
		translateCoords(source, lastGrabbedComponentWithEvents, coords);  //Mutates coords
		source = lastGrabbedComponentWithEvents;
	}
	
	return source;
}

void generateMouseEnterExitOnPocketPC(Component source, long time, int x, int y) {
	Component actualSource = findComponentAt(x, y);
	
	if (lastCEComponentWithEvents != actualSource) {
		if (lastCEComponentWithEvents != null) {
			Point exitCoords = translateCoords(actualSource, lastCEComponentWithEvents, new Point(x, y));
			postEvent(new MouseEvent(lastCEComponentWithEvents, MouseEvent.MOUSE_EXITED, time, 0, exitCoords.x, exitCoords.y, 0, false));
		}
		lastCEComponentWithEvents = actualSource;
		postEvent(new MouseEvent(lastCEComponentWithEvents, MouseEvent.MOUSE_ENTERED, time, 0, x, y, 0, false));
	}
}

/**
 * Finds the component at the given point, searching from the topmost ancestor.
 */
Component findComponentAt(int x, int y) {
	// x and y are passed unchanged and read in the coordinates of the topmost ancestor.
	if (getParent() != null) return getParent().findComponentAt(x, y);
	return getComponentAt(x, y);
}

/**
 * Converts an SWT mouse event into the matching AWT mouse events.
 */
void generateMouseEvent(Component source, org.eclipse.swt.widgets.Event e, int x, int y) {
 	long time;
	
	// Drop repeated move events at the same location.
	if (e.type == SWT.MouseMove && x == LastMouseLocation.x && y == LastMouseLocation.y) return;
	LastMouseLocation.x = x;
	LastMouseLocation.y = y;
	time = System.currentTimeMillis();
	
	switch (e.type) {
		case SWT.MouseDown:
			generateMousePressed(source, e, time, x, y);
			break;
		
		case SWT.MouseUp:
			generateMouseReleased(source, e, time, x, y);
			break;
		
		case SWT.MouseMove:
			generateMouseMoved(source, e, time, x, y);
			break;	
		
		case SWT.MouseEnter:
			generateMouseEntered(source, e, time, x, y);
			break;
			
		case SWT.MouseExit:
			generateMouseExited(source, e, time, x, y);
			break;
            
        case SWT.MenuDetect:
        	postMouseReleasedEvent(source, e, time, x, y, true);
        	break;
	}
}

/**
 * The part of the widget that its ancestors up to the shell show, in paint coordinates (as in
 * generatePaintEvent, insets added).
 */
Rectangle getVisibleRect() {
	final Rectangle[] result = new Rectangle[1];
	syncExec(new Runnable() {
		public void run() {
			org.eclipse.swt.graphics.Point size = widget.getSize();
			org.eclipse.swt.graphics.Rectangle visible = new org.eclipse.swt.graphics.Rectangle(0, 0, size.x, size.y);
			for (Control control = widget; !(control instanceof org.eclipse.swt.widgets.Shell); control = control.getParent()) {
				org.eclipse.swt.widgets.Composite parent = control.getParent();
				visible = visible.intersection(parent.getDisplay().map(parent, widget, parent.getClientArea()));
			}
			Insets insets = _getInsets();
			result[0] = new Rectangle(visible.x + insets.left, visible.y + insets.top, visible.width, visible.height);
		}
	});
	return result[0];
}

void generatePaintEvent(Component source, org.eclipse.swt.widgets.Event e) {
	Insets insets = source._getInsets();
	// SWT paint areas start at the widget origin; adding the insets puts them in AWT coordinates.
	// Example: insets left 4 and top 23 turn (0,0,100,50) into (4,23,100,50).
	postEvent(new PaintEvent(source, PaintEvent.PAINT, new Rectangle(e.x+insets.left, e.y+insets.top, e.width, e.height)));
}

/**
 * Returns a value representing the horizontal alignment for this
 * component. It ranges from {@link #LEFT_ALIGNMENT} (0) to
 * {@link #RIGHT_ALIGNMENT} (1), centered by {@link #CENTER_ALIGNMENT}.
 */
public float getAlignmentX() {
	return CENTER_ALIGNMENT;
}

/**
 * Returns a value representing the vertical alignment for this
 * component. It ranges from {@link #TOP_ALIGNMENT} (0) to
 * {@link #BOTTOM_ALIGNMENT} (1), centered by {@link #CENTER_ALIGNMENT}.
 */
public float getAlignmentY() {
	return CENTER_ALIGNMENT;
}

/**
 * Returns the background {@link Color} of the component.
 *
 * @return the background color of the component
 */
public Color getBackground() {
	if (background != null) return background;
	if (parent != null) return parent.getBackground();
	return null;
}

/**
 * Returns the bounding {@link Rectangle} of this component.
 *
 * @return the bouding rectangle of this component
 */
public Rectangle getBounds() {
	return getBounds(null);
}

/**
 * Sets the passed-in Rectangle with the bounding information
 * of this component. If null or not set, create a new Rectangle.
 *
 * @param rect the rectangle to use
 * @return the bounding rectangle of this component
 */
public Rectangle getBounds(Rectangle rect) {
	if (rect == null) rect = new Rectangle();
	rect.x = _getX();
	rect.y = _getY();
	rect.width = _getWidth();
	rect.height = _getHeight();
	return rect;
}

/**
 * Gets the <code>ColorModel</code> used by this component
 * to display the component.
 *
 * @return the color model of the substrate
 */
public ColorModel getColorModel() {
	return getToolkit().getColorModel();
}

/**
 * Gets the <code>Component</code> at the specified <code>Point</code>. The
 * method expects the location to be relative to the receiver's
 * coordinates.
 *
 * @param location the point to search for a component
 */
public Component getComponentAt(Point location) {
	return getComponentAt(location.x, location.y);
}

/**
 * Gets the <code>Component</code> located at the specified cooordinates (x, y). 
 * @param x x coordinate
 * @param y y coordinate
 * @return the component at the specified coordinates or null if no component is found there
 */
public Component getComponentAt(int x, int y) {
	if (contains(x, y)) return this;
	return null;
}

public Cursor getCursor() {
	return _getCursor();
}

Cursor _getCursor() {
	if (cursor != null) return cursor;
	if (parent != null) return parent.getCursor();
	return _getDefaultCursor();
}

/**
 * Gets the default cursor for the component.
 * Subclasses that have different cursors by default must override
 */
Cursor _getDefaultCursor() {
	return Cursor.getDefaultCursor();
}

/**
 * Gets the font used for this component.
 * @return the font used for this component
 * @see #setFont(Font)
 */
public Font getFont() {
	if (font != null) return font;
	if (parent != null) return parent.getFont();
	return null;
}

/**
 * Gets the font metrics for the corresponding font.
 */
public FontMetrics getFontMetrics(Font font) {
	return getToolkit().getFontMetrics(font);
}

/**
 * Gets the foreground <code>Color</code> of the component.
 *
 * @return the the foreground color of the component
 */
public Color getForeground() {
	if (foreground != null) return foreground;
	if (parent != null) return parent.getForeground();
	return null;
}

/**
 * Gets a new <code>Graphics</code> context for the hidden offscreen
 * drawable image for this component.
 *
 * @return the graphics instance for this component, otherwise null if the component is not displayable
 * @see #isDisplayable()
 */
public Graphics getGraphics() {
	// A lightweight draws through its parent's context, moved to its position and clipped to its
	// own size.
	if (isLightweight()) {
		if (parent != null) {
			Graphics g = parent.getGraphics();
			g.translate(_getX(), _getY());
			g.clipRect(0, 0, _getWidth(), _getHeight());  //Clip rect in case component paints outside it's bounds
			g.setColor(getForeground());
			g.setFont(getFont()); //TODO:  Don't support background yet
			return g;
		}
		return null;
	}
	if (widget != null && !widget.isDisposed()) return GraphicsHandler.createGraphics(this);
	
	return null;
}

public GraphicsConfiguration getGraphicsConfiguration() {
	if(getParent() != null)
		return getParent().getGraphicsConfiguration();
	return graphicsConfiguration;
}

Insets _getInsets() {
	return new Insets(0, 0, 0, 0);
}

/**
 * Gets the height of this component.
 *
 * @return the height of this component
 */
public int getHeight() {
	return _getHeight();
}

/**
 * Gets the height of this component.
 *
 * @return the height of this component
 */
int _getHeight() {
	return height;
}

/**
 * Gets the <code>Locale</code> of this component.
 *
 * @return the locale of the component.
 * @throws IllegalComponentStateException if the component has no locale or parent
 */
public Locale getLocale() {
	if (locale == null) {
	  // A root component with no locale set throws rather than returning a default.
	  if (parent == null) throw new IllegalComponentStateException();
	  return parent.getLocale();
	}
	return locale;
}

/**
 * Gets the location of this component.
 *
 * @return the location relative to this point (x, y) of this component
 */
public Point getLocation() {
	return getLocation(null);
}

/**
 * Sets the passed-in point with the location of this component.
 * If null or not set, create a new Point.
 *
 * @param point the point to use
 * @return the location relative to point (x, y) of this component
 */
public Point getLocation(Point point) {
	if (point == null) point = new Point();
	point.x = _getX();
	point.y = _getY();
	return point;
}

/**
 * Gets the coordinates of this component on the screen, focusing on the upper
 * left hand corner.
 * @return the location on the screen for this component
 * @throws IllegalComponentStateException if not isShowing
 */
public Point getLocationOnScreen() {
	// An IllegalComponentStateException raised on the display thread is carried back and rethrown
	// on the caller's thread.
	if (!isDisplayThread()) {
		final Point result[] = new Point[1];
		final IllegalComponentStateException thrown[] = new IllegalComponentStateException[1];
		syncExec(new Runnable(){
			public void run(){
				try {
					result[0] = _getLocationOnScreen();
				} catch (IllegalComponentStateException e){
					thrown[0] = e;
				}
			}
		});
		if (thrown[0]!=null){
			throw thrown[0];
		}
		return result[0];
	} else {
		return _getLocationOnScreen();
	}	
}


Point _getLocationOnScreen() {
	if (!isShowing()) throw new IllegalComponentStateException();
	org.eclipse.swt.graphics.Point point = new org.eclipse.swt.graphics.Point(0, 0);

	// The call to toDisplay() is expensive, so cumulate x and y, then call it
	Component temp;
	// Adds up lightweight offsets first so that toDisplay, an expensive call, is made only once on
	// the native ancestor's widget. That ancestor's insets are subtracted first, because AWT
	// positions start inside the insets.
	for (temp = this; temp != null && temp.isLightweight(); temp = temp.parent) {
		point.x += temp._getX();
		point.y += temp._getY();
	}
	if (temp != null) {
		Insets insets = temp._getInsets(); //hack
		point.x -= insets.left;
		point.y -= insets.top;
		point = temp.widget.toDisplay(point);
	}
	return new Point(point.x, point.y);
}

/**
 * Gets the maximum size of this component.
 * @see #getMinimumSize()
 * @see #getPreferredSize()
 * @see LayoutManager
 */
public Dimension getMaximumSize() {
	// 32767 in both directions, meaning no real limit.
	return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);		
}

/**
 * Gets the minimum size of this component.
 * @see #getPreferredSize()
 * @see LayoutManager
 */
public Dimension getMinimumSize() {
	if (!isDisplayThread()) {
		final Dimension result[] = new Dimension[1];
		syncExec(new Runnable(){
			public void run(){
				result[0] = _getMinimumSize();
			}
		});
		return result[0];
	} else {
		return _getMinimumSize();
	}	
}

Dimension _getMinimumSize() {
	// A lightweight has no widget to measure, so its minimum size is its current size.
	if (widget == null) return getSize(null);
	Point hint = _preferredSizeHint();
	org.eclipse.swt.graphics.Point preferredSize = widget.computeSize(hint.x, hint.y);
	return new Dimension(preferredSize.x, preferredSize.y);
}

Point _preferredSizeHint() {
	return new Point(SWT.DEFAULT, SWT.DEFAULT);
}

/**
 * Gets the name of the component.
 *
 * @return the name of this component
 */
public String getName() {
	// A default name is made once, from the class name and a static counter shared by all
	// components, e.g. "component0". After setName, even setName(null), no default is generated.
	if (!nameExplicitlySet && name == null) {
		String tempName = classNonlocalizedName();
		
		if (tempName != null) {
			name = tempName + nameCounter++;
		}
	}
	return name;
}

/**
 * Gets the nearest ancestor of this component that is not lightweight.
 *
 * @return the native ancestor or null if there is none
 */
Container getNativeParent() {
	Container temp = parent;
	while (temp != null && temp.isLightweight())  temp = temp.getParent();
	return temp;
}

/**
 * Gets the parent of this component.
 *
 * @return the components parent or null if it doesn't have one
 */
public Container getParent() {
	return parent;
}

/**
 * Gets the preferred size of this component.
 * @return the prefferred size dimension for this component
 * @see #getMinimumSize()
 * @see LayoutManager
 */
public Dimension getPreferredSize() {
	return getMinimumSize();
}

/**
 * Gets the shared graphics context of this component's widget,
 * creating it on first use.
 *
 * @return the shared graphics context, otherwise null if the widget is missing or disposed.
 */
synchronized BBGraphics.SharedGC getSharedGC() {
	if (widget == null || widget.isDisposed()) return null;
	if (sharedGC == null) sharedGC = new BBGraphics.SharedGC(this);
		
	return sharedGC;
}

/**
 * Gets the size of this component.
 *
 * @return the dimension for this component
 */
public Dimension getSize(){
	return getSize(null);
}

/**
 * Sets the passed-in dimension with the size of this component.
 * If null or not set, create a new Dimension.
 * @param dimension the dimension to set the new dimension with
 * @return the dimension for this component
 */
public Dimension getSize(Dimension dimension) {
	if (dimension == null) dimension = new Dimension();
	dimension.width = _getWidth();
	dimension.height = _getHeight();
	return dimension;
}

public Toolkit getToolkit() {
	if(parent!=null){
		return parent.getToolkit();
	}else{
		return Toolkit.getDefaultToolkit();
	}
}

/**
 * On the event dispatch thread and on ordinary threads this returns the shared TREE_LOCK. On the
 * display thread it returns a new object, so a synchronized block there never waits. addNotify and
 * removeNotify hold the lock while syncExec runs work on the display thread, so a display-thread
 * caller must not block on TREE_LOCK at that moment.
 */
public final Object getTreeLock() {
	if(EventQueue.isDispatchThread())
		return TREE_LOCK;
	else if(isDisplayThread())
		return new Object();
    
	return TREE_LOCK;
}

/**
 * Gets the width of this component.
 *
 * @return the width of this component
 */
public int getWidth() {
	return _getWidth();
}

/**
 * Gets the width of this component.
 *
 * @return the width of this component
 */
int _getWidth() {
	return width;
}

/**
 * Gets the containing window for this component.
 * @return the Window for this component
 */
Window getWindow() {
	if (parent == null) {
		return null;
	}
	return parent.getWindow();
}

/**
 * Gets the x location of this component.
 *
 * @return the x location relative to the parent
 */
public int getX() {
	return _getX();
}

/**
 * Gets the x location of this component.
 *
 * @return the x location relative to the parent
 */
int _getX() {
	return x;
}

/**
 * Gets the y location of this component.
 *
 * @return the y location relative to the parent
 */
public int getY() {
	return _getY();
}

/**
 * Gets the y location of this component.
 *
 * @return the y location relative to the parent
 */
int _getY() {
	return y;
}

/**
 * Run when an Event is sent to the Component from the native side.
 * Sub-classes override this method to handle events and properties.
 * <p>
 * <b>This method is deprecated.</b> It
 * is recommended that you process AWTEvents using
 * {@link #processEvent(AWTEvent)} in the localized
 * subclass override method.
 * </p>
 * @param ev the event to handle
 * @return <code>true</code> if the focus was gained, otherwise <code>false</code>
 */
public boolean gotFocus(Event ev, Object what) {
	return false;
}

/**
 * Handles the event if this is an event type handled by this
 * class. If not handled, set the default.
 * <p><b>This method is deprecated.</b></p>
 * @see Event#id
 * @see #processEvent
 */
public boolean handleEvent(Event evt) {
	switch (evt.id) {		
		case Event.KEY_PRESS:
		case Event.KEY_ACTION:
			return keyDown(evt, evt.key);
		
		case Event.KEY_RELEASE:
		case Event.KEY_ACTION_RELEASE:
			return keyUp(evt, evt.key);
		
		case Event.MOUSE_DOWN:
			return mouseDown(evt, evt.x, evt.y);
		
		case Event.MOUSE_DRAG:
			return mouseDrag(evt, evt.x, evt.y);
		
		case Event.MOUSE_MOVE:
			return mouseMove(evt, evt.x, evt.y);
		
		case Event.MOUSE_ENTER:
			return mouseEnter(evt, evt.x, evt.y);
		
		case Event.MOUSE_EXIT:
			return mouseExit(evt, evt.x, evt.y);
		
		case Event.MOUSE_UP:
			return mouseUp(evt, evt.x, evt.y);	
		
		case Event.GOT_FOCUS:
			return gotFocus(evt, evt.arg);
		
		case Event.LOST_FOCUS:
			return lostFocus(evt, evt.arg);	
		
		case Event.ACTION_EVENT:
			return action(evt, evt.arg);
	}
	return false;
};

/**
 * Returns <code>true</code> if this component is focus owner.
 * @return <code>true</code> if this component is focus owner, otherwise <code>false</code>
 * @see #requestFocus
 */
public boolean hasFocus() {
	Window window = getWindow();
	if (window == null) return false;
	if (this == window.getFocusOwner()) return true;
	return false;
}

/**
 * Hides this component.
 */
public void hide() {
	_show(false);
}

public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height){
	// Repaints only when infoflags equals exactly FRAMEBITS or ALLBITS, so combined flags do not
	// trigger a repaint. Returning true always asks for further updates.
	if(infoflags == ImageObserver.FRAMEBITS || infoflags == ImageObserver.ALLBITS){
		Graphics g = getGraphics();
		if( g == null )
			return true;
		g.setClip(0, 0, _getWidth(), _getHeight());
		repaint();
		g.dispose();
	}
	return true;
}

/**
 * Checks whether the point (x, y) is in this component. Relative to
 * this components coordinates of top left hand corner (0, 0).
 * <p>
 * <b>This method is deprecated. See {@link #contains(int, int)}</b>
 * </p>
 * @see #contains(int, int)
 * @param x x value of the point
 * @param y y value of the point
 * @deprecated
 */
public boolean inside(int x, int y) {
	if (x >= 0 && y >= 0 && x < _getWidth() && y < _getHeight()) return true;
	return false;
}

/**
 * Invalidates this component.  Called when a component's
 * size is explicitly changed.  A valid parent is invalidated too.
 * @see #validate
 * @see Container#invalidate
 */
public void invalidate() {
	valid = false;
	// Climbing stops at the first ancestor already invalid, since everything above it was
	// invalidated earlier.
	if (parent != null && parent.isValid()) parent.invalidate(); 
}

/**
 * Determines if the component can be displayed on the screen.
 * contains a valid native handle.
 * @return boolean true if the component is displayable,
 *                 otherwise false
 * @see Container#addNotify
 */
public boolean isDisplayable() {
	return _isDisplayable();
}

boolean _isDisplayable() {
	if (isLightweight()) return _lightweightDisplayable();
	return widget != null;
}

boolean _lightweightDisplayable() {
	Container nativeParent = getNativeParent();
	if (nativeParent == null) return false;
	else if (nativeParent.widget == null) return false;
	return true;
}

/**
 * Returns true if this component is double buffered.
 * @return the status whether this component is double buffered
 */
public boolean isDoubleBuffered() {
	return false;  // Default implementation.
}

/**
 * Checks whether this component is enabled.
 * @return <code>true</code> if it is enabled, otherwise <code>false</code>
 * @see #setEnabled(boolean)
 */
public boolean isEnabled() {
	return enabled;
}

/**
 * An event type is delivered if its mask bit was enabled or a listener of the matching kind
 * exists. Event classes not listed here always pass.
 */
boolean isEventEnabled(AWTEvent event) {
	if (event instanceof MouseEvent) {
		switch (event.getID()) {
			case MouseEvent.MOUSE_MOVED:
			case MouseEvent.MOUSE_DRAGGED:
				if ((eventMask & AWTEvent.MOUSE_MOTION_EVENT_MASK) == 0 && mouseMotionListener == null) return false;
				return true;
				
			default :
				if ((eventMask & AWTEvent.MOUSE_EVENT_MASK) == 0 && mouseListener == null) return false;
				return true;
		}
	}
	if (event instanceof KeyEvent) {
		if ((eventMask & AWTEvent.KEY_EVENT_MASK) == 0 && keyListener == null) return false;
		return true;
	}
	if (event instanceof FocusEvent) {
		if ((eventMask & AWTEvent.FOCUS_EVENT_MASK) == 0 && focusListener == null) return false;
		return true;
	}
	if (event instanceof ComponentEvent) {
		if ((eventMask & AWTEvent.COMPONENT_EVENT_MASK) == 0 && componentListener == null) return false;
		return true;
	}
	
	return true;
}

/**
 * Checks whether this component is focus traversable.
 * @return true if the component is focus traversable, otherwise false
 */
public boolean isFocusTraversable() {
	return isFocusTraversableImpl();
}

boolean isFocusTraversableImpl() {
	return false;
}

/**
 * Checks whether this component is lightweight.
 */
public boolean isLightweight() {
	return _isLightweight();
}

/**
 * Lightweight here means having a native ancestor with an existing widget, so it can change as
 * ancestors are created and removed.
 */
boolean _isLightweight() {
	return _lightweightDisplayable();
}

boolean isMouseEventEnabled() {
	if ((eventMask & AWTEvent.MOUSE_MOTION_EVENT_MASK) == 0 && mouseMotionListener == null &&
		(eventMask & AWTEvent.MOUSE_EVENT_MASK) == 0 && mouseListener == null) return false;
	return true;
}

/**
 * Checks whether this component is opaque.
 *
 * @return true if the component is opaque, otherwise false
 */
public boolean isOpaque() {
	return _isOpaque();
}

boolean _isOpaque() {
	return false;
}

/**
 * Checks whether this component is being showed, that is, the component
 * and its parent are visible.
 * @return <code>true</code> if the component is being shown, otherwise <code>false</code>
 * @see #isVisible()
 */
public boolean isShowing() {
	// Checks only this component and its direct parent; a root component never counts as showing.
	if ( isVisible() && (parent != null) && parent.isVisible()) return true;
	return false;
}

/**
 * Checks whether this component's peer is [still] valid.
 * @return the boolean validity of this peer
 */
public boolean isValid() {
	return _isValid();
}

boolean _isValid() {
	return valid;
}

/**
 * Checks whether this component is visible. When the container is 
 * shown, only the visible components will be shown.
 * @see #show()
 * @see #hide()
 * @return <code>true</code> if the component is visible, otherwise <code>false</code>
 */
public boolean isVisible() {
	return visible;
}

/**
 * Run when an Event is sent to the Component from the native side.
 * Sub-classes override this method to handle events and properties.
 * <p>
 * <b>This method is deprecated.</b> It
 * is recommended that you process AWTEvents using
 * {@link #processEvent(AWTEvent)} in the localized
 * subclass override method.
 * </p>
 * @param event the event to handle
 * @param key the key for this event
 * @return <code>true</code> if the key was handled, otherwise <code>false</code>
 */
public boolean keyDown(Event event, int key) {
	return false;
}

/**
 * Run when an Event is sent to the Component from the native side.
 * Sub-classes override this method to handle events and properties.
 * <p>
 * <b>This method is deprecated.</b> It
 * is recommended that you process AWTEvents using
 * {@link #processEvent(AWTEvent)} in the localized
 * subclass override method.
 * </p>
 * @param event the event to handle
 * @param key the key for this event
 * @return <code>true</code> if the key was handled, otherwise <code>false</code>
 */
public boolean keyUp(Event event, int key) {
	return false;
}

/**
 * Lays out this container.
 */
public void layout() {
}

/**
 * For debugging purposes, lists itself to <code>System.out</code>
 * @see #list(PrintStream)
 */
public void list() {
	list(System.out);
}

/**
 * For debugging purposes, lists itself to the given stream
 * starting in column 0.
 * @see #list(PrintStream, int)
 * @see #list(PrintWriter)
 * @param stream the print stream to print to
 */
public void list(PrintStream stream) {
	list(stream, 0);
}

/**
 * For debugging purposes, lists itself to the given writer
 * starting in column 0.
 * @see #list(PrintStream, int)
 * @see #list(PrintStream)
 * @param writer the PrintWriter to print to
 */
public void list(PrintWriter writer) {
	list(writer, 0);
}

/**
 * For debugging purposes, lists itself to the given stream
 * indented by the given number of spaces.
 * @see #list
 * @see #list(PrintStream)
 * @param stream the printstream to print to
 * @param indent the number of spaces to indent
 */
public void list(PrintStream stream, int indent) {
	// A negative indent is treated as zero.
	indent = indent < 0 ? 0 : indent;
	for (int i = 0; i < indent; i++) stream.print(' ');
	stream.println(this);
}

/**
 * For debugging purposes, lists itself to the given writer
 * indented by the given number of spaces.
 * @see #list(PrintWriter)
 * @param writer the PrintWriter to print to
 * @param indent the number of spaces to indent
 */
public void list(PrintWriter writer, int indent) {
	indent = indent < 0 ? 0 : indent;
	for (int i = 0; i < indent; i++) writer.print(' ');
	writer.println(this);
}

/**
 * Locates the component which contains the point (x, y).
 *
 * @return the component which contains the point, otherwise null.
 * @see #getComponentAt(int, int)
 */
public Component locate(int x, int y) {
	return getComponentAt(x, y);
}

/**
 * Gets the location of this component. Left upper hand corner (0, 0).
 * <p>
 * <b>This method is deprecated. See {@link #getLocation()}</b>
 * </p>
 * @return the location of this component
 * @see #getLocation()
 * @deprecated
 */
public Point location() {
	return getLocation();
}


/**
 * Runs when this component has lost focus.
 * <p>
 * <b>This method is deprecated.</b> It
 * is recommended that you process AWTEvents in the localized
 * subclass override method using {@link #processEvent(AWTEvent)}.
 * </p>
 * @param ev the event
 * @param what the argument passed for this lost focus request
 * @return <code>true</code> if the lost focus request was handled, otherwise <code>false</code>
 * @see #processEvent
 */
public boolean lostFocus(Event ev, Object what) {
	return false;
}

/**
 * Gets the minimum size of this component.
 * @return the minimum dimension for this component
 * @see #preferredSize()
 * @see LayoutManager
 */
public Dimension minimumSize() {
	return getMinimumSize();
};

public boolean mouseDown(Event event, int x, int y) {
	return false;
}

public boolean mouseDrag(Event event, int x, int y) {
	return false;
}

public boolean mouseEnter(Event event, int x, int y) {
	return false;
}

public boolean mouseExit(Event event, int x, int y) {
	return false;
}

public boolean mouseMove(Event event, int x, int y) {
	return false;
}

public boolean mouseUp(Event event, int x, int y) {
	return false;
}

/**
 * Moves this component to the specified point (x, y) relative 
 * to its parent.
 * <p>
 * <b>This method has been replaced by {@link #setLocation(int, int)}.</b>
 * </p>
 * @param x x coordinate of the new position
 * @param y y coordinate of the new position
 * @deprecated
 */

public void move(int x, int y) {
	setBounds(x, y, _getWidth(), _getHeight());
}

public void nextFocus() {
	transferFocus();
}

boolean transferFocus(boolean next) {
	Container parent = this.parent;
	
	if (parent != null) {
		// Not top-level - try parent, starting with next/previous sibling.
		int before = 0;
		int after = 0;
		if (next) {
			after = 1;
			before = parent.ncomponents;
		} else {
			after = -1;
			before = -1;
		}
		int start = parent.indexOf(this) + after;
		// Steps through the siblings after this one (next) or before it (previous), stopping at
		// the first that accepts focus. Example: at index 2 of 5, next tries 3 and 4 and previous
		// tries 1 and 0; if none accepts, the search moves up to the parent.
		for (int i = start; i != before; i+= after) {
			Component component = parent.component[i];
			if (component.requestFocus(next)) return true;
		}
		
		// In parent's siblings, if I get focus, my parent should too.
		return parent.transferFocus(next);
	}
	// Top-level . . . try self / children.
	return requestFocus(next);
}

boolean primRequestFocus(boolean next) {
	if (isFocusTraversable() && isEnabled() && isVisible() && _isDisplayable()) {
			requestFocus();
			return true;	
	}
	return false;
}

boolean requestFocus(boolean next) {
	return primRequestFocus(next);
}

/**
 * Paints this component. It must be re-defined in subclasses
 * to be able to draw graphics.
 * <pre>
 *	public void paint(Graphics g) {
 *		... Insert your code here ...
 *	}
 * </pre>
 * @param g the graphics context to use for painting
 * @see #update
 */
public void paint(Graphics g) {
}

/**
 * Paints this component and all of its subcomponents.
 * @param g the graphics context to use for painting
 * @see #paint
 */
public void paintAll(Graphics g) {
	paint(g);
}

/**
 * Gets the parameter <code>String</code> of this component.
 * Useful for debugging.
 *
 * @return String the string repr0sentation for this component
 */
protected String paramString() {
	StringBuffer buffer = new StringBuffer();
	Rectangle bounds = getBounds();
	
	buffer.append(getName());
	buffer.append(",");
	buffer.append(bounds.x);
	buffer.append(",");
	buffer.append(bounds.y);
	buffer.append(",");
	buffer.append(bounds.width);
	buffer.append("x");
	buffer.append(bounds.height);
	
	if (!isVisible()) buffer.append(",hidden");
	if (!isEnabled()) buffer.append(",disabled");
	if (!isValid()) buffer.append(",invalid");
	if (isLightweight()) buffer.append(",lightweight");
	
	return buffer.toString();
}

/**
 * Sends an event to this component from the native side. You <em>must</em>
 * pass this call up the usual container hierarchy. Once it is considered
 * handled, it <em>must not</em> be handled by parent containers.
 * Return <code>true</code> if handled, where handled is its definition of
 * what was supposed to be here. Setting true here prevents activating parent
 * containers.
 *
 * @param event the event to send to this component
 */
public boolean postEvent(Event event) {
	// An unhandled old-model event climbs to the parent with its coordinates shifted by this
	// component's location into the parent's space.
	if (handleEvent(event)) return true;
	if (parent!=null) {
		Point location = getLocation();
		event.translate(location.x, location.y);
		return parent.postEvent(event);
	}
	return false;
}

/**
 * AWT events are queued, not handled here; they reach dispatchEventImpl later through the
 * toolkit's event queue. This is the toolkit's own posting, so it takes the queue without the
 * access check that untrusted code asking for the queue gets.
 */
void postEvent(AWTEvent event) {
	getToolkit().getSystemEventQueueImpl().postEvent(event);
}

/**
 * Gets the preferred size of this component.
 * @return the prefferred size dimension for this component
 * @see #minimumSize()
 * @see LayoutManager
 */
public Dimension preferredSize() {
	return getPreferredSize();
};

/**
 * Prepares an image for rendering on this component. The image
 * data is downloaded asynchronously in another thread and an
 * appropriately scaled image created.
 * @param image image to be prepared for rendering
 * @param observer a ImageObserver object to be notified as the image is scaled
 * @return the boolean indicating whether since the method call, the image is
 *         completely loaded
 * @see ImageObserver
 */
public boolean prepareImage(Image image, ImageObserver observer) {
	return prepareImage(image, -1, -1, observer);
}

/**
 * Prepares an image for rendering on this component at the
 * specified width and height.
 * <p>
 * The image data is downloaded asynchronously in another
 * thread, and an appropriately scaled screen representation
 * of the image is generated.
 * </p>
 * @param image image to be prepared for rendering
 * @param width of the scaled representation of the image
 * @param height of the scaled representation of the image
 * @param observer the ImageObserver object to be notified as the image is scaled
 * @return the boolean indicating whether since the method call, the image is
 *         completely loaded
 */
public boolean prepareImage(Image image, int width, int height, ImageObserver observer) {
	return getToolkit().prepareImage(image, width, height, observer);
}

/**
 * Prints this component. This method should be overriden instead of
 * {@link #paint(Graphics)} for printing because it doesn't cause 
 * double buffering when printing.
 *
 * @param graphics the graphics context to use for printing
 */
public void print(Graphics graphics) {
	paint(graphics);
}

/**
 * Prints this component and its subcomponents.
 * @param graphics the graphics context to use for printing
 * @see #print
 */
public void printAll(Graphics graphics) {
	print(graphics);
}

/**
 * Processes component events occurring on this component by
 * dispatching them to any registered ComponentListener objects.
 * <p>
 * This method is not called unless component events are enabled
 * for this component.  Component events are enabled when
 * one of the following occurs:
 * <ul>
 * <li>A ComponentListener object is registered via addComponentListener()
 * <li>Component event are enabled via enableEvents()
 * </ul>
 * Note that if the event parameter is null, the behavior is unspecified
 * and may result in an exception.
 * @param event the component event
 * @see ComponentEvent
 * @see ComponentListener
 * @see #addComponentListener
 * @see #enableEvents(long)
 */
protected void processComponentEvent(ComponentEvent event) {
	if (componentListener==null) return;
	switch (event.getID()) {
		case ComponentEvent.COMPONENT_MOVED:
			componentListener.componentMoved(event);
			break;
		case ComponentEvent.COMPONENT_RESIZED:
			componentListener.componentResized(event);
			break;
		case ComponentEvent.COMPONENT_SHOWN:
			componentListener.componentShown(event);
			break;
		case ComponentEvent.COMPONENT_HIDDEN:
			componentListener.componentHidden(event);
			break;
	}
}

/**
 * Called by Toolkit when this component occurs in the AWT Java Event Model.
 * Dispatches to either:
 * <ul>
 * <li>processComponentEvent()
 * <li>processFocusEvent()
 * <li>processKeyEvent()
 * <li>processMouseEvent()
 * <li>processMouseMotionEvent()
 * </ul>
 * @param event event occurring on this components
 */
protected void processEvent(AWTEvent event) {
	// MOVED and DRAGGED go to the motion handler and all other mouse ids to the mouse handler.
	// Event classes not listed here are ignored.
	if (event instanceof MouseEvent) {
		switch (event.getID()) {
			case MouseEvent.MOUSE_MOVED:
			case MouseEvent.MOUSE_DRAGGED:
					processMouseMotionEvent((MouseEvent)event);
				break;
			default :
					processMouseEvent((MouseEvent)event);
				break;
		}
	} else if (event instanceof KeyEvent) {
		processKeyEvent((KeyEvent)event);
	} else if (event instanceof FocusEvent) {
		processFocusEvent((FocusEvent)event);
	} else if (event instanceof ComponentEvent) {
		processComponentEvent((ComponentEvent)event);
	}
}

/**
 * Process focus events occurring on this component by
 * dispatching them to any registered FocusListener objects.
 * <p>
 * This method is not called unless focus events are enabled
 * for this component.  Focus events are enabled when
 * one of the following occurs:
 * <ul>
 * <li>A FocusListener object is registered via addFocusListener
 * <li>Focus event are enabled via enableEvents
 * </ul>
 * Note that if the event parameter is null, the behavior is unspecified
 * and may result in an exception.
 * @param event the focus event
 * @see FocusEvent
 * @see FocusListener
 * @see #addFocusListener
 * @see #enableEvents(long)
 */
protected void processFocusEvent(FocusEvent event) {
	if (focusListener==null) return;
	switch (event.getID()) {
		case FocusEvent.FOCUS_GAINED:
			focusListener.focusGained(event);
			break;
		case FocusEvent.FOCUS_LOST:
			focusListener.focusLost(event);
			break;
	}
}

/**
 * Process key events occurring on this component by
 * dispatching them to any registered KeyListener objects.
 * <p>
 * This method is not called unless key events are enabled
 * for this component. Key events are enabled when
 * one of the following occurs:
 * <ul>
 * <li>A KeyListener object is registered via addKeyListener
 * <li>Key event are enabled via enableEvents
 * </ul>
 * Note that if the event parameter is null, the behavior
 * is unspecified and may result in an exception.
 * @param event the key event
 * @see KeyEvent
 * @see KeyListener
 * @see #addKeyListener
 * @see #enableEvents(long)
 */
protected void processKeyEvent(KeyEvent event) {
	if (keyListener==null) return;
	switch (event.getID()) {
		case KeyEvent.KEY_TYPED:
			keyListener.keyTyped(event);
			break;
		case KeyEvent.KEY_PRESSED:
			keyListener.keyPressed(event);
			break;
		case KeyEvent.KEY_RELEASED:
			keyListener.keyReleased(event);
			break;
	}
}

/**
 * Process mouse events occurring on this component by
 * dispatching them to any registered MouseListener objects.
 * <p>
 * This method is not called unless mouse (non-motion) events are
 * enabled for this component. Mouse events are enabled when
 * one of the following occurs:
 * <ul>
 * <li>A MouseListener object is registered via addMouseListener.
 * <li>Mouse events are enabled via enableEvents.
 * </ul>
 * Note that if the event parameter is null, the behavior is unspecified
 * and may result in an exception.
 * @param event the mouse event
 * @see MouseEvent
 * @see MouseListener
 * @see #addMouseListener
 * @see #enableEvents(long)
 */
protected void processMouseEvent(MouseEvent event) {
	if (mouseListener==null) return;
	switch (event.getID()) {
		case MouseEvent.MOUSE_CLICKED:
			mouseListener.mouseClicked(event);
			break;
		case MouseEvent.MOUSE_PRESSED:
			mouseListener.mousePressed(event);
			break;
		case MouseEvent.MOUSE_RELEASED:
			mouseListener.mouseReleased(event);
			break;
		case MouseEvent.MOUSE_ENTERED:
			mouseListener.mouseEntered(event);
			break;
		case MouseEvent.MOUSE_EXITED:
			mouseListener.mouseExited(event);
			break;
	}
}

/**
 * Process mouse motion events occurring on this component by
 * dispatching them to any registered MouseMotionListener objects.
 * <p>
 * This method is not called unless mouse motion events are
 * enabled for this component. Mouse motion events are enabled
 * when one of the following occurs:
 * <ul>
 * <li>A MouseMotionListener object is registered via addMouseMotionListener
 * <li>Mouse motion events are enabled via enableEvents
 * </ul>
 * Note that if the event parameter is null, the behavior is unspecified
 * and may result in an exception.
 * @param event the mouse motion event
 * @see MouseMotionListener
 * @see #addMouseMotionListener
 * @see #enableEvents(long)
 */
protected void processMouseMotionEvent(MouseEvent event) {
	if (mouseMotionListener==null) return;
	switch (event.getID()) {
		case MouseEvent.MOUSE_DRAGGED:
			mouseMotionListener.mouseDragged(event);
			break;
		case MouseEvent.MOUSE_MOVED:
			mouseMotionListener.mouseMoved(event);
			break;
	}
}

void recreate() {
	this.removeNotify();
	this.addNotify();
}
	
/**
 * It is valid to add & remove same menu twice and also add twice then do one remove.
 */
public synchronized void remove(MenuComponent menu) {
	// Removing a menu this component does not own leaves its parent alone but still takes it out
	// of the list.
	if (menu != null) {
		if (menu.parent == this) {
			menu.parent = null;
		}
		popups.remove(menu);		
	}
}

/**
 * Removes the specified component listener.
 * @param listener the listener 
 */
public synchronized void removeComponentListener(ComponentListener listener) {
	componentListener = AWTEventMulticaster.remove(componentListener, listener);
}

/**
 * Removes the specified focus listener.
 * @param listener the listener 
 */
public synchronized void removeFocusListener(FocusListener listener) {
	focusListener = AWTEventMulticaster.remove(focusListener, listener);
}

/**
 * Removes the specified key listener.
 * @param listener the listener 
 */
public synchronized void removeKeyListener(KeyListener listener) {
	keyListener = AWTEventMulticaster.remove(keyListener, listener);
}

/**
 * Removes the specified mouse listener.
 * @param listener the listener 
 */
public synchronized void removeMouseListener(MouseListener listener) {
    mouseListener = AWTEventMulticaster.remove(mouseListener, listener);
}

/**
 * Removes the specified mouse motion listener.
 * @param listener the listener 
 */
public synchronized void removeMouseMotionListener(MouseMotionListener listener) {
	mouseMotionListener = AWTEventMulticaster.remove(mouseMotionListener, listener);
}

/**
 * Unloads this component's resources.
 * @see Container#add(Component)
 */
public void removeNotify() {
	synchronized (getTreeLock()) {
		if (!isDisplayThread()) {
			syncExec(new RemoveNotifyRunnable());
		} else {
			_removeNotify();
		}
	}
}

void _removeNotify() {
	if (widget != null) {
		// The field is cleared and the data detached before dispose. Code checking widget then
		// sees the component as gone, and SWTListener ignores events fired during disposal.
		Control temp = widget; // Defend against more callbacks.
		widget = null;
		temp.setData(null);
		temp.dispose();
	}
	
	// Ensure that there are no events left in the queue when
	// the component is garbage-collected.
	getToolkit().getSystemEventQueue().removeEvents(this);
	_created = false;
}


/**
 * Repaints the component, which starts the painting event.
 * @see #paint(Graphics)
 * @see #update(Graphics)
 */
public void repaint() {
	repaint(0);
}

/**
 * Repaints the component, which starts the painting event.
 * The time argument is not used; the repaint is always requested at once.
 * @param tm the requested repaint time
 * @see #paint(Graphics)
 * @see #update(Graphics)
 */
public void repaint(long tm) {
	repaint(0, 0, 0, _getWidth(), _getHeight());
}

/**
 * Repaints the rectangle in the component, which starts the painting event.
 * @param x the x-coordinate of the rectangle
 * @param y the y-coordinate of the rectangle
 * @param width the width of the rectangle
 * @param height the height of the rectangle
 */
public void repaint(int x, int y, int width, int height) {
	repaint(0, x, y, width, height);
}

/**
 * Repaints the rectangle in the component, which starts the painting event.
 * <p>
 * This method calls {@link #repaint(long) repaint(long)} on the parent
 * if this is a lightweight component. If this is a heavyweight component,
 * a {@link PaintEvent PaintEvent} of type <code>UPDATE</code> is posted. 
 * Typically a <code>PaintEvent</code> handler will call {@link #update(Graphics) update(Graphics)}.
 * </p><p>
 * The method <code>update(Graphics)</code> calls can be coalesced
 * into a single <code>update(Graphics)</code> call. For example,
 * <code>repaint</code> calls are coalsced if no <code>update</code>
 * method has been executed between the <code>repaint</code> calls, and
 * the first <code>repaint</code> event is still in the event queue.
 * When repaints are coalesced, the rectangles are merged. This could
 * cause rectangles to be merged unnecessarily when they originate
 * from objects that don't care about each other.
 * </p>
 * @param tm the time in the future the repaint will take place
 * @param x the x-coordinate of the upper left hand corner of the
 * repaint rectangle
 * @param y the y-coordinate of the upper left hand corner of the
 * repaint rectangle
 * @param width the width of the rectagle x, y, width, height
 * @param height the height of the rectangle x, y, width, height
 * @see #update(Graphics)
 */
public void repaint(long tm, int x, int y, int width, int height) {
	if (isLightweight()) {
		if (parent == null)  return;
		int thisX = _getX();
		int thisY = _getY();
		int thisWidth = _getWidth();
		int thisHeight = _getHeight();
		
		// Clips the requested area, moved into the parent's coordinates, to this component's own
		// bounds. Example: bounds (10,20,30,40) and repaint(5,5,100,100) give transX 15, transY
		// 25, right min(115,40)=40 and bottom min(125,60)=60, so the parent repaints
		// (15,25,25,35). An area outside the bounds gives a width or height of zero or less, and
		// dispatchEventImpl drops such paint events.
		int transX = x + thisX;
		int transY = y + thisY;
		
		int left = transX > thisX ? transX : thisX;
		int top = transY > thisY ? transY : thisY;
		int x1 = transX + width;
		int x2 = thisX + thisWidth;
		int y1 = transY + height;
		int y2 = thisY + thisHeight;
		int right = (x1 < x2) ? x1 : x2;
		int bottom = (y1 < y2) ? y1 : y2;

		parent.repaint(tm, left, top, right - left, bottom - top);
	} else if (widget != null) {
		postEvent(new PaintEvent(this, PaintEvent.UPDATE, new Rectangle(x, y, width, height)));
	}
}

/**
 * Requests focus for this component. The results are platform
 * dependent, but the future will likely go to this component.
 * @see #hasFocus
 */
public void requestFocus() {
	// A heavyweight without a widget cannot take focus yet; a lightweight goes on through its
	// native host.
	if (!isLightweight() && widget == null) return;
	if (isDisplayThread()) {
		_requestFocus();
	} else {
		Runnable request = new Runnable() {
			public void run() {
				_requestFocus();
			}
		};
		syncExec(request);
	}
}

/**
 * A lightweight shares native focus with its native host. If the host changes, forcing focus on
 * the new host makes the FocusIn event set the focused component. If the host stays, the lost and
 * gained events are posted directly. Without both an old and a new native host nothing happens.
 */
void _requestFocus() {
	Window window = getWindow();
	if (window == null) return;
	
	if (isLightweight()) {
		Component oldFocus = window.getFocus();
		if(this==oldFocus)
			return;
		Component oldHwFocus = null;
		if (oldFocus != null) oldHwFocus = oldFocus.isLightweight() ? oldFocus.getNativeParent() : oldFocus;
		Container newHwFocus = getNativeParent();
		if (oldHwFocus == null) return;
		if (newHwFocus == null) return;
		
		// Set before forcing focus so the host knows which lightweight child the coming FocusIn
		// belongs to.
		newHwFocus.focusComponent = this;
		if (newHwFocus != oldHwFocus) {
			// Causing an event to be sent to the widget will set focus to the correct component, no anticipating necessary.
			newHwFocus.widget.forceFocus();
		} else {
			//Anticipate gui thread so that pending focus events don't reset focus, and there is no visual flicker
			oldFocus.postEvent(new FocusEvent(oldFocus, FocusEvent.FOCUS_LOST, false));
			window.setFocus(this);
			postEvent(new FocusEvent(this, FocusEvent.FOCUS_GAINED, false));			
		}
	} else {
		_widgetRequestFocus();
	}
}

void _widgetRequestFocus() {
	if (widget != null) widget.forceFocus();
}

void resetCursor(Component compCursor) {
	postEvent(new ResetCursorEvent(this, this, 0, compCursor));
}

/**
 * Moves and/or resizes this component to the specified
 * position and size. The x and y coordinates will become
 * the new relative position of the component.
 * @param x the new relative x-coordinate for this component
 * @param y the new relative y-coordinate for this component
 * @param width the new width for this component
 * @param height the new height for this component
 */
public void reshape(int positionX, int positionY, int width, int height) {
	// Off the display thread the bounds fields change on the caller's thread and only the widget
	// update is sent to the display thread. Either way the component ends up invalid.
	if (!isDisplayThread()){
		_setBounds(positionX, positionY, width, height);
		final int fx = positionX;
		final int fy = positionY;
		final int fwidth = width;
		final int fheight = height;
		if (widget != null){
			Runnable r = new Runnable(){
				public void run(){
					setBoundsInSWTWidget(fx, fy, fwidth, fheight);
				}
			};
			syncExec(r);
		}
		if (isValid()) invalidate();
	} else { 
		_setBounds(positionX, positionY, width, height);
		setBoundsInSWTWidget(positionX, positionY, width, height);
		if (isValid()) invalidate();
	}
}

/**
 * Resizes this component to the specified dimension.
 * @see #setSize(Dimension)
 * @deprecated
 */
public void resize(Dimension dim) {
	setSize(dim.width, dim.height);
}

/**
 * Resizes this component to the specified dimensions.
 * @see #setSize(int, int)
 * @deprecated
 */
public void resize(int width, int height) {
	setBounds(_getX(), _getY(), width, height);
}

/**
 * Sets the background of this component to the specified <code>Color</code>.
 *
 * @param c the new background color for the component
 */
public void setBackground(final Color c) {
	if (!isDisplayThread()){
		syncExec( new Runnable() {
			public void run(){
				_setBackground(c);								
			}
		});
	}else{
		_setBackground(c);
	}
}

void _setBackground(Color c) {
	background = c;
	if (widget != null) {
		// A null background falls back to the inherited one, so the widget shows the parent's
		// color. The field stays null so later parent changes still apply.
		c = getBackground();
		widget.setBackground(c == null ? null : c.getSWTColor());
	}
}

/**
 * Sets the bounds of this component to the specified rectangle.
 * @param r the new bouds of this component
 */
public void setBounds(Rectangle r) {
	setBounds(r.x, r.y, r.width, r.height);
}

/**
 * Sets the bounds of this component to the specified position
 * and size. The new location of the top-left corner is specified
 * by x and y and the new size is specified by width and height.
 *
 * @param x the new x-coordinate for this component
 * @param y the new y-coordinate for this component
 * @param width the new width for this component
 * @param height the new height for this component
 */
public void setBounds(int x, int y, int width, int height) {
	reshape(x, y, width, height);
}

void _setBounds(int x, int y, int width, int height) {
	// Unchanged bounds do nothing and post no events. A resize invalidates this component and its
	// valid ancestors; a pure move invalidates only the parent. Windows get no moved or resized
	// events here.
	boolean moved = _getX() != x || _getY() != y;
	boolean resized = _getWidth() != width || _getHeight() != height;
	if (!moved && !resized) return;
	setBoundsImpl(x, y, width, height, true);
	if (resized) {
		invalidate();
	} else if (moved && parent != null) {
		parent.invalidate();
	}
	if (!(this instanceof Window)) {
		if (moved) postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
		if (resized) postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
	}
}

void setBoundsImpl(int x, int y, int width, int height, boolean repaint) {
	int oldX = _getX();
	int oldY = _getY();
	int oldWidth = _getWidth();
	int oldHeight = _getHeight();
	
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;

	// A showing lightweight has no widget, so the parent repaints both the area it left and the
	// area it now covers.
	if (isLightweight() && isShowing() && repaint) {
		parent.repaint(oldX, oldY, oldWidth, oldHeight);
		parent.repaint(x, y, width, height);
	}
}

void setBoundsInSWTWidget(int x, int y, int width, int height) {
	if (widget != null) {
		Point location = translateToSWT(new Point(x, y));  //Subtract insets . . .		
		widget.setBounds(location.x, location.y, width, height);
	}
}

/**
 * Sets the cursor to the specified <code>Cursor</code> for this component.
 * The <code>cursor</code> should not be null
 * @param cursor the cursor to display when the cursor is over this component
 */
public synchronized void setCursor(Cursor cursor) {
	if (!isDisplayThread()){
		syncExec(new Runnable() {
			public void run(){
				_setCursor(cursor);
			}
		});
	}else{
		_setCursor(cursor);
	}
}

/**
 * A lightweight has no widget, so the cursor goes on the nearest native ancestor's widget. The
 * field is still stored on this component.
 */
void _setCursor(Cursor c) {
	Component nativeComponent = this;
	if (nativeComponent.widget == null) nativeComponent = getNativeParent();
	this.cursor = c;
	if (nativeComponent != null && nativeComponent.widget != null) {
		nativeComponent.widget.setCursor(c == null ? null : c.getSWTCursor());
	}
}

/**
 * Enables or disables this component.
 * @param e the enabled flag
 */
public void setEnabled(final boolean e) {
	if (!isDisplayThread()){
		syncExec(new Runnable() {
			public void run(){
				_setEnabled(e);
			}
		});
	}else{
		_setEnabled(e);
	}	
}

void _setEnabled(boolean b) {
	enabled = b;
	if (widget != null) widget.setEnabled(b);
}

/**
 * Sets the font of this component.
 * @param f the font
 */
public void setFont(final Font f) {
	if (!isDisplayThread()){
		syncExec( new Runnable() {
			public void run(){
				_setFont(f);
			}
		});
	}else{
		_setFont(f);
	}
}

void _setFont(Font f) {
	font = f;
	if (widget != null) widget.setFont(f == null ? null : f.getSWTFont());  // Maybe call getFont() (recurse)
}

/**
 * Sets the foreground of this component to the specified <code>Color</code>.
 *
 * @param c the new foreground color for the component
 */
public void setForeground(final Color c) {
	if (!isDisplayThread()){
		syncExec( new Runnable() {
			public void run(){
				_setForeground(c);
			}
		});
	}else{
		_setForeground(c);
	}	
}

void _setForeground(Color c) {
	foreground = c;
	if (widget != null) {
		c = getForeground();
		widget.setForeground(c == null ? null : c.getSWTColor());
	}
}

/**
 * Sets the locale of this component.
 * @param l the new locale
 */
public void setLocale(Locale l) {
	locale=l;	
}

/**
 * Moves the component to a new location, relative to its parent.
 */
public void setLocation(Point p) {
	setLocation(p.x, p.y);
}

/**
 * Moves the component to a new location, relative to its parent.
 */
public void setLocation(int newX, int newY) {
	move(newX, newY);
}

/**
 * Sets the name of this component.
 * @param name the new name
 */
public void setName(String name) {
	nameExplicitlySet = true;
	this.name = name;
}

/**
 * Resizes this component.
 */
public void setSize(Dimension d) {
	resize(d);
}

/**
 * Resizes this component.
 */
public void setSize(int newWidth, int newHeight) {
	resize(newWidth, newHeight);
}

/**
 * Sets whether or not this component is visible.
 * @param visible the visible flag
 */
public void setVisible(boolean visible) {
	show(visible);
}

void _setVisible(boolean visible) {
	// Setting the current visibility again does nothing and posts no event.
	if (isVisible() == visible) return;
	
	setVisibleImpl(visible, true);
	this.visible = visible;
	postEvent(new ComponentEvent(this, visible ? ComponentEvent.COMPONENT_SHOWN : ComponentEvent.COMPONENT_HIDDEN));
}

void setVisibleImpl(boolean visible, boolean repaint) {
	// A lightweight shows or hides only by repainting its area in the parent, whichever way the
	// flag changes.
	if (isLightweight()) {
		if (parent != null && repaint) parent.repaint(_getX(), _getY(), _getWidth(), _getHeight());
	} else if (widget != null){
		widget.setVisible(visible);
	}
}

/**
 * Displays this component.
 */
public void show() {
	_show(true);
}

/**
 * Displays this component if the parameter is equal to <code>true</code>.
 * @param visible the visible flag, if <code>true</code>, displays the
 * component; if <code>false</code>, hides it
 */
public void show(boolean visible) {
	if (visible) {
		show();
	} else {
		hide();
	}
}

void _show(final boolean visible){
	if (!isDisplayThread()) { //Otherwise events are out of order . . .
		syncExec( new Runnable() {
			public void run(){
				_setVisible(visible);
			}
		});
		// The parent's layout changes when a child is shown or hidden, so a valid parent is
		// invalidated.
		if (parent != null && parent.isValid()) parent.invalidate();
	} else {
		_setVisible(visible);
		if (parent != null && parent.isValid()) parent.invalidate();
	}	
}

/**
 * Gets the size of this component. Width becomes the value of size.width, height
 * becomes size.height.
 *
 * @return the size of this component as a Dimension object.
 */
public Dimension size() {
	return getSize();
}

/**
 * Gets the string representation of the component
 * which includes name, location, and size.
 * @see #paramString()
 *
 * @return String the name of the component
 */
public String toString() {
	return getClass().getName() + "[" + paramString() + "]";  //$NON-NLS-1$  //$NON-NLS-2$
}

/**
 * Transfers the focus to the next component that accepts it.
 */
public void transferFocus() {
	transferFocus(true);
}

/**
 * Return the offset between a component and a component that descends from it.  If not ancestor/decendent
 * return the offset between the top-level components they are part of. 
 */
Point translateCoords(Component from, Component to, Point coords) {
	// Both sides climb to their first heavyweight ancestor, adding up lightweight offsets on the
	// way. With a shared ancestor the result is just the difference of those offsets. Example:
	// from an offset of (30,10) to (5,5) adds (25,5) to coords. Otherwise both offsets go through
	// toDisplay and the screen positions are compared. coords is modified in place and also
	// returned.
	if (to == from) return coords;
	// Find top level or 1st heavyweight ancestor
	Component fromHW = from;
	int fromX = 0;
	int fromY = 0;
	while (fromHW != null && fromHW.isLightweight())  {
		fromX += fromHW._getX();
		fromY += fromHW._getY();
		fromHW = fromHW.parent;
	}	
	
	// Find top level or 1st heavyweight ancestor
	Component toHW = to;
	int toX = 0;
	int toY = 0;
	while (toHW != null && toHW.isLightweight()) {
		toX += toHW._getX();
		toY += toHW._getY();
		toHW = toHW.parent;
	}	
	
	if (toHW == fromHW) {
		coords.x += fromX - toX;
		coords.y += fromY - toY;
		return coords;
	}

	org.eclipse.swt.graphics.Point fromPoint = new org.eclipse.swt.graphics.Point(fromX, fromY);
	if (fromHW != null && fromHW.widget != null) fromPoint = fromHW.widget.toDisplay(fromPoint);
	org.eclipse.swt.graphics.Point toPoint = new org.eclipse.swt.graphics.Point(toX, toY);
	if (toHW != null && toHW.widget != null) toPoint = toHW.widget.toDisplay(toPoint); 
	coords.x += fromPoint.x - toPoint.x;
	coords.y += fromPoint.y - toPoint.y;

	return coords;
}

/**
 * A SWT widget is always at 0,0 always.
 * A AWT component's layout bounds starts after any border/insets.
 * This method converts between the two.
 */
org.eclipse.swt.graphics.Point translateFromSWT(org.eclipse.swt.graphics.Point point) {
	// The reverse of translateToSWT's inset step; it needs a native ancestor.
	Insets insets = getNativeParent()._getInsets();
	point.x += insets.left;
	point.y += insets.top;
	return point;
}

/**
 * A SWT widget is always at 0,0 always.
 * A AWT component's layout bounds starts after any border/insets.
 * This method converts between the two.
 */
Point translateToSWT(Point coords) {
	// Converts a position relative to the parent into the native widget coordinates SWT expects.
	// It adds the offsets of every lightweight ancestor, then subtracts the insets of the first
	// native ancestor. Example: position (10,10) inside a lightweight at (5,5) whose native host
	// has insets left 4 and top 23 becomes (11,-8).
	Container temp = parent;
	
	// First translate relative to upper-left of parent
	while (temp != null && temp.isLightweight()) {
		coords.x += temp._getX();
		coords.y += temp._getY();
		temp = temp.parent;
	}	
	// then ensure relative to real origin of parent native
	if (temp != null) {
		Insets insets = temp._getInsets();
		coords.x -= insets.left; 
		coords.y -= insets.top;
	}
	
	return coords;
}

/**
 * Updates a graphics context to match the AWT Java Event Model.
 * The context should not be originally clipped.
 * @param g the graphics context
 */
public void update(Graphics g) {
	if (isShowing()) {
		// Only heavyweights clear their background first; a lightweight paints over what its
		// parent drew.
		if (!isLightweight()) g.clearRect(0, 0, _getWidth(), _getHeight());
		paint(g);
	}
}

/**
 * Marks this component as valid.
 * @see #invalidate
 * @see Container#validate
 * @see LayoutManager
 */
public void validate() {
	valid = true;
}

boolean wantsAllKeys() {
	return false;
}

/**
 * Default SWT style for this component's widget.
 */
int widgetStyle() {
	return SWT.CLIP_CHILDREN | SWT.CLIP_SIBLINGS;
}

private void writeObject(ObjectOutputStream s) throws IOException {
	s.defaultWriteObject();

	// Listeners go out as key and listener pairs, ended by a null. readObject depends on that
	// terminator.
	AWTEventMulticaster.save(s, componentListenerK, componentListener);
	AWTEventMulticaster.save(s, focusListenerK, focusListener);
	AWTEventMulticaster.save(s, keyListenerK, keyListener);
	AWTEventMulticaster.save(s, mouseListenerK, mouseListener);
	AWTEventMulticaster.save(s, mouseMotionListenerK, mouseMotionListener);
	s.writeObject(null);
}

private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject();
	String keyOrNull;
	// Reads pairs until the null key. Each listener goes back through its add method, which also
	// turns on newEventsOnly. An unknown key's listener is read and ignored.
	while((keyOrNull = (String)s.readObject())!=null){
		Object listener = s.readObject();
		if(keyOrNull.equals(componentListenerK))addComponentListener((ComponentListener)listener);
		else if(keyOrNull.equals(focusListenerK))addFocusListener((FocusListener)listener);
		else if(keyOrNull.equals(keyListenerK))addKeyListener((KeyListener)listener);
		else if(keyOrNull.equals(mouseListenerK))addMouseListener((MouseListener)listener);
		else if(keyOrNull.equals(mouseMotionListenerK))addMouseMotionListener((MouseMotionListener)listener);
	}
}

}
