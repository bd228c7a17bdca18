package java.awt;

import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Shell;

public class Window extends Container {
	FocusManager focusMgr = new FocusManager(this);
	
	int state;

	String warningString;

	transient Vector windows;
	
	/**
	 * The serial version used for serialization
	 */
	static final long serialVersionUID = 4497834738069338734L;

	/**
	 * Mask for open
	 */
	static final int OPEN = 0x1;

	/**
	 * Mask for active
	 */
	static final int ACTIVE = 0x2;

	/**
	 * Mask for iconic
	 */
	static final int ICONIC = 0x4;

	int windowSerializedDataVersion;

	transient WindowListener windowListener;

	Window() {
		super(new BorderLayout());
		visible = false;
		setGraphicsConfiguration(null);
	}
	
	/**
	 * Constructs a new window in the default size and layout with the 
	 * specified parent which must be a Frame or Window.
	 *
	 * @param parent the parent of the newly created window
	 * 
	 * @see java.awt.Frame
	 *
	 * @exception IllegalArgumentException if the parent window is null.
	 */
	public Window(Frame parent) {
		this((Window) parent);
	}
	/**
	 * Constructs a new window in the default size and layout with the 
	 * specified parent.
	 *
	 * @param parent the parent of the newly created window.
	 * 
	 * @exception IllegalArgumentException if the parent window is null.
	 */
	public Window(Window parent) {
		this();
		if (parent == null) {
			throw new IllegalArgumentException();
		}
		// The owner records this window so that dispose() and hide() also reach it.
		this.parent = parent;
		parent.addWindow(this);
	}
	
