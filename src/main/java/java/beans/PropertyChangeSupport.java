/*
 * Keeps the property-change listeners of one source bean and delivers events to them. The public
 * firePropertyChange builds an event unless old and new are equal non-null values, then calls each
 * general listener, then the listeners stored in children under the event's property name. The
 * listener list is written by hand as serializable listeners followed by a null terminator, and
 * readObject rebuilds it in that same order.
 */
package java.beans;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PropertyChangeSupport implements Serializable {

	Object source;

	/**
	 * Guarded by locking on itself; being transient, its serializable listeners are carried by
	 * writeObject and readObject.
	 */
	transient Vector allListeners;

	/**
	 * Maps a property name to a Vector of listeners that hear only events for that name, after the
	 * general listeners.
	 */
	Hashtable children;
	
	int propertyChangeSupportSerializedDataVersion;

	static final long serialVersionUID = 6401253773779951803L;

public PropertyChangeSupport(Object sourceBean) {
	if (sourceBean == null) {
		throw new NullPointerException();
	}
	this.source = sourceBean;
	initialize();
}

public void addPropertyChangeListener(PropertyChangeListener pCListener){
	synchronized (allListeners) {
		allListeners.addElement(pCListener);
	}
}

private void firePropertyChange(PropertyChangeEvent evt) {
	if (evt == null) {
		return;
	}
	Object oldval = evt.getOldValue();
	Object newval = evt.getNewValue();
	// Drops the event when old and new are the same reference, unless the old value is null.
	if( oldval != newval || oldval == null) {
		synchronized(allListeners) {
			Enumeration enumeration = allListeners.elements();
			while(enumeration.hasMoreElements()) {
				PropertyChangeListener listen = (PropertyChangeListener) enumeration.nextElement();
				listen.propertyChange(evt);
			}
			if (evt.getPropertyName() != null) {
				Vector v = (Vector) children.get(evt.getPropertyName());
				if (v == null) {
					return;
				}
				enumeration = v.elements();
				while(enumeration.hasMoreElements()) {
					PropertyChangeListener l = (PropertyChangeListener) enumeration.nextElement();
					l.propertyChange(evt);
				}
			} 
		
		}
	}
}

public void firePropertyChange(String pName, Object oldVal, Object newVal) {
	// Equal non-null values, such as two separate Integer 5 objects, fire nothing; if either value
	// is null the event is always built.
	if (oldVal != null && newVal != null && oldVal.equals(newVal)) {
		return;
	}
	PropertyChangeEvent evt = new PropertyChangeEvent(source, pName, oldVal, newVal);
	firePropertyChange(evt);
	

}

public void removePropertyChangeListener(PropertyChangeListener pCListener){
	synchronized (allListeners) {
		allListeners.removeElement(pCListener);
	}
}

private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
	stream.defaultReadObject();
	initialize();
	Object listener = null;
	while ((listener = stream.readObject()) != null) {
		if (listener instanceof PropertyChangeListener)  {
			addPropertyChangeListener((PropertyChangeListener) listener);
		}
	}
}

private void writeObject(ObjectOutputStream s) throws IOException {
	s.defaultWriteObject();
	Enumeration enumeration = allListeners.elements();
	while(enumeration.hasMoreElements()) {
		Object listener = enumeration.nextElement();
		if ( listener instanceof Serializable ) {
			s.writeObject(listener);
		}
	}
	s.writeObject(null); /*endOfStream*/
}

/**
 * Runs from both the constructor and readObject; a children table read from the stream is kept
 * rather than replaced.
 */
private void initialize(){
	allListeners = new Vector(10);
	if ( children == null )
		children = new Hashtable(10);
}
}
