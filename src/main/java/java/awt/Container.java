/*
 * Keeps an ordered list of child components and keeps each child's parent link, native peer and
 * the layout manager in step when children are added or removed, all under the tree lock. Each
 * change is reported as a ContainerEvent, id 300 for an add and 301 for a remove, to the
 * registered container listeners. Size, alignment and layout queries go to the layout manager when
 * one is set and fall back to Component otherwise. Hit testing walks the children in array order,
 * shifting coordinates into each child's frame, and mouse events are re-targeted to the
 * lightweight child found this way. Insets come from the SWT composite's trim and stay cached
 * until the bounds change.
 */
package java.awt;

import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

import org.eclipse.swt.graphics.GC;

public class Container extends Component {
	static final long serialVersionUID = 4613797578919906343L;

	/**
	 * Only the first ncomponents slots hold children and the rest are null. The array is created
	 * with 4 slots on the first add, grows by 4 when full, and is set back to null when the last
	 * child is removed, so code must check ncomponents before indexing it.
	 */
	Component component[];

	/**
	 * Live child count; addImpl and remove(int) are the only methods here that change it, each
	 * together with the array.
	 */
	int ncomponents;

	LayoutManager layoutMgr;

	transient ContainerListener containerListener;

	/**
	 * When set, focus and key events generated for this container are redirected to this
	 * component; it is cleared when this container's own widget requests focus.
	 */
	transient Component focusComponent;

	/**
	 * Filled by _getInsets from the widget trim; setBoundsImpl clears it so the next query
	 * recomputes it.
	 */
	transient Insets insets;

	Dimension maxSize;

	Object dispatcher;

	int containerSerializedDataVersion;

	/**
	 * Sets the layout field directly, so unlike setLayout it never calls invalidate.
	 */
	Container(LayoutManager initialLayout) {
		this();
		this.layoutMgr = initialLayout;
	}

	public Container() {
	}

	/**
	 * Every add overload ends in addImpl; index -1 means append, and the name form passes the name
	 * as the constraint.
	 */
	public Component add(Component comp) {
		addImpl(comp, null, -1);
		return comp;
	}

	public Component add(Component comp, int index) {
		addImpl(comp, null, index);
		return comp;
	}

	public void add(Component comp, Object constraints) {
		addImpl(comp, constraints, -1);
	}

	public void add(Component comp, Object constraints, int index) {
		addImpl(comp, constraints, index);
	}

	public Component add(String name, Component comp) {
		addImpl(comp, name, -1);
		return comp;
	}

	/**
	 * The listener is registered through addEventListener and also chained into the multicaster,
	 * and processContainerEvent dispatches only through the multicaster.
	 */
	public synchronized void addContainerListener(ContainerListener l) {
		addEventListener(l);
		containerListener = AWTEventMulticaster.add(containerListener, l);
	}

