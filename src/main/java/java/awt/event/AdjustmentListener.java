package java.awt.event;

import java.util.EventListener;

/**
 * Listens for changes of the value of an Adjustable.
 */
public interface AdjustmentListener extends EventListener {

	/**
	 * The event's getValue holds the new value of the source.
	 */
	void adjustmentValueChanged(AdjustmentEvent e);
}
