package java.awt.event;

import java.awt.Component;

/**
 * Tells that a child was added to (id 300) or removed from (id 301) the source container.
 */
public class ContainerEvent extends ComponentEvent {

	/**
	 * The id is 300 for an added child and 301 for a removed one.
	 */
	public ContainerEvent(Component source, int id, Component child) {
		super(source, id);
	}
}
