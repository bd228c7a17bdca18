package java.awt;

import java.io.Serializable;

/**
 * Lays out up to five components at the edges and in the center of a container. North and south
 * get their preferred height and the full width, east and west their preferred width and the
 * height left between north and south, and the center gets whatever remains. The constraint names
 * are "North", "South", "East", "West" and "Center"; a component added without one goes to the
 * center.
 */
public class BorderLayout implements LayoutManager2, Serializable {

	static final long serialVersionUID = -8658291919501921765L;

	public static final String SOUTH = "South";

	/**
	 * Gaps go only between placed components, never at the container's edges.
	 */
	int hgap;
	int vgap;

	Component north;
	Component south;
	Component east;
	Component west;
	Component center;

/**
 * Constructs a border layout with no gaps between components.
 */
public BorderLayout() {
	this(0, 0);
}

/**
 * Constructs a border layout with the given gaps between components.
 * @param hgap the horizontal gap
 * @param vgap the vertical gap
 */
public BorderLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
}

/**
 * Container.addImpl passes the constraint given to add(), or null when there was none.
 */
public void addLayoutComponent(Component comp, Object constraints) {
	// A constraint that is not a String throws ClassCastException here.
	addLayoutComponent((String) constraints, comp);
}

/**
 * A component added at a place that is already taken replaces the earlier one in the layout;
 * the earlier one stays in the container but is no longer laid out.
 */
public void addLayoutComponent(String name, Component comp) {
	// Names are compared case-sensitively. An unknown name such as "north" is ignored, and the
	// component is then never laid out.
	if (name == null || name.equals("Center")) center = comp;
	else if (name.equals("North")) north = comp;
	else if (name.equals(SOUTH)) south = comp;
	else if (name.equals("East")) east = comp;
	else if (name.equals("West")) west = comp;
}

public float getLayoutAlignmentX(Container target) {
	return 0.5f;
}

public float getLayoutAlignmentY(Container target) {
	return 0.5f;
}

public void invalidateLayout(Container target) {
}

/**
 * Only visible components take space. Example: a 200x100 container without insets, vgap 5, a
 * north of preferred height 20 and a center: north gets (0,0,200,20), the center (0,25,200,75).
 */
public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	Dimension size = target.getSize();
	int top = insets.top;
	int bottom = size.height - insets.bottom;
	int left = insets.left;
	int right = size.width - insets.right;
	Dimension d;
	// North and south must be placed before east and west, because those use the top and bottom
	// that north and south leave.
	if (isShown(north)) {
		d = north.getPreferredSize();
		north.setBounds(left, top, right - left, d.height);
		top += d.height + vgap;
	}
	if (isShown(south)) {
		d = south.getPreferredSize();
		// Nothing clamps the sizes. When preferred sizes exceed the room, east, west and center
		// can get a zero or negative width or height.
		south.setBounds(left, bottom - d.height, right - left, d.height);
		bottom -= d.height + vgap;
	}
	if (isShown(east)) {
		d = east.getPreferredSize();
		east.setBounds(right - d.width, top, d.width, bottom - top);
		// Example: with width 200, an east of preferred width 30 and hgap 4, east gets x 170, and
		// right drops to 166 for west and center.
		right -= d.width + hgap;
	}
	if (isShown(west)) {
		d = west.getPreferredSize();
		west.setBounds(left, top, d.width, bottom - top);
		left += d.width + hgap;
	}
	if (isShown(center)) center.setBounds(left, top, right - left, bottom - top);
}

/**
 * An invisible component keeps its place but gets no bounds and adds no size.
 */
static boolean isShown(Component comp) {
	return comp != null && comp.isVisible();
}

/**
 * East, west and center sit side by side between north and south, so their widths add up and
 * the tallest of them counts; north and south add their heights to that.
 */
Dimension layoutSize(Container target, boolean preferred) {
	int width = 0;
	int height = 0;
	Dimension d;
	if (isShown(east)) {
		d = preferred ? east.getPreferredSize() : east.getMinimumSize();
		// The gap after east and west is counted even with no center, as layoutContainer reserves
		// it too.
		width += d.width + hgap;
		height = Math.max(d.height, height);
	}
	if (isShown(west)) {
		d = preferred ? west.getPreferredSize() : west.getMinimumSize();
		width += d.width + hgap;
		height = Math.max(d.height, height);
	}
	if (isShown(center)) {
		d = preferred ? center.getPreferredSize() : center.getMinimumSize();
		width += d.width;
		height = Math.max(d.height, height);
	}
	if (isShown(north)) {
		d = preferred ? north.getPreferredSize() : north.getMinimumSize();
		width = Math.max(d.width, width);
		// Example: a center of 100x50, a north of 80x20, vgap 5 and no insets give 100x75.
		height += d.height + vgap;
	}
	if (isShown(south)) {
		d = preferred ? south.getPreferredSize() : south.getMinimumSize();
		width = Math.max(d.width, width);
		height += d.height + vgap;
	}
	Insets insets = target.getInsets();
	return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
}

public Dimension maximumLayoutSize(Container target) {
	// No upper limit in either direction.
	return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
}

public Dimension minimumLayoutSize(Container target) {
	return layoutSize(target, false);
}

public Dimension preferredLayoutSize(Container target) {
	return layoutSize(target, true);
}

public void removeLayoutComponent(Component comp) {
	// Only the first matching place is cleared. A component added under two names stays in the
	// other place.
	if (comp == center) center = null;
	else if (comp == north) north = null;
	else if (comp == south) south = null;
	else if (comp == east) east = null;
	else if (comp == west) west = null;
}
}