	/**
	 * Rejects a Window, this container itself and any container that is already an ancestor of
	 * this one; the index must be -1 or in 0..ncomponents, checked against the count before any
	 * detach.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		synchronized (getTreeLock()) {
			if (comp instanceof Window)
				throw new IllegalArgumentException();
			if (comp == this)
				throw new IllegalArgumentException();
			if (comp instanceof Container && ((Container) comp).isAncestorOf(this))
				throw new IllegalArgumentException();
			if (index < -1 || index > ncomponents)
				throw new IllegalArgumentException();
			// Detaching first fires the old parent's removal event, and when the old parent is
			// this container it also lowers ncomponents.
			if (comp.parent != null)
				comp.parent.remove(comp);
			if (component == null) {
				ncomponents = 0;
				component = new Component[4];
			}
			comp.parent = this;
			// A child re-added to this container at its count has just left a slot, so it goes to
			// the new end.
			if (index == -1 || index > ncomponents)
				index = ncomponents;
			// Example: adding a fifth child to a full 4-slot array copies the four children into a
			// new 8-slot array.
			if (ncomponents == component.length) {
				Component newComponents[] = new Component[component.length + 4];
				System.arraycopy(component, 0, newComponents, 0, ncomponents);
				component = newComponents;
			}
			// Example: inserting at index 1 with 3 children moves slots 1..2 up to 2..3 before the
			// new child is stored in slot 1.
			if (index != ncomponents)
				System.arraycopy(component, index, component, index + 1,
						ncomponents - index);
			component[index] = comp;
			ncomponents++;
			// A child gets a peer here only when this container already has one; otherwise it gets
			// its peer later through addNotify.
			if (_isDisplayable())
				comp.addNotify();
			// A LayoutManager2 receives any constraints object, while a plain LayoutManager is
			// told only when the constraints are null or a String; any other object leaves it
			// uninformed.
			if (layoutMgr != null)
				if (layoutMgr instanceof LayoutManager2) {
					LayoutManager2 lm2 = (LayoutManager2) layoutMgr;
					lm2.addLayoutComponent(comp, constraints);
				} else if (constraints == null || constraints instanceof String)
					layoutMgr.addLayoutComponent((String) constraints, comp);
			// The event goes straight to processEvent, so listeners run synchronously while the
			// tree lock is held.
			processEvent(new ContainerEvent(this, 300, comp));
		}
	}

	/**
	 * Runs Component's addNotify for this container first, then recurses into each child in array
	 * order.
	 */
	public void addNotify() {
		super.addNotify();
		for (int i = 0; i < ncomponents; i++)
			component[i].addNotify();
	}

	String classNonlocalizedName() {
		return "container";
	}

	public int countComponents() {
		return getComponentCount();
	}

	public void deliverEvent(Event e) {
		super.deliverEvent(e);
	}

	public void doLayout() {
		synchronized (getTreeLock()) {
			if (getLayout() == null)
				return;
			getLayout().layoutContainer(this);
		}
	}

	/**
	 * Returns the deepest visible component at a point in this container's coordinates. Children
	 * are tried in array order and the first hit wins; a child container is searched with the
	 * point shifted by its position, and if it returns null the loop moves on. Example: a child at
	 * (10,20) is asked about (15,25) as (5,5).
	 */
	public Component findComponentAt(int x, int y) {
		if (!isVisible())
			return null;
		synchronized (getTreeLock()) {
			if (!contains(x, y))
				return null;
			for (int i = 0; i < ncomponents; i++) {
				Component comp = component[i];
				if (comp instanceof Container) {
					Component result = ((Container) comp).findComponentAt(x
							- comp._getX(), y - comp._getY());
					if (result != null)
						return result;
				} else if (comp.contains(x - comp._getX(), y - comp._getY())
						&& comp.isVisible())
					return comp;
			}

			return this;
		}
	}

	/**
	 * Hidden children are skipped and lightweight child containers are searched first. The first
	 * child containing the point ends the loop: it is returned only if it is lightweight and
	 * mouse-enabled, otherwise null is returned. With no hit, this container is returned only when
	 * it is lightweight and mouse-enabled itself.
	 */
	Component findLightweightAt(int x, int y) {
		if (!contains(x, y))
			return null;
		for (int i = 0; i < ncomponents; i++) {
			Component comp = component[i];
			if (!comp.isVisible())
				continue;
			if (comp.isLightweight() && (comp instanceof Container)) {
				Component result = ((Container) comp).findLightweightAt(x
						- comp._getX(), y - comp._getY());
				if (result != null)
					return result;
			}
			if (comp.contains(x - comp._getX(), y - comp._getY()))
				return comp.isLightweight() && comp.isMouseEventEnabled() ? comp
						: null;
		}

		return isLightweight() && isMouseEventEnabled() ? this : null;
	}

	public Component findComponentAt(Point p) {
		return findComponentAt(p.x, p.y);
	}

	void generateFocusEvent(Component comp, org.eclipse.swt.widgets.Event e,
			boolean temporary) {
		if (focusComponent != null)
			comp = focusComponent;
		super.generateFocusEvent(comp, e, temporary);
	}

	void generateKeyEvent(Component comp, org.eclipse.swt.widgets.Event e) {
		if (focusComponent != null)
			comp = focusComponent;
		super.generateKeyEvent(comp, e);
	}