	/**
	 * Constructs a new window in the default size and layout with the
	 * specified parent and graphics configuration.
	 *
	 * @param parent the parent of the newly created window
	 * @param gc target graphics configuration of the newly created
	 *	window.  A null value indicates to use the default configuration
	 *	of the default screen device.
	 * 
	 * @see java.awt.GraphicsConfiguration
	 *
	 * @exception IllegalArgumentException if the parent window is null.
	 */
	public Window(Window parent, GraphicsConfiguration gc) {
		this(parent);
		setGraphicsConfiguration(gc);
	}
	void setGraphicsConfiguration(GraphicsConfiguration gc) {
		if (gc == null){
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		graphicsConfiguration = gc;
	}
	/**
	 * Creates the SWT Shell once; later calls return early. A window with a native parent gets a
	 * child Shell of the parent's shell, creating the parent's widget first if needed.
	 */
	void _addNotify(){
		if (widget != null){
			return;
		}
		Container hwParent = getNativeParent();
		if (hwParent == null){
			widget = new Shell(BBToolkit.getSwtDisplay(), widgetStyle());
		} else {
			if (hwParent.widget == null){
				hwParent._addNotify();
			}
			// Only a Decorations widget can own a Shell, so any other native parent is rejected
			// with an AWTError.
			if (!(hwParent.widget instanceof Decorations)) {
				throw new AWTError("Attempt to create Window with non-Shell parent");
			}
			widget = new Shell(hwParent.widget.getShell(), widgetStyle());
		}
		if (background == null){
			background = getDefaultBackground();
		}
		if (foreground == null){
			foreground = getDefaultForeground();
		}
		
		// Default colors are filled in before the superclass step so the new widget is set up with
		// a non-null background and foreground.
		super._addNotify();
	}
	
	/**
	 * Owned windows release their native widgets before this one.
	 */
	void _removeNotify(){
		if (windows != null){
			for (int i = 0; i < windows.size(); i++){
				Window window = (Window)windows.elementAt(i);
				window._removeNotify();
			}
		}
		super._removeNotify();
	}
	void adjustZOrder(){
	}
	
	void addSWTListeners(){
		super.addSWTListeners();
		widget.addListener(SWT.Iconify, swtListener);
		widget.addListener(SWT.Deiconify, swtListener);
		widget.addListener(SWT.Activate, swtListener);
		widget.addListener(SWT.Deactivate, swtListener);
		widget.addListener(SWT.Close, swtListener);
		widget.addListener(SWT.Move, swtListener);
		widget.addListener(SWT.Resize, swtListener);
	}
	
	/**
	 * Adds the specified window listener to receive events from this window.
	 * @param listener the listener
	 */
	public synchronized void addWindowListener(WindowListener listener) {
		addEventListener(listener);
		windowListener = AWTEventMulticaster.add(windowListener, listener);
	}

	synchronized void addWindow(Window window) {
		if (windows == null) {
			windows = new Vector();
		}
		windows.addElement(window);
	}
	
	String classNonlocalizedName(){
		return "win";
	}
	
	void dispatchEventImpl(AWTEvent event){
		// Relayout on every resize so children follow the new size; the instanceof check keeps a
		// foreign event with the same id out.
		if (event.id == ComponentEvent.COMPONENT_RESIZED && event instanceof ComponentEvent) {
			invalidate();
			validate();
		} else if (event.id == WindowEvent.WINDOW_ACTIVATED  && event instanceof WindowEvent) {
			// On activation focus goes to the first focusable component only when nothing already
			// has it, so a stored focus owner is kept.
			if (getFocus() == null) 
			{
				transferFocus(true);
			}
		}
		super.dispatchEventImpl(event);
	}

/**
 * Disposes of this window and all its owned windows, releasing their
 * screen resources, and posts a window closed event.
 */
	public void dispose() {
		synchronized (getTreeLock()) {
			if (windows != null) {
				// Iterate over a copy: each child's dispose() calls removeWindow on this window,
				// which edits the live vector and can set it to null.
				Enumeration e = ((Vector) windows.clone()).elements();
				while (e.hasMoreElements()){
					Window w = (Window) e.nextElement();
					w.dispose();
				}
			}
			if (widget != null) {
				_closeWindow();
				removeNotify();
			}
			if (parent != null){
				((Window)parent).removeWindow(this);
			}
			// Clear OPEN so that a later show() posts WINDOW_OPENED again.
			state &= ~OPEN;
			postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
		}
	}
/**
 * Closes the window
 */
	void _closeWindow() {
		setVisible(false);
	}
	
	/**
	 * Disposal runs on the event queue, not on the finalizer thread, because it takes the tree
	 * lock and touches native widgets.
	 */
	protected void finalize() throws Throwable {
		EventQueue.invokeLater(new Runnable(){
			public void run() {
				dispose();
			}
		});
	}

	void generateAWTEvent(org.eclipse.swt.widgets.Event swtEvent){
		Shell widget = (Shell)swtEvent.widget;
		switch (swtEvent.type) {
			case SWT.Move:
				// Move and resize are ignored while minimized so that x, y, width and height keep
				// the restored geometry.
				if (widget.getMinimized() == false){
					org.eclipse.swt.graphics.Point swtPoint = widget.getLocation();
					x = swtPoint.x;
					y = swtPoint.y;
					postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_MOVED));
				}
				break;
			case SWT.Resize:
				if (widget.getMinimized() == false){
					org.eclipse.swt.graphics.Point swtPoint = widget.getSize();
					width = swtPoint.x;
					height = swtPoint.y;
					postEvent(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
				}
				break;
			case SWT.Iconify:
				state |= ICONIC;
				postEvent(new WindowEvent(this, WindowEvent.WINDOW_ICONIFIED));
				break;
			case SWT.Deiconify:
				state &= ~ICONIC;
				postEvent(new WindowEvent(this, WindowEvent.WINDOW_DEICONIFIED));
				break;
			case SWT.Activate:
				state |= ACTIVE;
				postEvent(new WindowEvent(this, WindowEvent.WINDOW_ACTIVATED));
				break;
			case SWT.Deactivate:
				state &= ~ACTIVE;
				postEvent(new WindowEvent(this, WindowEvent.WINDOW_DEACTIVATED));
				break;
			case SWT.Close:
				// Cancel the native close so the Shell stays alive; closing is left to
				// WINDOW_CLOSING handling, such as a call to dispose().
				swtEvent.doit = false;
				postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				break;
			default:
				super.generateAWTEvent(swtEvent);
		}
	}
	
