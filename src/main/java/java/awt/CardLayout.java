package java.awt;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A {@link LayoutManager} that lays out components in (possibly overlapping)
 * cards for presenting one component at a time (known here as a "card").
 */
public class CardLayout implements LayoutManager2, Serializable {
    /**
     * Serial Version (Used to control compatibility with other versions of the
     * same class)
     */
    static final long serialVersionUID = -4328196481005934313L;

	int hgap;
	int vgap;

	/**
	 * Maps each card name to its component. Adding again under an existing name replaces the
	 * earlier entry in the map.
	 */
	Hashtable tab;

/**
 * Constructs a CardLayout object with horizontal and vertical gaps of 0.
 */
public CardLayout() {
	this(0, 0);
}

/**
 * Constructs a CardLayout with the specified horizontal and vertical gaps between
 * the edges of the layout and the component.
 *
 * @param hgap the horizontal gap
 * @param vgap the vertical gap
 */
public CardLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
	tab = new Hashtable ();

}


/**
 * Includes the specified component in this card layout's internal table of 
 * named components and show(java.awt.Container, java.lang.String) can be used
 * to display the component.
 * <p>
 * The constraints must be a String naming the card, otherwise an
 * <code>IllegalArgumentException</code> is thrown.
 * </p>
 * 
 * @param comp the component to be displayed.
 * @param cards the name that identifies the component.
 * @see java.awt.CardLayout#show(java.awt.Container, java.lang.String)
 */
public void addLayoutComponent(Component comp, Object cards) {
	// A null constraint also fails this test, so it is rejected like any other non-String.
	if (cards instanceof String == false) {
		throw new IllegalArgumentException ();
	}
	// Every card starts hidden. It becomes visible only through show, first, last, next or
	// previous, or through the fallback in layoutContainer.
	comp.setVisible(false);
	tab.put (cards, comp);
}

/**
 * Adds the specified component to the layout under the given name.
 * 
 * @param name the component name
 * @param comp the component to be added
 */
public void addLayoutComponent(String name, Component comp) {
	addLayoutComponent(comp, name);
}

/**
 * Sets this card layout to the specified container to display the first card it contains. 
 * 
 * @param parent the parent <code>Container</code>.
 */
public void first(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0) {
		return;
	}
	// Card 0 is skipped here because show makes it visible next, sets its bounds and validates it.
	for (int i = 1; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		comp.setVisible(false);
	}
	show(parent, parent.getComponent(0), true);
}

/**
 * Returns the horizontal gap between each component.
 *
 * @return   this card layout's horizontal gap, in pixels.
 */
public int getHgap() {
	return hgap;
}

/**
 * Returns the alignment of this layout.
 * 
 * @param target the container this layout manager lays out
 * @return the alignment (this value is 0.5f)
 */
public float getLayoutAlignmentX(Container target) {
	// Cards are centred in both directions.
	return 0.5f;
}

/**
 * Returns the alignment of this layout.
 * 
 * @param target the container this layout manager lays out
 * @return the alignment (this value is 0.5f)
 */
public float getLayoutAlignmentY(Container target) {
	return 0.5f;
}

/**
 * Returns the vertical gap between each component.
 * @return   this card layout's vertical gap, in pixels.
 */
public int getVgap() {
	return vgap;
}

/**
 * Sets this card layout to the specified container to display the last card it
 * contains.
 * 
 * @param parent the parent <code>Container</code>.
 */
public void last(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0) {
		return;
	}
	// The last card is skipped here because show makes it visible next, sets its bounds and
	// validates it.
	for (int i = 0; i < ncomponents - 1; i++) {
		Component comp = parent.getComponent(i);
		comp.setVisible(false);
	}
	show(parent, parent.getComponent(ncomponents - 1), true);
}

/**
 * Invalidates the layout, indicating that if the layout manager has
 * internal information associated with the container, it should
 * be discarded.
 * @param parent the parent container
 */
public void invalidateLayout(Container parent) {
}


/**
 * Lays out the specified container. This method will actually reshape the
 * components in the specified container in order to satisfy the requirements
 * of the <code>CardLayout</code> object.
 * @param parent the parent container
 */
