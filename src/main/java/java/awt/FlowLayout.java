package java.awt;

import java.io.Serializable;

/**
 * Lays components out left to right at their preferred sizes, in rows centred in the container,
 * starting a new row when the next component does not fit. Components are 5 pixels apart, and
 * 5 pixels from the container's insets.
 */
public class FlowLayout implements LayoutManager, Serializable {

	static final long serialVersionUID = -7262534875583282631L;

	int hgap = 5;
	int vgap = 5;

/**
 * Constructs a flow layout with centred rows and 5 pixel gaps.
 */
public FlowLayout() {
}

public void addLayoutComponent(String name, Component comp) {
}

/**
 * Rows are filled up to the width inside the insets and the outer gaps; a component wider than
 * that still gets a row of its own. Each row is centred horizontally and its components are
 * centred vertically within the row's height.
 */
public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	// The width a row may fill, inside the insets and one gap on each side. For example, a
	// container 200 wide with no insets leaves 190.
	int maxWidth = target.getSize().width - insets.left - insets.right - 2 * hgap;
	int count = target.getComponentCount();
	// Indexed by component index. Hidden components keep null here, and placeRow skips them by
	// that null.
	Dimension[] sizes = new Dimension[count];
	int y = insets.top + vgap;
	int rowStart = 0;
	int rowCount = 0;
	int rowWidth = 0;
	int rowHeight = 0;
	for (int i = 0; i < count; i++) {
		Component comp = target.getComponent(i);
		if (!comp.isVisible()) continue;
		Dimension d = sizes[i] = comp.getPreferredSize();
		// The rowCount > 0 test means a component wider than maxWidth still starts a row, rather
		// than closing an empty row first.
		if (rowCount > 0 && rowWidth + hgap + d.width > maxWidth) {
			// Centring offset. With maxWidth 190 and rowWidth 100, the row starts at insets.left +
			// 5 + 45. For a lone component that is too wide it is negative, so the component
			// overhangs to the left.
			placeRow(target, sizes, rowStart, i, insets.left + hgap + (maxWidth - rowWidth) / 2, y, rowHeight);
			y += rowHeight + vgap;
			rowStart = i;
			rowCount = 0;
			rowWidth = 0;
			rowHeight = 0;
		}
		rowWidth += (rowCount > 0 ? hgap : 0) + d.width;
		rowHeight = Math.max(rowHeight, d.height);
		rowCount++;
	}
	// The last row is always placed. With no visible components this places nothing.
	placeRow(target, sizes, rowStart, count, insets.left + hgap + (maxWidth - rowWidth) / 2, y, rowHeight);
}

/**
 * Places the visible components from start to end - 1 (their sizes are in sizes) in one row.
 */
void placeRow(Container target, Dimension[] sizes, int start, int end, int x, int y, int rowHeight) {
	for (int i = start; i < end; i++) {
		Dimension d = sizes[i];
		if (d == null) continue;
		target.getComponent(i).setBounds(x, y + (rowHeight - d.height) / 2, d.width, d.height);
		x += d.width + hgap;
	}
}

/**
 * The size of all visible components in a single row: the sum of their widths and the largest
 * height, plus the gaps and the target's insets.
 */
Dimension layoutSize(Container target, boolean preferred) {
	int width = 0;
	int height = 0;
	int visible = 0;
	int count = target.getComponentCount();
	for (int i = 0; i < count; i++) {
		Component comp = target.getComponent(i);
		if (!comp.isVisible()) continue;
		Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
		width += (visible++ > 0 ? hgap : 0) + d.width;
		height = Math.max(height, d.height);
	}
	Insets insets = target.getInsets();
	// Measures everything as one row, so it can be wider than what layoutContainer uses after
	// wrapping.
	return new Dimension(width + insets.left + insets.right + 2 * hgap, height + insets.top + insets.bottom + 2 * vgap);
}

public Dimension minimumLayoutSize(Container target) {
	return layoutSize(target, false);
}

public Dimension preferredLayoutSize(Container target) {
	return layoutSize(target, true);
}

public void removeLayoutComponent(Component comp) {
}
}