	/**
	 * Return the default background color
	 * @return the background color
	 */
	Color getDefaultBackground(){
		return SystemColor.window;
	}
	
	/**
	 * Return the default foreground color
	 * @return the foreground color
	 */
	Color getDefaultForeground(){
		return SystemColor.windowText;
	}
	
	Component getFocus(){
		return getFocusManager().getFocus();
	}
	
	FocusManager getFocusManager(){
		return focusMgr;
	}
	
	/**
	 * Gets the component which currently owns the input focus of the window.
	 * If the window is inactive, (it's not the active window), then no component
	 * currently owns the input focus, and this returns null.  
	 * Otherwise, this returns the current component that owns the input focus.
	 */
	public Component getFocusOwner(){
		// Focus owner is reported only while the ACTIVE bit is set by SWT.Activate; an inactive
		// window returns null even if it remembers a focus.
		if ((state & ACTIVE) > 0){
			return getFocus();
		}
		return null;
	}
	
	/**
	 * Gets the Locale of this window.
	 * @return the locale for this window. 
	 */
	public Locale getLocale() {
		if (locale != null) {
			return locale;
		}
		return Locale.getDefault();
	}
	/**
	 * Returns a snapshot under the window's lock; with no owned windows it returns an empty array,
	 * never null.
	 */
	Window [] getOwnedWindows(){
		synchronized(this){
			if (windows == null){
				return new Window[0];
			}
			Window [] array = new Window[windows.size()];
			windows.copyInto(array);
			return array;
		}
	}
	
	/**
	 * Gets the toolkit of the window. This method is overridden from java.awt.Component 
	 * to return the default toolkit.
	 * 
	 * @return the default toolkit
	 */
	public Toolkit getToolkit() {
		return Toolkit.getDefaultToolkit();
	}
	
	/**
	 * Gets the warning string.
	 * @return the warning string for this window.
	 */
	public final String getWarningString() {
		SecurityManager manager = java.lang.System.getSecurityManager();
		if (manager == null){
			return null;
		}
		boolean allowed = true;
		try {
			manager.checkPermission(new AWTPermission("showWindowWithoutWarningBanner"));
		} catch (SecurityException e) {
			allowed = false;
		}
		// The warning text is read only when the security manager refuses a plain top-level
		// window; the property read runs privileged so the caller's own permissions do not matter.
		if (!allowed){
			final String key = "awt.appletWarning";
			String warningString =
				(String) AccessController
							.doPrivileged(new PrivilegedAction() {
					public Object run() {
						return java.lang.System.getProperty(key);
					}
				});
			return warningString;
		}
		return null;
	}

	/**
	 * @see java.awt.Component#getWindow()
	 */
	Window getWindow() {
		return this;
	}

/**
 * Hides this window and any subwindows.
 */
	public void hide() {
		// Owned windows are hidden first, then this one.
		if (windows != null) {
			for (int i = 0; i < windows.size(); i++) {
				Window window = (Window) windows.elementAt(i);
				window.hide();
			}
		}
		super.hide();
	}
	
	/**
	 * Return true if this event is enabled
	 * @param event the AWTEvent
	 * @return true if this event is enabled
	 */
	boolean isEventEnabled(AWTEvent event){
		if (event instanceof WindowEvent){
			// Window events are wanted if the mask enables them or any listener is registered;
			// other events go to the superclass rule.
			if ((eventMask & AWTEvent.WINDOW_EVENT_MASK) != 0 || windowListener != null) {
				return true;
			}
		} else {
			return super.isEventEnabled(event);
		}
		return false;
	}
	
	/**
	 * Return true if this component is lightweight.
	 * @return true if this component light weight
	 */
	boolean _isLightweight(){
		return false;
	}

	/**
	 * Return true if this window is opaque.
	 * @return true if this window is opaque
	 */
	boolean _isOpaque(){
		return true;
	}
	
	/**
	 * Returns whether this window is visible.
	 */
	public boolean isShowing() {
		return isVisible();
	}

