/*
 * Implements an AWT scroll pane on an SWT Canvas that holds at most one child component and moves
 * it under the viewport. The display policy picked at construction decides, in _addNotify, whether
 * the canvas gets native scroll bars, which are then bound to the two ScrollPaneAdjustable
 * objects. _doLayout sizes the child, sets each bar's maximum, thumb and visibility, and then
 * clamps the scroll position. Public methods that read or change native state check
 * isDisplayThread and, off that thread, run their underscore twin through syncExec. The scroll
 * position itself is the value cached in the two adjustables.
 */
package java.awt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;

public class ScrollPane
extends Container {

	/**
	 * Lets _doLayout run the same bar steps under every policy even when the canvas has no native
	 * bar, as under SCROLLBARS_NEVER where the widget is built without H_SCROLL and V_SCROLL. Each
	 * setter does nothing and getSelection returns 0 when the wrapped bar is null.
	 */
	private class ScrollBarWrapper {
		private transient ScrollBar scrollbar = null;

		private ScrollBarWrapper(ScrollBar scrollbar) {
			this.scrollbar = scrollbar;
		}

		private void setVisible(boolean visible) {
			if (scrollbar == null) {
				return;
			}
			scrollbar.setVisible(visible);
		}

		private void setEnabled(boolean b) {
			if (scrollbar == null) {
				return;
			}
			scrollbar.setEnabled(b);
		}

		private int getSelection() {
			if (scrollbar == null) {
				return 0;
			}
			return scrollbar.getSelection();
		}
		private void setPageIncrement(int i) {
			if (scrollbar == null) {
				return;
			}
			scrollbar.setPageIncrement(i);
		}
		private void setThumb(int i) {
			if (scrollbar == null) {
				return;
			}
			scrollbar.setThumb(i);
		}
		private void setMaximum(int i) {
			if (scrollbar == null) {
				return;
			}
			scrollbar.setMaximum(i);
		}
	}

static final long serialVersionUID = 7956609840827222915L;

int scrollbarDisplayPolicy;
ScrollPaneAdjustable vAdjustable, hAdjustable;
public static final int SCROLLBARS_AS_NEEDED = 0;
public static final int SCROLLBARS_ALWAYS = 1;
public static final int SCROLLBARS_NEVER = 2;
public ScrollPane() {
	this(SCROLLBARS_AS_NEEDED);
}
/**
 * Rejects any value other than the three policy constants with IllegalArgumentException before
 * storing it. Before a native widget exists the viewport reports 100 by 100, so the starting size
 * is that plus the left/right and top/bottom insets.
 */
public ScrollPane(int scrollbarDisplayPolicy) {
	switch (scrollbarDisplayPolicy) {
		case SCROLLBARS_AS_NEEDED:
		case SCROLLBARS_ALWAYS:
		case SCROLLBARS_NEVER: break;
		default: throw new IllegalArgumentException();
	}
	this.scrollbarDisplayPolicy = scrollbarDisplayPolicy;
	hAdjustable = new ScrollPaneAdjustable(this, Adjustable.HORIZONTAL);
	vAdjustable = new ScrollPaneAdjustable(this, Adjustable.VERTICAL);
	
	// Wrap up with the minimum size. 
	width = _getMinimumSize().width;
	height = _getMinimumSize().height;
	
}
/**
 * Keeps a single child: under the tree lock any existing child is removed first, so adding a
 * second component replaces the first.
 */
protected final void addImpl(Component comp, Object constraints, int index) {
	synchronized (getTreeLock()) {
		if (getComponentCount() > 0) remove(0);
		super.addImpl(comp, constraints, index);
	}
}
/**
 * Builds the native canvas only once; a second call returns early. Unless the policy is
 * SCROLLBARS_NEVER, both canvas bars are bound to the adjustables. Under AS_NEEDED they start
 * hidden, and under ALWAYS they stay shown but disabled until _doLayout finds overflow.
 * super._addNotify runs last, after the widget field is set.
 */
void _addNotify() {
	if (widget != null) return;
	final org.eclipse.swt.widgets.Canvas canvas = new org.eclipse.swt.widgets.Canvas((org.eclipse.swt.widgets.Composite)getNativeParent().widget, widgetStyle());
	widget = canvas;
	if (scrollbarDisplayPolicy != SCROLLBARS_NEVER) {
		ScrollBar scroll = canvas.getHorizontalBar();
		((ScrollPaneAdjustable)getHAdjustable()).setScrollBar(scroll);
		if (scrollbarDisplayPolicy != SCROLLBARS_ALWAYS) {
			scroll.setVisible(false);
		} else {
			scroll.setEnabled(false);
		}
		scroll = canvas.getVerticalBar();
		((ScrollPaneAdjustable)getVAdjustable()).setScrollBar(scroll);
		if (scrollbarDisplayPolicy != SCROLLBARS_ALWAYS) {
			scroll.setVisible(false);
		} else {
			scroll.setEnabled(false);
		}
	}
	super._addNotify();
}
String classNonlocalizedName() {
	return "scrollpane";
}
public void doLayout() {
	// Native layout must run on the display thread, so calls from other threads are handed over
	// with syncExec.
	if (!isDisplayThread()) {
		syncExec(new Runnable() {
			public void run() {
				_doLayout();
			}
		});
		return;
	}
	_doLayout();
}
/**
 * Returns at once until both the widget and a child exist. Only the first child is laid out, at
 * its preferred size measured against the canvas client area.
 */
void _doLayout() {
	if (widget == null) return;
	if (getComponentCount() == 0) return;
	final Component component = getComponent(0);
	final Dimension prefSize = component.getPreferredSize();
	org.eclipse.swt.graphics.Rectangle clientArea;
	Scrollable scrollable = (Scrollable)widget;
	final ScrollBarWrapper hScroll = new ScrollBarWrapper(scrollable.getHorizontalBar());
	final ScrollBarWrapper vScroll = new ScrollBarWrapper(scrollable.getVerticalBar());

	switch (getScrollbarDisplayPolicy()) {
		case ScrollPane.SCROLLBARS_ALWAYS: {
			hScroll.setVisible(true);
			vScroll.setVisible(true);
			clientArea = scrollable.getClientArea();
			hScroll.setEnabled(prefSize.width > clientArea.width);
			vScroll.setEnabled(prefSize.height > clientArea.height);
			hScroll.setMaximum(prefSize.width);
			vScroll.setMaximum(prefSize.height);
			break;
		}
		case ScrollPane.SCROLLBARS_NEVER: {
			hScroll.setVisible(false);
			vScroll.setVisible(false);
			clientArea = scrollable.getClientArea();
			hScroll.setMaximum(prefSize.width);
			vScroll.setMaximum(prefSize.height);
			break;
		}
		// Under AS_NEEDED, both bars start hidden and are shown one at a time, rereading the
		// client area after each, because a shown bar shrinks the other dimension. Example:
		// preferred 300x190, client 200x200. The width overflows, so the horizontal bar appears.
		// If that drops the client height below 190, the vertical bar appears too, and the width
		// is checked again against the narrower area.
		default: {
			hScroll.setMaximum(prefSize.width);
			vScroll.setMaximum(prefSize.height);
			hScroll.setThumb(prefSize.width);
			vScroll.setThumb(prefSize.height);
			hScroll.setVisible(false);
			vScroll.setVisible(false);
			clientArea = scrollable.getClientArea();
			if (prefSize.width > clientArea.width) {
				hScroll.setThumb(clientArea.width);
				hScroll.setVisible(true);
				clientArea = scrollable.getClientArea();
			}
			if (prefSize.height > clientArea.height) {
				vScroll.setThumb(clientArea.height);
				vScroll.setVisible(true);
				clientArea = scrollable.getClientArea();
				if (prefSize.width > clientArea.width) {
					hScroll.setThumb(clientArea.width);
					hScroll.setVisible(true);
					clientArea = scrollable.getClientArea();
				}
			}
			break;
		}
	}
	// The thumb is the visible part, capped at the child's preferred size, and a page step moves
	// one viewport. Example: client width 200 and preferred 500 give thumb 200, page increment 200
	// and maximum 500.
	hScroll.setThumb(Math.min(clientArea.width, prefSize.width));
	vScroll.setThumb(Math.min(clientArea.height, prefSize.height));
	hScroll.setPageIncrement(clientArea.width);
	vScroll.setPageIncrement(clientArea.height);
	int borderWidth = widget.getBorderWidth();
	// The child is offset by minus the selection so the scrolled-to part lands at the client
	// origin, shifted inward by the border width. Its size is the larger of preferred and client
	// size, so a small child still fills the viewport.
	component.setBounds (
		-hScroll.getSelection() + borderWidth,
		-vScroll.getSelection() + borderWidth,
		Math.max(prefSize.width, clientArea.width),
		Math.max(prefSize.height, clientArea.height)
	);
	Point scrollPosition = getScrollPosition();
	// When the child fits, the position resets to 0. When the child's far edge would fall inside
	// the viewport, the position is pulled back to where that edge meets the viewport's.
	switch (getScrollbarDisplayPolicy()) {
		// With no scroll bars the stored position is left as it is.
		case ScrollPane.SCROLLBARS_NEVER: break;
		default: {
			boolean changed = false;
			if (clientArea.width > prefSize.width) {
				scrollPosition.x = 0;
				changed = true;
			} else {
				// Example: preferred width 500, client 200, position 400. Since 500 - 400 = 100 is
				// less than 200, x becomes 300.
				if (prefSize.width - scrollPosition.x < clientArea.width) {
					scrollPosition.x = Math.max(0, prefSize.width - clientArea.width);
					changed = true;
				}
			}
			if (clientArea.height > prefSize.height) {
				scrollPosition.y = 0;
				changed = true;
			} else {
				if (prefSize.height - scrollPosition.y < clientArea.height) {
					scrollPosition.y = Math.max(0, prefSize.height - clientArea.height);
					changed = true;
				}
			}
			// setScrollPosition clamps once more and updates the adjustables, which move the
			// child.
			if (changed) setScrollPosition(scrollPosition);
		}
	}
}
public Adjustable getHAdjustable() {
	return hAdjustable;
}
public int getHScrollbarHeight() {
	if (!isDisplayThread()) {
		final int[] result = new int[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getHScrollbarHeight();
			}
		});
		return result[0];
	}
	return _getHScrollbarHeight();
}
/**
 * Returns the bound bar's height, or 0 when no bar was bound (SCROLLBARS_NEVER or before
 * _addNotify) or the bar is disposed.
 */
