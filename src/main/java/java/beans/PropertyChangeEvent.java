package java.beans;

import java.util.EventObject;

/**
 * Tells a listener that the named property of the source bean changed from the old value to the
 * new one.
 */
public class PropertyChangeEvent extends EventObject {

	/**
	 * Fixed so serialized events stay readable as the class changes; alter it only to break that.
	 */
	static final long serialVersionUID = 7042693688939648123L;

	private String propertyName;
	private Object oldValue;
	private Object newValue;

public PropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
	super(source);
	this.propertyName = propertyName;
	this.oldValue = oldValue;
	this.newValue = newValue;
}

public String getPropertyName() {
	return propertyName;
}

public Object getOldValue() {
	return oldValue;
}

public Object getNewValue() {
	return newValue;
}
}