	/**
	 * Packs this window and lays out the contents.
	 */
	public void pack() {
		synchronized(getTreeLock()){
			// Packing a window with no native widget creates it first so the preferred size can be
			// measured.
			if (widget == null) {
				addNotify();
			}
			invalidate();
			setSize(getPreferredSize());
			validate();
		}
	}
  
/**
 * @see java.awt.Component#postEvent(java.awt.Event)
 */
	public boolean postEvent(Event event){
		return handleEvent(event);
	}
	
	protected void processEvent(AWTEvent evt){
		if (evt instanceof WindowEvent){
			processWindowEvent((WindowEvent) evt);
		} else {
			super.processEvent(evt);
		}
	}
	/**
	 * Dispatches this window's event to the registered window listener.
	 * @param evt the event
	 */
	protected void processWindowEvent(WindowEvent evt){
		if (windowListener == null){
			return;
		}
		switch (evt.getID()){
		case WindowEvent.WINDOW_OPENED:
			windowListener.windowOpened(evt);
			break;
		case WindowEvent.WINDOW_CLOSING:
			windowListener.windowClosing(evt);
			break;
		case WindowEvent.WINDOW_CLOSED:
			windowListener.windowClosed(evt);
			break;
		case WindowEvent.WINDOW_ICONIFIED:
			windowListener.windowIconified(evt);
			break;
		case WindowEvent.WINDOW_DEICONIFIED:
			windowListener.windowDeiconified(evt);
			break;
		case WindowEvent.WINDOW_ACTIVATED:
			windowListener.windowActivated(evt);
			break;
		case WindowEvent.WINDOW_DEACTIVATED:
			windowListener.windowDeactivated(evt);
			break;
		}
	}
	
	synchronized void removeWindow(Window window) {
		if (windows != null) {
			if (windows.removeElement(window)){
				// Drop the vector once it is empty so that a null field stays the single sign of
				// having no owned windows.
				if (windows.size() == 0){
					windows = null;
				}
			}
		}
	}
/**
 * Removes the specified window listener so that it no longer receives
 * events from this window.
 * @param listener the listener
 */
	public synchronized void removeWindowListener(WindowListener listener) {
		windowListener = AWTEventMulticaster.remove(windowListener, listener);
	}
	
	/**
	 * Set bounds in SWT 
	 * @param x the x location
	 * @param y the y location
	 * @param width the width location
	 * @param height the height location 
	 */
	void setBoundsInSWTWidget(int x, int y, int width, int height){
		if (widget == null){
			return;
		}
		// In PocketPC mode the platform sets the window bounds, so requested bounds are ignored.
		if (_usePocketPCStyle()){
			return;
		}
		// On WinCE a window at the top edge only gets its size set
		if (Util.isWinCE() && translateToSWT(new Point(x,y)).y == 0){
			widget.setSize(width, height);
		} else {
			super.setBoundsInSWTWidget(x, y, width, height);
		}
	}
	
	void setFocus(Component component){
		getFocusManager().setFocus(component);
	}
	
	void setVisibleImpl(boolean b, boolean handlePaint) {
        // Only a change from hidden to shown on WinCE uses open(); hiding and other platforms go
        // through the superclass.
        if (Util.isWinCE() && b && ! isVisible()) {
            // On WinCE the shell is opened instead of being made visible
            ((Shell)widget).open();
        } else {
            super.setVisibleImpl(b, handlePaint);
        }
    }
	/**
 * Shows this window.
 */
	public void show() {
		super.show();
	}
	