	/**
	 * Adding the insets turns client-area coordinates into this container's coordinates for the
	 * lightweight search; the hit child's offsets, and those of each ancestor below this
	 * container, are then subtracted. Example: insets left 4, top 20 and an event at (6,10) give
	 * (10,30); a hit child at (5,5) then receives (5,25).
	 */
	void generateMouseEvent(Component comp, org.eclipse.swt.widgets.Event e, int x, int y) {
		Insets insets = _getInsets();
		x += insets.left;
		y += insets.top;
		Component mouseComp = findLightweightAt(x, y);
		if (mouseComp != null) {
			for (Component c = mouseComp; c != this; c = c.getParent()) {
				x -= c._getX();
				y -= c._getY();
			}

			comp = mouseComp;
		}
		super.generateMouseEvent(comp, e, x, y);
	}

	/**
	 * Only a LayoutManager2 can supply alignment; any other layout falls back to Component.
	 */
	public float getAlignmentX() {
		if (!(getLayout() instanceof LayoutManager2))
			return super.getAlignmentX();
		else
			return ((LayoutManager2) getLayout()).getLayoutAlignmentX(this);
	}

	public float getAlignmentY() {
		if (!(getLayout() instanceof LayoutManager2))
			return super.getAlignmentY();
		else
			return ((LayoutManager2) getLayout()).getLayoutAlignmentY(this);
	}

	public Component getComponent(int idx) {
		if (idx >= ncomponents)
			throw new ArrayIndexOutOfBoundsException();
		if (component == null)
			throw new ArrayIndexOutOfBoundsException();
		return component[idx];
	}

	/**
	 * Unlike findComponentAt this looks one level deep and ignores visibility; it returns this
	 * when the point lies inside but no child contains it.
	 */
	public Component getComponentAt(int x, int y) {
		synchronized (getTreeLock()) {
			if (!contains(x, y))
				return null;
			for (int i = 0; i < ncomponents; i++) {
				Component comp = component[i];
				if (comp.contains(x - comp._getX(), y - comp._getY()))
					return comp;
			}

			return this;
		}
	}

	public Component getComponentAt(Point p) {
		return super.getComponentAt(p);
	}

	public int getComponentCount() {
		return ncomponents;
	}

	/**
	 * Returns a fresh array of exactly ncomponents entries, so spare null slots are not exposed
	 * and the caller's array is separate from the internal one.
	 */
	public Component[] getComponents() {
		synchronized (getTreeLock()) {
			Component result[] = new Component[ncomponents];
			if (ncomponents > 0)
				System.arraycopy(component, 0, result, 0, ncomponents);
			return result;
		}
	}

	public Insets getInsets() {
		return getInsetsImpl();
	}

	/**
	 * Off the display thread, _getInsets runs through syncExec and hands its result back in a
	 * one-element array, since the anonymous Runnable can only capture a final reference.
	 */
	Insets getInsetsImpl() {
		if (insets != null)
			return insets;
		if (widget == null || isDisplayThread())
			return _getInsets();
		final Insets result[] = new Insets[1];
		syncExec(new Runnable() {

			public void run() {
				result[0] = _getInsets();
			}

		});
		return result[0];
	}

	/**
	 * computeTrim on the client size gives the outer rectangle, whose negative x and y are the
	 * left and top insets. Example: client 100x50 and trim (-2,-20,104,74) give top 20, left 2,
	 * bottom 74-50-20=4, right 104-100-2=2. Without a widget the zero insets are not cached.
	 */
	Insets _getInsets() {
		if (widget == null)
			return new Insets(0, 0, 0, 0);
		if (insets != null)
			return insets;
		org.eclipse.swt.widgets.Composite composite = (org.eclipse.swt.widgets.Composite) widget;
		org.eclipse.swt.graphics.Rectangle iArea = composite.getClientArea();
		org.eclipse.swt.graphics.Rectangle iTrim = composite.computeTrim(0, 0,
				iArea.width, iArea.height);
		insets = new Insets(0 - iTrim.y, 0 - iTrim.x, iTrim.height
				- iArea.height + iTrim.y, iTrim.width - iArea.width + iTrim.x);
		return insets;
	}