int _getHScrollbarHeight() {
	ScrollBar scrollBar = ((ScrollPaneAdjustable)getHAdjustable()).getScrollBar();
	if (scrollBar != null && !scrollBar.isDisposed()) {
		return scrollBar.getSize().y;
	}
	return 0;
}
/**
 * The base insets are adjusted only under SCROLLBARS_AS_NEEDED once the widget exists; in every
 * other case super's insets come back unchanged.
 */
Insets getInsetsImpl() {
	final Insets result = super.getInsetsImpl();
	if (getScrollbarDisplayPolicy() != ScrollPane.SCROLLBARS_AS_NEEDED) return result;
	if (widget == null) return result;
	if (!isDisplayThread()) {
		final Insets[] results = new Insets[1];
		syncExec(new Runnable() {
			public void run() {
				results[0] = _adjustInsets(result);
			}
		});
		return results[0];
	}
	return _adjustInsets(result);
}
/**
 * Works on a clone so super's Insets object is not changed. For each native bar that is currently
 * hidden, its thickness is subtracted from the matching inset: bar height from bottom, bar width
 * from right.
 */
Insets _adjustInsets(Insets i) {
	final Insets result = (Insets)i.clone();
	Scrollable scrollable = (Scrollable)widget;
	ScrollBar hScroll = scrollable.getHorizontalBar();
	if (hScroll != null) {
		if (!hScroll.isVisible()) {
			result.bottom -= hScroll.getSize().y;
		}
	}
	ScrollBar vScroll = scrollable.getVerticalBar();
	if (vScroll != null) {
		if (!vScroll.isVisible()) {
			result.right -= vScroll.getSize().x;
		}
	}
	return result;
}
/**
 * The minimum is the viewport size plus the insets on each side.
 */
