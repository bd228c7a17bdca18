package java.awt;

/**
 * A menu that belongs to a Component (Component.add(PopupMenu)) rather than to a menu bar or to
 * another menu.
 */
public class PopupMenu extends Menu {

	static final long serialVersionUID = -4620452533522760060L;

/**
 * Constructs a popup menu with an empty label.
 */
public PopupMenu() {
	super("");
}
String classNonlocalizedName() {
	return "popup";
}
}