	void _widgetRequestFocus() {
		focusComponent = null;
		super._widgetRequestFocus();
	}

	public LayoutManager getLayout() {
		return layoutMgr;
	}

	public Dimension getMaximumSize() {
		if (!(getLayout() instanceof LayoutManager2))
			return super.getMaximumSize();
		else
			return ((LayoutManager2) getLayout()).maximumLayoutSize(this);
	}

	/**
	 * Minimum and preferred sizes accept any LayoutManager, whereas maximum size and alignment
	 * need a LayoutManager2.
	 */
	public Dimension getMinimumSize() {
		if (getLayout() == null)
			return super.getMinimumSize();
		else
			return getLayout().minimumLayoutSize(this);
	}

	Dimension _getMinimumSize() {
		return new Dimension(0, 0);
	}

	public Dimension getPreferredSize() {
		if (getLayout() == null)
			return super.getPreferredSize();
		else
			return getLayout().preferredLayoutSize(this);
	}

	/**
	 * Searches from the end and compares by identity; returns -1 when the component is not a
	 * child.
	 */
	int indexOf(Component comp) {
		for (int i = ncomponents - 1; i >= 0; i--) {
			if (component[i] == comp)
				return i;
		}

		return -1;
	}

	public Insets insets() {
		return getInsets();
	}

	/**
	 * A LayoutManager2 is also told to drop any layout state it keeps for this container.
	 */
	public void invalidate() {
		super.invalidate();
		if (getLayout() instanceof LayoutManager2)
			((LayoutManager2) getLayout()).invalidateLayout(this);
	}

	/**
	 * Walks the parent chain starting at the component's parent, so a container is not counted as
	 * its own ancestor.
	 */
	public boolean isAncestorOf(Component comp) {
		if (comp == null)
			return false;
		synchronized (getTreeLock()) {
			Component anc = comp.parent;
			do {
				if (anc == null)
					break;
				if (anc == this)
					return true;
				anc = anc.parent;
			} while (true);
			return false;
		}
	}

	/**
	 * Container events count as enabled when either the event mask bit is set or a listener is
	 * registered.
	 */
	boolean isEventEnabled(AWTEvent evt) {
		if (evt instanceof ContainerEvent)
			return ((eventMask & AWTEvent.CONTAINER_EVENT_MASK) != 0L)
					|| containerListener != null;
		else
			return super.isEventEnabled(evt);
	}

	public void layout() {
		doLayout();
	}

	public void list(PrintStream out, int indent) {
		super.list(out, indent);
		for (int i = 0; i < ncomponents; i++)
			component[i].list(out, indent + 2);

	}

	public void list(PrintWriter out, int indent) {
		super.list(out, indent);
		for (int i = 0; i < ncomponents; i++)
			component[i].list(out, indent + 2);

	}

	public Component locate(int x, int y) {
		return getComponentAt(x, y);
	}

	public Dimension minimumSize() {
		return super.minimumSize();
	}

	/**
	 * Paints this container and then its visible, displayable lightweight children in reverse
	 * order, so child 0 is painted last, on top, matching hit tests where child 0 wins. Each child
	 * gets a graphics translated and clipped to its bounds with its own colour and font; an empty
	 * clip skips the paint but the graphics is still disposed.
	 */
	public void paint(Graphics g) {
		if (!isShowing())
			return;
		super.paint(g);
		for (int i = ncomponents - 1; i >= 0; i--) {
			// The array field is read on every pass and is null once the last child has been
			// removed.
			if (component == null)
				break;
			Component comp = component[i];
			if (comp.isLightweight() && comp.isVisible()
					&& comp._isDisplayable()) {
				Graphics cg = g.create(comp._getX(), comp._getY(),
						comp._getWidth(), comp._getHeight());
				Rectangle clip = cg.getClipRect();
				if (clip.width > 0 && clip.height > 0) {
					cg.setColor(comp.getForeground());
					cg.setFont(comp.getFont());
					if (comp != null && comp._isDisplayable())
						comp.paint(cg);
					cg.dispose();
				} else {
					cg.dispose();
				}
			}
		}

	}