Dimension _getMinimumSize() {
	Dimension prefSize = getViewportSize();
	Insets insets = getInsets();
	prefSize.width += insets.left + insets.right;
	prefSize.height += insets.top + insets.bottom;
	return prefSize;
}
public int getScrollbarDisplayPolicy() {
	return scrollbarDisplayPolicy;
}
/**
 * Throws NullPointerException when there is no child. Reads the values cached in the adjustables
 * rather than the native selections.
 */
public Point getScrollPosition() {
	if (getComponentCount() == 0) throw new NullPointerException("child is null");
	return new Point(getHAdjustable().getValue(), getVAdjustable().getValue());
}
public Adjustable getVAdjustable() {
	return vAdjustable;
}
public Dimension getViewportSize() {
	if (!isDisplayThread()) {
		final Dimension[] result = new Dimension[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getViewportSize();
			}
		});
		return result[0];
	}
	return _getViewportSize();
}
Dimension _getViewportSize() {
	if (widget == null) return new Dimension(100, 100);
	org.eclipse.swt.graphics.Rectangle clientArea = ((Scrollable)widget).getClientArea();
	return new Dimension(clientArea.width, clientArea.height);
}
public int getVScrollbarWidth() {
	if (!isDisplayThread()) {
		final int[] result = new int[1];
		syncExec(new Runnable() {
			public void run() {
				result[0] = _getVScrollbarWidth();
			}
		});
		return result[0];
	}
	return _getVScrollbarWidth();
}
int _getVScrollbarWidth() {
	ScrollBar scrollBar = ((ScrollPaneAdjustable)getVAdjustable()).getScrollBar();
	if (scrollBar != null && !scrollBar.isDisposed()) {
		return scrollBar.getSize().x;
	}
	return 0;
}
boolean _isLightweight() {
	return false;
}
boolean _isOpaque() {
	return true;
}
public void layout() {
	super.layout();
}
public String paramString() {
	return super.paramString() + ",scrollbarsPolicy=" + getScrollbarDisplayPolicy();
}
public void printComponents(Graphics graphics) {
	super.printComponents(graphics);
}
/**
 * Layout is fixed by _doLayout, so every call to setLayout throws AWTError.
 */
