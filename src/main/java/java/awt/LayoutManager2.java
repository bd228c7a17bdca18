package java.awt;

/**
 * A {@link LayoutManager} that places components by a constraints object.
 */
public interface LayoutManager2 extends LayoutManager {

/**
 * Adds the component to the layout with the given constraints.
 */
public void addLayoutComponent(Component comp, Object constraints);

/**
 * Returns the alignment along the x axis, between 0 and 1.
 */
public float getLayoutAlignmentX(Container target);

/**
 * Returns the alignment along the y axis, between 0 and 1.
 */
public float getLayoutAlignmentY(Container target);

/**
 * Discards information the layout has cached about the container.
 */
public void invalidateLayout(Container target);

/**
 * The largest size the layout wants for the target.
 */
public Dimension maximumLayoutSize(Container target);
}