public void layoutContainer(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0) {
		return;
	}

	boolean oneIsVisible = false;
	for (int i = 0; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		if (comp.isVisible()) {
			oneIsVisible = true;
		}
		// Every child gets the same bounds, hidden or not, and is not validated here.
		layoutComponent (parent, comp, false);
	}

	if(!oneIsVisible) {
		// make sure at least one card is shown
		parent.getComponent(0).setVisible(true);
	}
}

/**
 * Lays out one specific component in a card container.
 * @param parent the parent container
 * @param comp the component in the container
 * @param validate whether to validate the component after setting its bounds
 */
void layoutComponent (Container parent, Component comp, boolean validate) {

	Dimension parentSize = parent.getSize();
	Insets parentInsets = parent.getInsets();
	int x, y, w, h;
	// Example: a parent of 200x100 with insets of 5 on every side, hgap 10 and vgap 4 gives x=15,
	// y=9, w=200-5-5-20=170 and h=100-5-5-8=82.
	x = parentInsets.left + hgap;
	y = parentInsets.top + vgap;
	w = parentSize.width - parentInsets.left
			- parentInsets.right - (2 * hgap);
	h = parentSize.height - parentInsets.top
			- parentInsets.bottom - (2 * vgap);
	// w and h are not clamped, so they come out negative when the insets plus twice the gap exceed
	// the parent size.
	comp.setBounds(x, y, w, h);
	if (validate) {
		comp.validate();
	}
}

/**
 * Returns the maximum dimensions for this layout given the components
 * in the specified target container.
 * @param target the container which needs to be laid out
 * @return the maximum dimensions.
 * @see Container
 * @see #minimumLayoutSize
 * @see #preferredLayoutSize
 */
public Dimension maximumLayoutSize(Container target) {
	// No upper limit in either direction.
	return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
}

/**
 * Determines the minimum size of the specified container using this card
 * layout. The minimum size of a CardLayout is determined by the largest minimum
 * size of its children components, plus the horizontal and vertical gaps
 * multiplied by 2, to account for space between the edges of the container and
 * the components.
 * <p>
 * The minimum size is specified by the result from the component which returns
 * the biggest value for <code>component.getMinimumSize()</code>.
 * </p>
 * 
 * @param parent the parent container.
 * @return a <code>Dimension</code> object containing the minimum width and
 *         height dimensions for this card layout, given the components in the
 *         specified <code>Container</code>.
 * @see #preferredLayoutSize
 */
    public Dimension minimumLayoutSize(Container parent) {
        // With no children the result is only the insets plus twice the gaps. Example: minimum
        // sizes 50x30 and 80x20, insets of 2 on every side, hgap 3 and vgap 4 give 80+4+6=90 by
        // 30+4+8=42.
        int width = 0, height = 0;
        int ncomponents = parent.getComponentCount();
        for (int i = 0; i < ncomponents; i++) {
            Component comp = parent.getComponent(i);
            Dimension d = comp.getMinimumSize();
            width = Math.max(width, d.width);
            height =  Math.max(height, d.height);
        }

        Insets insets = parent.getInsets();
        return new Dimension(width + insets.left + insets.right + 2*hgap,
                               height + insets.top + insets.bottom + 2*vgap);
}

/**
 * Sets this card layout to the specified container to display the next card it
 * contains. If the end of the container is reached, this method wraps to the
 * first card.
 * 
 * @param parent the parent <code>Container</code>.
 */
public void next(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0) {
		return;
	}
	// Every visible card is hidden, and only the first one found decides which card is shown. If
	// no card is visible, nothing is shown. Example: with three cards and card 2 visible, card 2
	// is hidden and card 0 is shown.
	boolean found = false;
	for (int i = 0; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		if(comp.isVisible()) {
			comp.setVisible(false);
			if(!found) {
				found = true;
				show(parent, parent.getComponent(i == ncomponents - 1 ? 0 : i + 1), true);
				// skip the card that was just shown
				i++;
			}
		}
	}

}

/**
 * Determines the preferred size of the specified container using this card layout.
 * The preferred size of a CardLayout is determined by the largest preferred
 * size of its children components, plus the horizontal and vertical gaps
 * multiplied by 2, to account for space between the edges of the container and
 * the components.
 * <p>
 * The preferred size is specified by the result from the component which
 * returns the biggest value for <code>component.getPreferredSize()</code>.
 * </p>
 * 
 * @param parent the parent container.
 * @return a <code>Dimension</code> object containing the preferred width and
 *         height dimensions for this card layout, given the components in the specified
 *         <code>Container</code>.
 * @see #minimumLayoutSize
 */
