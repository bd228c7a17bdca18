package java.awt;

/**
 * The parent of a menu component: a {@link Component}, a {@link Frame}, a
 * {@link Menu} or a {@link MenuBar}.
 */
public interface MenuContainer {

public Font getFont();

/**
 * Posts the 1.0 event; answers true if it was handled.
 */
public boolean postEvent(Event evt);

/**
 * Removes comp from the menu components of this container.
 */
public void remove(MenuComponent comp);
}