public final void setLayout(LayoutManager layoutManager) {
	throw new AWTError("ScrollPane controls layout");
}
public void setScrollPosition(int x, int y) {
	if (getComponentCount() == 0) throw new NullPointerException("child is null");
	// The position is kept between 0 and the child's size less the viewport.
	Dimension size = getComponent(0).getSize();
	Dimension viewport = getViewportSize();
	// Example: child width 500, viewport 200, x 450 gives min(450, 300) = 300. A child narrower
	// than the viewport gives a negative bound, which max turns into 0. The bound uses the child's
	// actual size, not its preferred size.
	getHAdjustable().setValue(Math.max(Math.min(x, size.width - viewport.width), 0));
	getVAdjustable().setValue(Math.max(Math.min(y, size.height - viewport.height), 0));
}
public void setScrollPosition(Point point) {
	setScrollPosition(point.x, point.y);
}
/**
 * Every pane gets a border. The scroll-bar styles are added unless the policy is SCROLLBARS_NEVER,
 * which is why the canvas then has no native bars.
 */
int widgetStyle() {
	return super.widgetStyle() | SWT.BORDER |
		(getScrollbarDisplayPolicy() == SCROLLBARS_NEVER ? 0 : SWT.H_SCROLL | SWT.V_SCROLL);
}
}
