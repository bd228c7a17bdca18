package java.awt.event;

import java.awt.Component;

/**
 * Tells that a child was added to (id 300) or removed from (id 301) the source container.
 */
public class ContainerEvent extends ComponentEvent {

	private Component child;

	public ContainerEvent(Component source, int id, Component child) {
		super(source, id);
		this.child = child;
	}

	/**
	 * Answers the component that was added or removed.
	 */
	public Component getChild() {
		return child;
	}
}
