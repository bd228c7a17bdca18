package java.awt.event;

import java.awt.AWTEvent;
import java.util.EventListener;

/**
 * Listens to every event of the kinds it was registered for, as the event queue dispatches them.
 */
public interface AWTEventListener extends EventListener {

	/**
	 * Called with each event dispatched whose kind matches the registration mask.
	 */
	void eventDispatched(AWTEvent event);
}
