/*
 * Holds one axis of a ScrollPane's scroll state and mirrors it onto an SWT ScrollBar bound by
 * setScrollBar. The value and the unit and block increments are cached in fields, and value is the
 * scroll position the pane reads. Native selection changes come in through handleEvent, which
 * posts a ScrollPaneAdjustmentEvent. When dispatched, that event calls setValue, which stores the
 * value, moves the pane's child and notifies listeners. Methods that touch the native bar re-enter
 * themselves through syncExec when called off the display thread.
 */
package java.awt;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

class ScrollPaneAdjustable
implements Serializable,
Adjustable,
Listener {
int orientation;
transient ScrollPane scrollPane;
transient ScrollBar scrollBar;
transient AdjustmentListener adjustmentListener;
transient int blockIncrement;
transient int unitIncrement;
transient int value;
static final long serialVersionUID = -3359745691033257079L;
public ScrollPaneAdjustable(ScrollPane scrollPane, int orientation) {
	this.scrollPane = scrollPane;
	this.orientation = orientation;
	// Both increments start at 1, and value starts at 0.
	blockIncrement = unitIncrement = 1;
}
ScrollPaneAdjustable() {
}
/**
 * Registers the listener with the pane and also chains it into the local multicaster that setValue
 * notifies.
 */
public synchronized void addAdjustmentListener(AdjustmentListener adjustmentListener) {
	scrollPane.addEventListener(adjustmentListener);
	this.adjustmentListener = AWTEventMulticaster.add(this.adjustmentListener, adjustmentListener);
}
public int getBlockIncrement() {
	return blockIncrement;
}
/**
 * Returns 0 before a native bar is bound; otherwise it reads the bar's maximum, which _doLayout
 * sets to the child's preferred size.
 */
public int getMaximum() {
	if (!scrollPane.isDisplayThread()) {
		final int[] result = new int[1];
		scrollPane.syncExec(new Runnable() {
			public void run() {
				result[0] = getMaximum();
			}
		});
		return result[0];
	}
	if (scrollBar == null) return 0;
	return scrollBar.getMaximum();
}
public int getMinimum() {
	if (!scrollPane.isDisplayThread()) {
		final int[] result = new int[1];
		scrollPane.syncExec(new Runnable() {
			public void run() {
				result[0] = getMinimum();
			}
		});
		return result[0];
	}
	if (scrollBar == null) return 0;
	return scrollBar.getMinimum();
}
public int getOrientation() {
	return orientation;
}
ScrollBar getScrollBar() {
	return scrollBar;
}
public int getUnitIncrement() {
	return unitIncrement;
}
public int getValue() {
	return value;
}
/**
 * Reports the bar's thumb, which _doLayout sets to the visible extent; 0 before a bar is bound.
 */
public int getVisibleAmount() {
	if (!scrollPane.isDisplayThread()) {
		final int[] result = new int[1];
		scrollPane.syncExec(new Runnable() {
			public void run() {
				result[0] = getVisibleAmount();
			}
		});
		return result[0];
	}
	if (scrollBar == null) return 0;
	return scrollBar.getThumb();
}
/**
 * Runs on a native selection change. The new selection is wrapped in an event and posted through
 * the pane instead of being applied here, so setValue runs when the event is dispatched.
 */
public void handleEvent(org.eclipse.swt.widgets.Event e) {
	scrollPane.postEvent(new ScrollPaneAdjustmentEvent(this, scrollBar.getSelection()));
}
/**
 * Takes the listener out of the multicaster chain that setValue notifies.
 */
public synchronized void removeAdjustmentListener(AdjustmentListener adjustmentListener) {
	this.adjustmentListener = AWTEventMulticaster.remove(this.adjustmentListener, adjustmentListener);
}
public void setBlockIncrement(final int blockIncrement) {
	if (!scrollPane.isDisplayThread()) {
		scrollPane.syncExec(new Runnable() {
			public void run() {
				setBlockIncrement(blockIncrement);
			}
		});
		return;
	}
	this.blockIncrement = blockIncrement;
	if (scrollBar != null) scrollBar.setPageIncrement(blockIncrement);
}
/**
 * Range and visible amount come from the pane's layout, so this setter and the other two like it
 * always throw AWTError.
 */
public void setMaximum(int maximum) {
	throw new AWTError("invalid method");
}
public void setMinimum(int minimum) {
	throw new AWTError("invalid method");
}
/**
 * Stores this object as the bar's data and registers for Selection events, so that user drags
 * reach handleEvent. ScrollPane._addNotify calls it once per bar.
 */
void setScrollBar(ScrollBar scrollBar) {
	this.scrollBar = scrollBar;
	scrollBar.setData(this);
	scrollBar.addListener(SWT.Selection, this);
}
public void setUnitIncrement(final int unitIncrement) {
	if (!scrollPane.isDisplayThread()) {
		scrollPane.syncExec(new Runnable() {
			public void run() {
				setUnitIncrement(unitIncrement);
			}
		});
		return;
	}
	this.unitIncrement = unitIncrement;
	if (scrollBar != null) scrollBar.setIncrement(unitIncrement);
}
public void setValue(final int value) {
	if (!scrollPane.isDisplayThread()) {
		scrollPane.syncExec(new Runnable() {
			public void run() {
				setValue(value);
			}
		});
		return;
	}
	// The value is cached before the null check, so a position set before a native bar exists is
	// still kept and returned by getValue.
	this.value = value;
	if (scrollBar == null) return;
	scrollBar.setSelection(value);
	// Both adjustables' values are read, so a change on either axis places the child on both axes,
	// with the same border offset as _doLayout.
	if (scrollPane.getComponentCount() != 0) {
		int borderWidth = scrollPane.widget.getBorderWidth();
		scrollPane.getComponent(0).setLocation(
			-scrollPane.getHAdjustable().getValue() + borderWidth,
			-scrollPane.getVAdjustable().getValue() + borderWidth
		);
	}
	// Listeners get a TRACK event that carries the selection read back from the bar, not the raw
	// argument.
	if (adjustmentListener != null) {
		AdjustmentEvent event = new AdjustmentEvent (
			this,
			AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
			AdjustmentEvent.TRACK,
			scrollBar.getSelection()
		);
		adjustmentListener.adjustmentValueChanged(event);
	}
}
public void setVisibleAmount(int amount) {
	throw new AWTError("invalid method");
}
/**
 * Reading range and thumb here may hop to the display thread through syncExec.
 */
public String toString() {
	StringBuffer sb = new StringBuffer("");
	sb.append(getClass().getName());
	sb.append('[');
	sb.append((getOrientation() == ScrollPaneAdjustable.VERTICAL ? "vertical" : "horizontal"));
	sb.append(",[");
	sb.append(getMinimum() + ".." + getMaximum() + "],");
	sb.append("val=");
	sb.append(getValue());
	sb.append(",vis=");
	sb.append(getVisibleAmount());
	sb.append(",unit=");
	sb.append(getUnitIncrement());
	sb.append(",block=");
	sb.append(getBlockIncrement());
	sb.append("]");
	return sb.toString();
}
}
