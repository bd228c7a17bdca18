/*
 * Carries a posted scroll-bar selection; dispatch applies it by calling setValue on the source
 * adjustable.
 */
package java.awt;

import java.awt.event.AdjustmentEvent;

class ScrollPaneAdjustmentEvent
extends AdjustmentEvent
implements ActiveEvent {
public ScrollPaneAdjustmentEvent(ScrollPaneAdjustable adjustable, int value) {
	super (
		adjustable,
		AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
		AdjustmentEvent.TRACK,
		value
	);
}
public void dispatch() {
	getAdjustable().setValue(getValue());
}
}
