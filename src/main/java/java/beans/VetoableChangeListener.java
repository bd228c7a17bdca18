package java.beans;

import java.util.EventListener;

/**
 * Receives a bean's proposed property changes and may reject one by throwing
 * PropertyVetoException.
 */
public interface VetoableChangeListener extends EventListener {

/**
 * Throwing PropertyVetoException rejects the change; returning normally accepts it.
 */
public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException;
}
