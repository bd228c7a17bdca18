/*
 * Arranges a container's children in a grid of equal cells, filling each row left to right before
 * moving down. A nonzero row count wins: the column count is then derived from the number of
 * children, and the columns setting is used only when rows is zero. layoutContainer divides the
 * space inside the insets, after gaps, evenly among the cells, while minimumLayoutSize and
 * preferredLayoutSize multiply the largest child size by the grid dimensions and add insets and
 * gaps. Children are read from the container on each call, so the add and remove hooks keep no
 * state.
 */
package java.awt;

import java.io.Serializable;

public class GridLayout implements LayoutManager, Serializable {
	static final long serialVersionUID = -7411804673224730901L;

	int rows, cols, hgap, vgap;

	public GridLayout() {
		this(1, 0);
	}

	public GridLayout(int r, int c) {
		this(r, c, 0, 0);
	}

	public GridLayout(int r, int c, int hg, int vg) {
		// Zero means any number for one dimension, so both being zero leaves nothing to size the
		// grid by.
		if (r == 0 && c == 0)
			throw new IllegalArgumentException();
		rows = r;
		cols = c;
		hgap = hg;
		vgap = vg;
	}

	public void addLayoutComponent(String s, Component c) {
	}

	public int getColumns() {
		return cols;
	}

	public int getHgap() {
		return hgap;
	}

	public int getRows() {
		return rows;
	}

	public int getVgap() {
		return vgap;
	}

	public void layoutContainer(final Container parent) {
		int ncom = parent.getComponentCount();
		if (ncom <= 0)
			return;
		Dimension d = parent.getSize();
		int rws, cls;
		if (rows != 0) {
			// Example: 7 children with rows=3 gives ceil(7/3.0)=3 columns; the float division
			// keeps the remainder so the ceiling rounds up instead of truncating.
			cls = (int) Math.ceil((float) ncom / (rws = rows));
		} else {
			rws = (int) Math.ceil((float) ncom / (cls = cols));
		}
		Insets ins = parent.getInsets();
		// Integer division drops leftover pixels, which remain at the right and bottom edges; e.g.
		// width 103, no insets, hgap 5 and 3 columns gives (103-10)/3=31 per cell.
		int w = (d.width - ins.left - ins.right - hgap * (cls - 1)) / cls;
		int h = (d.height - ins.top - ins.bottom - vgap * (rws - 1)) / rws;
		int x, y, cmp = 0;
		x = ins.left;
		y = ins.top;
		// place components row by row, left to right
		for (int r = 0, c = 0; cmp < ncom;) {
			parent.getComponent(cmp).setBounds(x, y, w, h);
			cmp++;
			// After the last column of a row, x returns to the left inset and y moves down one
			// cell plus vgap; the method returns once the last row is complete.
			if (++c < cls)
				x += w + hgap;
			else {
				r++;
				if (r < rws) {
					x = ins.left;
					y += h + vgap;
					c = 0;
				} else
					return;
			}
		}
	}

	/**
	 * minimumLayoutSize method, computes the minimum size of a Container using
	 * this GridLayout.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		int cols_, rws, w, h, maxW, maxH;
		w = 0;
		h = 0;
		maxW = 0;
		maxH = 0;
		Dimension d;
		int ncom = parent.getComponentCount();
		for (int i = 0; i < ncom; i++) {
			d = parent.getComponent(i).getMinimumSize();
			if (d.width > w)
				w = d.width;
			if (d.height > h)
				h = d.height;
		}
		// The grid shape is derived as in layoutContainer, so the reported size matches the cells
		// that layout will make.
		if (rows != 0) {
			cols_ = (int) Math.ceil((float) ncom / (rws = rows));
		} else {
			rws = (int) Math.ceil((float) ncom / (cols_ = cols));
		}
		Insets ins = parent.getInsets();
		// Every cell takes the widest minimum width and tallest minimum height, e.g. 3 columns of
		// width 40 with hgap 5 and side insets 2+2 give 40*3+4+10=134.
		maxW = w * cols_ + ins.left + ins.right + (cols_ - 1) * hgap;
		maxH = h * rws + ins.top + ins.bottom + (rws - 1) * vgap;
		return new Dimension(maxW, maxH);
	}

	/**
	 * preferredLayoutSize method, computes the preferred size of a Container using
	 * this GridLayout.
	 */
	public Dimension preferredLayoutSize(final Container parent) {
		int w, h, maxW, maxH;
		w = 0;
		h = 0;
		maxW = 0;
		maxH = 0;
		Dimension d;
		int ncom = parent.getComponentCount();
		for (int i = 0; i < ncom; i++) {
			d = parent.getComponent(i).getPreferredSize();
			if (d.width > w)
				w = d.width;
			if (d.height > h)
				h = d.height;
		}
		int rws, cols_;
		if (rows != 0) {
			cols_ = (int) Math.ceil((float) ncom / (rws = rows));
		} else {
			rws = (int) Math.ceil((float) ncom / (cols_ = cols));
		}
		Insets ins = parent.getInsets();
		// Same sum as minimumLayoutSize, but over preferred sizes.
		maxW = w * cols_ + ins.left + ins.right + (cols_ - 1) * hgap;
		maxH = h * rws + ins.top + ins.bottom + (rws - 1) * vgap;
		return new Dimension(maxW, maxH);
	}

	public void removeLayoutComponent(Component comp) {
	}

	public void setColumns(int c) {
		// Keeps the constructor's rule that rows and columns cannot both be zero.
		if (c == 0 && rows == 0)
			throw new IllegalArgumentException();
		cols = c;
	}

	public void setHgap(int hg) {
		hgap = hg;
	}

	public void setRows(int r) {
		if (r == 0 && cols == 0)
			throw new IllegalArgumentException();
		rows = r;
	}

	public void setVgap(int vg) {
		vgap = vg;
	}

	public String toString() {
		return getClass().getName() + "[rows=" + getRows() + ",columns=" + getColumns()
			+ ",hgap=" + getHgap() + ",vgap=" + getVgap() + "]";
	}
}