public Dimension preferredLayoutSize(Container parent) {
	int width = 0, height = 0;
    int ncomponents = parent.getComponentCount();
    for (int i = 0; i < ncomponents; i++) {
        Component comp = parent.getComponent(i);
        Dimension d = comp.getPreferredSize();
        width = Math.max(width, d.width);
        height =  Math.max(height, d.height);
    }

    Insets insets = parent.getInsets();
    return new Dimension(width + insets.left + insets.right + 2*hgap,
                           height + insets.top + insets.bottom + 2*vgap);
}



/**
 * Sets this card layout to the specified container to display the previous card it
 * contains. If the beginning of the container is reached, this method wraps to the 
 * last card in the container.
 * 
 * @param parent the parent container.
 */
public void previous(Container parent) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0) {
		return;
	}
	// Same rule run backwards. Example: with card 0 visible, card 0 is hidden and the last card is
	// shown.
	boolean found = false;
	for (int i = ncomponents - 1; i >= 0; i--) {
		Component comp = parent.getComponent(i);
		if(comp.isVisible()) {
			comp.setVisible(false);
			if(!found) {
				found = true;
				show(parent, parent.getComponent(i == 0 ? ncomponents - 1 : i - 1), true);
				// skip the card that was just shown
				i--;
			}
		}
	}

}

/**
 * Removes the specified component from this card layout's internal table of named
 * components. This method is called by <code>Container.remove</code> or
 * <code>Container.removeAll</code>. If the component is visible, the next
 * card is shown first.
 * @param comp the component to remove
 * @see Container#remove
 * @see Container#removeAll
 */
public void removeLayoutComponent(Component comp) {
	// The next card is shown while comp is still a child, and next also hides comp. If comp is the
	// only child, next shows comp again.
	if(comp.isVisible()) {
		Container parent = comp.getParent();
		if(parent != null) {
			next(parent);
		}
	}
	// Only the first name found for comp is removed. A component added under several names keeps
	// the other entries.
	for (Enumeration e = tab.keys(); e.hasMoreElements();) {
		Object key  = e.nextElement();
		if (tab.get(key) == comp) {
			tab.remove (key);
			break;
		}
	}
}

/**
 * Sets the horizontal gap between components as specified by <code>hgap</code>.
 * 
 * @param hgap the horizontal gap
 */
public void setHgap(int hgap) {
	this.hgap = hgap;
}

/**
 * Sets the vertical gap between components as specified by <code>vgap</code>.
 * 
 * @param vgap the vertical gap
 */
public void setVgap(int vgap) {
	this.vgap = vgap;
}

/**
 * doLayout is passed on as the validate flag, so true also validates the card.
 */
void show (Container parent, Component comp, boolean doLayout) {
	comp.setVisible (true);
	layoutComponent (parent, comp, doLayout);
}

/**
 * Flips to the component that was added to this layout with the specified name, 
 * using <code>addLayoutComponent</code>. Does nothing if no component was 
 * added with the specified name. 
 * @param parent the parent container refreshed
 * @param name the name of the component that is shown.
 * @see java.awt.CardLayout#addLayoutComponent(java.awt.Component, java.lang.Object)
 */
public void show(Container parent, String name) {
	int ncomponents = parent.getComponentCount();
	if (ncomponents <= 0) {
		return;
	}
	// Only respond to this method if the component is found.
	Object obj;
	// A name not in the table leaves every card unchanged. A null name makes Hashtable.get throw
	// NullPointerException.
	if((obj = tab.get(name)) == null) {
		return;
	}
	
	// The named component is not checked against parent's children; it is shown and sized in any
	// case.
	for (int i = 0; i < ncomponents; i++) {
		Component comp = parent.getComponent(i);
		if(comp != obj) {
			comp.setVisible(false);
		}
	}
	
	show (parent, (Component) obj, true);
}

/**
 * Returns the string representation of this card layout's values.
 * @return a string representation of this card layout.
 */
public String toString() {
	return getClass().getName() + "[hgap=" + getHgap() + ",vgap=" + getVgap() + "]";
}

}
