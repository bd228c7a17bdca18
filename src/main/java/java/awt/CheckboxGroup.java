package java.awt;

import java.io.Serializable;

/**
 * Instances of this class describe a group of {@link Checkbox} instances that
 * can exclusively behave as radio buttons. That is to say that at most one of
 * the check boxes can be selected. More than one CheckboxGroup can be allocated
 * however each check box may only be assigned to a single group.
 * <p>
 * When check boxes are associated with this object, they are automatically
 * oriented to provide mutually exclusive control over the group of check boxes,
 * so that at most one of the check boxes may be selected, much like a group of
 * radio buttons.
 * </p>
 */
public class CheckboxGroup implements Serializable {

	/**
     * Serial Version (Used to control compatibility with other versions of the
     * same class)
     */
	static final long serialVersionUID = 3729780091441768983L;

/**
 * The currently selected checkbox from this group, or <code>null</code>
 * if none is selected.
 */
/* package */ Checkbox selectedCheckbox;

/**
 * Creates a new {@link CheckboxGroup} where none of its boxes have been selected.
 */
public CheckboxGroup() {
	super();
}

/**
 * Return the {@link Checkbox} object that is current choice, see {@link getSelectedCheckbox} 
 * @return  same value as {@link getSelectedCheckbox}
 * @see java.awt.CheckboxGroup#getSelectedCheckbox()
 */
public Checkbox getCurrent() {
	// Special wrapper for getSelectedCheckbox()
	return getSelectedCheckbox();
}

/**
 * This Method will return the single Checkbox that is currently in this
 * group that is selected.
 * 
 * @return the single item from this group that is currently selected, null 
 * if none are selected.
 * @see setSelectedCheckbox
 */
public Checkbox getSelectedCheckbox() {
	return selectedCheckbox;
}

/**
 * Set the currently chosen checkbox for this group
 * @param box the checkbox to be set as current in parameter format
 */
public void setCurrent(Checkbox box) {
	// Special wrapper for setSelectedCheckbox()
	setSelectedCheckbox(box);
}

/**
 * Set the selected {@link Checkbox} for this group. The Checkbox given
 * as a parameter must belong to this checkbox group.  If the parameter
 * belongs to another component group, the request to set the selection 
 * is ignored.  
 * @param box the check box to become the single selected check box of the
 * group.
 * @see getSelectedCheckbox
 */
public void setSelectedCheckbox(Checkbox box) {
	if (selectedCheckbox == box) {
		return;
	}
	// A box that belongs to a different group, or to none, is ignored, so the selection only ever
	// points at a member of this group. Null is allowed and clears the selection.
	if (box != null && box.getCheckboxGroup() != this) {
		return;
	}
	Checkbox oldChoice = selectedCheckbox;
	// The field is replaced before the old box is turned off, because Checkbox._setState ignores
	// turning off the box its group lists as selected.
	selectedCheckbox = box;
	if (oldChoice != null) {
		oldChoice.setState(false);
	}
	// Skipped when the box is already on, as when this is reached from Checkbox._setState, which
	// stores its state first.
	if (selectedCheckbox != null && !selectedCheckbox.getState()) {
		selectedCheckbox.setState(true);
	}
}



/**
 * Answers the value of this CheckboxGroup object as a String.
 * 
 * @return the string representation of this CheckboxGroup
 */
public String toString() {
	return getClass().getName() + "[selectedCheckbox=" + getSelectedCheckbox() + "]";//$NON-NLS-1$
}

/**
 * This method will set whether the check box passed to it is selected or
 * not.
 * @param box the check box to (de)select
 * @param state <code>true</code> to select the check box; <code>false</code>
 * clears the selection if the check box is the selected one.
 */
void updateSelectedCheckbox(Checkbox box, boolean state) {
	if(state) {
		setSelectedCheckbox(box);
	}
	else if (box == selectedCheckbox) {
		// Deselecting a box that is not the current selection changes nothing, and no box's
		// setState is called on this path.
		selectedCheckbox = null;
	}
}
}
