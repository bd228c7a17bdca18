/*
 * Keeps the vetoable-change listeners of one source bean and lets them reject a proposed change.
 * The public fireVetoableChange asks each general listener, then those stored in children under
 * the property name. If one throws PropertyVetoException, every listener is sent the reverse event
 * with vetoes ignored, and the first veto is rethrown. Listeners are serialized by hand as
 * serializable ones followed by a null terminator and read back in that order.
 */
package java.beans;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VetoableChangeSupport implements Serializable {


	Object source;

	transient Vector allListeners;

	Hashtable children;
	
	int vetoableChangeSupportSerializedDataVersion;


	static final long serialVersionUID = -5090210921595982017L;

public VetoableChangeSupport(Object sourceBean) {
	if (sourceBean == null) {
		throw new NullPointerException();
	}
	this.source = sourceBean;
	initialize();
}

public void addVetoableChangeListener(VetoableChangeListener vCListener){
	synchronized (allListeners) {	
		allListeners.addElement(vCListener);
	}
}

private void fireVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
	_fireVetoableChange(evt, false);
}

private void _fireVetoableChange(PropertyChangeEvent evt, boolean quiet) throws PropertyVetoException {
	if (evt == null) {
		return;
	}

	Object oldval = evt.getOldValue();
	Object newval = evt.getNewValue();
	// Same-reference old and new values are skipped unless the old value is null.
	if( oldval != newval || oldval == null) {
		synchronized(allListeners){
			Enumeration enumeration = allListeners.elements();
			while(enumeration.hasMoreElements()) {
				// Each callback consumes one element of the enumeration, so this loop visits each
				// listener exactly once.
				_vetoCallback(evt, enumeration, quiet);
			}

			if (evt.getPropertyName() != null) {
				Vector v = (Vector) children.get(evt.getPropertyName());
				if (v == null) {
					return;
				}
				enumeration = v.elements();
				while(enumeration.hasMoreElements()) {
					_vetoCallback(evt, enumeration, quiet);
				}	

			}
		}
	}
}

/**
 * In quiet mode a listener's veto is swallowed and delivery goes on to the next listener;
 * otherwise the exception stops delivery and propagates.
 */
private void _vetoCallback(PropertyChangeEvent e, Enumeration enumeration, boolean quiet) throws PropertyVetoException {
	if (quiet) {
		try {
			_primVetoCallback(e, enumeration);
		} catch (PropertyVetoException ex) {
			/* vetoes are ignored while reverting a change */
		}
	} else {
		_primVetoCallback(e,enumeration);
	}

}

private void _primVetoCallback(PropertyChangeEvent e, Enumeration enumeration) throws PropertyVetoException {
	VetoableChangeListener listen = (VetoableChangeListener) enumeration.nextElement();
	listen.vetoableChange(e);
}

public void fireVetoableChange(String pName, Object oldVal, Object newVal)
throws PropertyVetoException
{

	if (oldVal != null && newVal != null && oldVal.equals(newVal)) {
		return;
	}
	try {
		PropertyChangeEvent evt = new PropertyChangeEvent(source, pName, oldVal, newVal);
		_fireVetoableChange(evt, false);
	} catch (PropertyVetoException e) {
		// Old and new are swapped, so a vetoed change from 1 to 2 sends 2 to 1, letting listeners
		// that already accepted undo it; listeners not reached before the veto receive it too.
		PropertyChangeEvent evt = new PropertyChangeEvent(source, pName, newVal, oldVal);
		_fireVetoableChange(evt, true);
		throw e;
	}
}

public void removeVetoableChangeListener(VetoableChangeListener vCListener){
	synchronized (allListeners) {
		allListeners.removeElement(vCListener);
	}
}

private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
	stream.defaultReadObject();
	initialize();
	Object listener = null;
	// Reads listeners until the null written by writeObject; objects that are not vetoable
	// listeners are skipped.
	while ((listener = stream.readObject()) != null) {
		if (listener instanceof VetoableChangeListener)  {
			addVetoableChangeListener((VetoableChangeListener) listener);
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
	s.writeObject(null); //end Of Stream
}

private void initialize(){
	allListeners = new Vector(10);
	if ( children == null ) 
		children = new Hashtable(10);
}
}