	/**
	 * Example: clip (0,0,100,100) and a child at (80,90) sized 50x50 intersect to (80,90,20,10),
	 * which becomes (0,0,20,10) in child coordinates.
	 */
	public void paintComponents(Graphics g) {
		if (g == null)
			return;
		Rectangle bounds = g.getClipBounds();
		for (int i = ncomponents - 1; i >= 0; i--) {
			Component comp = component[i];
			Rectangle cb = bounds.intersection(comp.bounds());
			if (!cb.isEmpty()) {
				cb.translate(-comp._getX(), -comp._getY());
				Graphics cg = comp.getGraphics();
				cg.setClip(cb.x, cb.y, cb.width, cb.height);
				comp.paintAll(cg);
				cg.dispose();
			}
		}

	}

	protected String paramString() {
		return super.paramString()
				+ (getLayout() == null ? "" : ",layout=" + getLayout().getClass().getName());
	}

	public Dimension preferredSize() {
		return super.preferredSize();
	}

	public void print(Graphics g) {
	}

	/**
	 * Walks the whole array length rather than ncomponents, so null spare slots are skipped.
	 */
	public void printComponents(Graphics g) {
		if (component == null)
			return;
		for (int i = 0; i < component.length; i++) {
			Component comp = component[i];
			if (comp != null)
				comp.printAll(g);
		}

	}

	/**
	 * Does nothing without a widget; otherwise _printAll runs on the display thread, and callers
	 * on other threads block in syncExec until it finishes.
	 */
	public void printAll(final Graphics g) {
		if (widget == null)
			return;
		if (!isDisplayThread()) {
			syncExec(new Runnable() {

				public void run() {
					_printAll(g);
				}

			});
			return;
		} else {
			_printAll(g);
			return;
		}
	}

	/**
	 * Captures the client area, the size minus insets, into an image and draws it at the origin.
	 * Example: 200x150 with insets top 20 and 2 on the other sides gives a 196x128 image.
	 */
	void _printAll(Graphics g) {
		Dimension cSize = getSize();
		Insets insets = getInsets();
		int cWidth = cSize.width - insets.left - insets.right;
		int cHeight = cSize.height - insets.top - insets.bottom;
		Image img = createImage(cWidth, cHeight);
		IBBImage iimg = BufferedImageHandler
				.createBBImage((BufferedImage) img);
		GC gc = new GC(widget);
		gc.copyArea(iimg.getSWTImage(), 0, 0);
		gc.dispose();
		g.drawImage(img, 0, 0, null);
	}

	/**
	 * Only ids 300 and 301 are dispatched; any other id, or no listener, does nothing.
	 */
	protected void processContainerEvent(ContainerEvent e) {
		if (containerListener == null)
			return;
		switch (e.getID()) {
		case 300: 
			containerListener.componentAdded(e);
			break;

		case 301: 
			containerListener.componentRemoved(e);
			break;
		}
	}

	protected void processEvent(AWTEvent e) {
		if (e instanceof ContainerEvent)
			processContainerEvent((ContainerEvent) e);
		else
			super.processEvent(e);
	}

	/**
	 * A null argument throws, while a component that is not a child is silently ignored.
	 */
	public void remove(Component comp) {
		if (comp == null)
			throw new NullPointerException();
		synchronized (getTreeLock()) {
			int index = indexOf(comp);
			if (index != -1)
				remove(index);
		}
	}

	/**
	 * Removes the peer, tells the layout, clears the parent link, shifts later slots left and
	 * nulls the vacated last slot, then invalidates and fires the removal event. Example: removing
	 * index 1 of 4 copies slots 2..3 to 1..2 and nulls slot 3. At zero children the array is
	 * dropped, so the next add allocates 4 new slots.
	 */
	public void remove(int index) {
		synchronized (getTreeLock()) {
			if (index < 0 || index >= ncomponents)
				throw new IllegalArgumentException();
			Component comp = component[index];
			if (comp._isDisplayable())
				comp.removeNotify();
			if (getLayout() != null)
				getLayout().removeLayoutComponent(comp);
			comp.parent = null;
			ncomponents--;
			if (ncomponents == 0) {
				component = null;
			} else {
				if (index != ncomponents)
					System.arraycopy(component, index + 1, component, index,
							ncomponents - index);
				component[ncomponents] = null;
			}
			invalidate();
			processEvent(new ContainerEvent(this, 301, comp));
		}
	}

