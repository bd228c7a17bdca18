package java.awt;

/**
 * Thrown when a component is not in the state an operation needs, for example
 * when it is not showing on the screen.
 */
public class IllegalComponentStateException extends IllegalStateException {

	/**
	 * Keeps the serialized form stable. Change it only when the serialized fields change.
	 */
	static final long serialVersionUID = -1889339587208144238L;

/** Constructs a new instance of this class with its walkback filled in. */
public IllegalComponentStateException() {
	super();
}
}
