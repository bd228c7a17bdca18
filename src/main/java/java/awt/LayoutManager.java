package java.awt;

/**
 * Positions and sizes the components of a {@link Container}.
 */
public interface LayoutManager {

/**
 * Adds the component to the layout under the given name.
 */
public void addLayoutComponent(String name, Component comp);

/**
 * Sets the bounds of the components of the container.
 */
public void layoutContainer(Container parent);

/**
 * The smallest size at which the layout can still place the components.
 */
public Dimension minimumLayoutSize(Container parent);

/**
 * The size the layout would like the container to have.
 */
public Dimension preferredLayoutSize(Container parent);

public void removeLayoutComponent(Component comp);
}
