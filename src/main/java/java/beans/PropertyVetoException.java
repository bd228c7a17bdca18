package java.beans;

/**
 * Thrown by a VetoableChangeListener to reject the change described by its event.
 */
public class PropertyVetoException extends Exception {

	static final long serialVersionUID = 129596057694162164L;

	private PropertyChangeEvent evt;

/**
 * evt is the rejected change, the one the vetoing listener was given.
 */
public PropertyVetoException(String message, PropertyChangeEvent evt) {
	super(message);
	this.evt = evt;
}
}
