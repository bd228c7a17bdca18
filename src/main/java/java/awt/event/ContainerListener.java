package java.awt.event;

import java.util.EventListener;

/**
 * Listens for components being added to or removed from a container.
 */
public interface ContainerListener extends EventListener {

	/**
	 * Called for a child added to the container; componentRemoved for one removed.
	 */
	void componentAdded(ContainerEvent e);

	void componentRemoved(ContainerEvent e);
}
