package java.beans;

import java.util.EventListener;

/**
 * Receives the property changes of a bean.
 */
public interface PropertyChangeListener extends EventListener {

/**
 * evt holds the property name and the old and new values.
 */
public void propertyChange(PropertyChangeEvent evt);
}