	void _show(boolean show){
		// When secondary windows are disabled the call only prints a notice; the window gets no
		// widget and is not shown.
		if (!Util.canShowSecondaryWindows()){
			System.out.println("Secondary Windows disabled");
			return;
		} else {
			synchronized(getTreeLock()){
				if (show && widget == null) {
					addNotify();
				}
				// Showing an already visible window only raises it.
				if (isVisible() && show) {
					toFront();
				} else {
					super._show(show);
				}
				// First display: lay out, give focus to the first focusable child, then post
				// WINDOW_OPENED once; OPEN stays set until dispose().
				if ((state & OPEN) == 0 && show) {
					state |= OPEN;
					validate();
					transferFocusToImmediateChild(true);
					this.postEvent(new WindowEvent(this, WindowEvent.WINDOW_OPENED));
				}
			}
		}
	}
	/**
	 * Gives focus to Children of this window. If forward is true
	 * the first focusable component in this window is given focus
	 * otherwise the last focusable component is found, and given focus.
	 * 
	 * @param forward true means to find the first component to focus
	 */
	void transferFocusToImmediateChild(boolean forward){
		// Forward scans index 0 up to ncomponents-1; backward scans ncomponents-1 down to 0. With
		// no children the loop body never runs.
		int start;
		int end;
		int delta;
		if (forward){ // setting focus to first component
			start = 0;
			end = ncomponents;
			delta = 1;
		} else {
			start = ncomponents - 1;
			end = -1;
			delta = -1;
		}
		for (int i = start; i != end; i += delta){
			if (component[i].requestFocus(forward)){
				return; // done
			}
		}
		// If no child takes focus in the given direction, focus is forced onto the first child, or
		// onto the window when it has none.
		if (ncomponents > 0){
			component[0].requestFocus();
		} else {
			requestFocus();
		}
	}
/**
 * Makes this window the back most window on the desktop
 */
	public void toBack(){
		// Stacking changes must run on the SWT display thread, so other threads hand the work over
		// with syncExec and wait.
		if (!isDisplayThread()){
			syncExec(new Runnable(){
				public void run(){
					_toBack();
				}
			});
		} else {
			_toBack();
		}
	}
	
	void _toBack(){
		if (widget != null){
			((Shell)widget).moveBelow(null);
		}
	}
	
/**
 * Makes this window the foreground most window on the desktop.
 */
	public void toFront(){
		if (!isDisplayThread()){
			syncExec(new Runnable(){
				public void run(){
					_toFront();
				}
			});
		} else {
			_toFront();
		}
	}
	
	void _toFront(){
		if (widget != null){
			((Shell)widget).moveAbove(null);
		}
	}
	
	boolean transferFocus(boolean forward){
		return requestFocus(forward);
	}
	org.eclipse.swt.graphics.Point translateFromSWT(org.eclipse.swt.graphics.Point pt){
		return pt; // identity
	}
	Point translateToSWT(Point pt){
		return pt; // identity
	}
	boolean _usePocketPCStyle(){
		if (Util.isWinCE() && Util.usePocketPCWindowBehavior()){
			return true;
		} else {
			return false;
		}
	}
	int widgetStyle(){
		return super.widgetStyle() | windowStyle();
	}
	int windowStyle(){
		return SWT.NO_TRIM;
	}

	/**
 * Writes default serializable fields to stream, followed by
 * the window listeners.
 *
 * @serialData Null terminated sequence of 0 or more pairs.
 *   The pair consists of a String and Object.
 *   The String indicates the type of object and
 *   is the following :
 *   <ul>
 *   <li>windowL</li>
 *   </ul>
 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
	
		// Listeners are written as key and object pairs, and the single null marks the end that
		// readObject looks for.
		AWTEventMulticaster.save(s, windowListenerK, windowListener);
		s.writeObject(null);
	}

	/**
 * Reads default serializable fields from stream, followed by
 * the window listeners.
 * @see #writeObject
 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		
		String key = null;
		
		// Read pairs until the null key; listeners under unknown keys are read and dropped so the
		// stream stays in step.
		while (null != (key = (String)s.readObject())) {
			Object listener = s.readObject();
			if (key.equals(windowListenerK)){
				addWindowListener((WindowListener)listener);
			}
		}
	}
	
	/**
	 * Sets the window icon from the ws.ico resource, if present.
	 */
	void _initWindowIcon(){
		Shell shell = (Shell)widget;
		URL iconURL = null;
	    iconURL = Window.class.getResource("ws.ico");
		
		// Without the resource the shell keeps its default icon.
		if (iconURL != null){
			Image icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			IBBImage image = BufferedImageHandler.createBBImage((BufferedImage) icon);			
			shell.setImage(image.getSWTImage());
		}		
	}

	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
	}

	public GraphicsConfiguration getGraphicsConfiguration() {
		return graphicsConfiguration;
	}

	public Shell getShell() {
		return (Shell)widget;
	}
	
}