	/**
	 * Removing from the end means each remove needs no shift and the remaining indices stay valid.
	 */
	public void removeAll() {
		synchronized (getTreeLock()) {
			for (int i = ncomponents - 1; i >= 0; i--)
				remove(i);

		}
	}

	public synchronized void removeContainerListener(
			ContainerListener l) {
		containerListener = AWTEventMulticaster.remove(containerListener,
				l);
	}

	/**
	 * A disabled, hidden or peerless container refuses. It tries itself first, then its children
	 * forward when next is true and backward otherwise, stopping at the first child that accepts.
	 */
	boolean requestFocus(boolean next) {
		if (!isEnabled() || !isVisible() || !_isDisplayable())
			return false;
		if (primRequestFocus(next))
			return true;
		int direction;
		int limit;
		int start;
		if (next) {
			direction = 1;
			start = 0;
			limit = ncomponents;
		} else {
			direction = -1;
			start = ncomponents - 1;
			limit = -1;
		}
		for (int i = start; i != limit; i += direction)
			if (component[i].requestFocus(next))
				return true;

		return false;
	}

	/**
	 * Children are handled before this container, walking the full array and skipping null slots.
	 */
	void _removeNotify() {
		synchronized (getTreeLock()) {
			if (component != null)
				for (int i = 0; i < component.length; i++)
					if (component[i] != null)
						component[i]._removeNotify();

		}
		super._removeNotify();
	}

	/**
	 * Clears the cached insets; a lightweight container also re-applies each child's current
	 * bounds with repainting turned off.
	 */
	void setBoundsImpl(int x, int y, int width, int height, boolean repaint) {
		super.setBoundsImpl(x, y, width, height, repaint);
		insets = null;
		if (!isLightweight())
			return;
		for (int i = 0; i < ncomponents; i++) {
			Component comp = component[i];
			comp.setBoundsImpl(comp._getX(), comp._getY(), comp._getWidth(),
					comp._getHeight(), false);
		}

	}

	public void setFont(Font f) {
		super.setFont(f);
	}

	/**
	 * Invalidates only when the container is currently valid.
	 */
	public void setLayout(LayoutManager mgr) {
		layoutMgr = mgr;
		if (isValid())
			invalidate();
	}

	/**
	 * A lightweight container passes the new visibility to every child, with repainting turned
	 * off.
	 */
	void setVisibleImpl(boolean visible, boolean repaint) {
		super.setVisibleImpl(visible, repaint);
		if (!isLightweight())
			return;
		for (int i = 0; i < ncomponents; i++)
			component[i].setVisibleImpl(visible, false);

	}

	public void update(Graphics g) {
		super.update(g);
	}

	public void validate() {
		if (_isValid())
			return;
		if (!_isDisplayable())
			return;
		else
			validateTree();
		return;
	}

	/**
	 * Lays out this container before validating each child, then runs Component's validate for
	 * this container.
	 */
	protected void validateTree() {
		synchronized (getTreeLock()) {
			layout();
			for (int i = 0; i < ncomponents; i++)
				component[i].validate();

			super.validate();
		}
	}

	/**
	 * After the default fields, the listener is written under the containerListenerK key and a
	 * null key ends the list, which is the format readObject expects.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		AWTEventMulticaster.save(s, containerListenerK, containerListener);
		s.writeObject(null);
	}

	/**
	 * Children's parent links are set back to this container, then key and object pairs are read
	 * until a null key; only objects under containerListenerK are re-added as listeners.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		for (int i = 0; i < ncomponents; i++)
			component[i].parent = this;

		String keyOrNull;
		for (keyOrNull = null; (keyOrNull = (String) s.readObject()) != null;) {
			Object object = s.readObject();
			if (keyOrNull.equals(containerListenerK))
				addContainerListener((ContainerListener) object);
		}

	}
}
