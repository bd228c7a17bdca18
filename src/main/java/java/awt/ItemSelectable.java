package java.awt;

import java.awt.event.ItemListener;

/**
 * An object holding items of which some may be selected, such as a
 * {@link List}, a {@link Choice} or a {@link Checkbox}.
 */
public interface ItemSelectable {

/**
 * The listener receives this object's item events until removed with removeItemListener.
 */
public void addItemListener(ItemListener listener);

/**
 * Returns the selected items, or null if none is selected.
 */
public Object[] getSelectedObjects();

public void removeItemListener(ItemListener listener);
}
