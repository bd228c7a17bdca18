/*
 * Maps the cursor type codes 0..13 to SWT cursors. A static initializer builds one shared SWT
 * cursor per type on the toolkit's display, leaving the default type's entry null, plus one shared
 * Cursor per type that getPredefinedCursor hands out. An instance returns its own SWT cursor when
 * one is set and otherwise the shared one for its type; finalize disposes only the instance's own
 * cursor, on the display thread.
 */
package java.awt;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class Cursor implements Serializable {

	static final long serialVersionUID = 8028237497568985504L;

	/**
	 * Always within 0..13 because the constructor rejects any other value.
	 */
	int type;

	/**
	 * Transient, so a deserialized instance falls back to the shared cursor for its type.
	 */
	transient org.eclipse.swt.graphics.Cursor cursor;

	public static final int DEFAULT_CURSOR = 0;

	public static final int CROSSHAIR_CURSOR = 1;

	public static final int TEXT_CURSOR = 2;

	public static final int WAIT_CURSOR = 3;

	public static final int SW_RESIZE_CURSOR = 4;

	public static final int SE_RESIZE_CURSOR = 5;

	public static final int NW_RESIZE_CURSOR = 6;

	public static final int NE_RESIZE_CURSOR = 7;

	public static final int N_RESIZE_CURSOR = 8;

	public static final int S_RESIZE_CURSOR = 9;

	public static final int W_RESIZE_CURSOR = 10;

	public static final int E_RESIZE_CURSOR = 11;

	public static final int HAND_CURSOR = 12;

	public static final int MOVE_CURSOR = 13;

	protected static Cursor predefined[];

	/**
	 * Indexed by type code; the DEFAULT_CURSOR slot stays null, so getSWTCursor returns null for
	 * the default type.
	 */
	static org.eclipse.swt.graphics.Cursor[] cursors;

	static {
		Display display = BBToolkit.getSwtDisplay();
		cursors = new org.eclipse.swt.graphics.Cursor[14];
		cursors[DEFAULT_CURSOR] = null;
		cursors[CROSSHAIR_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_CROSS);
		cursors[TEXT_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_IBEAM);
		cursors[WAIT_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_WAIT);
		cursors[SW_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZESW);
		cursors[SE_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZESE);
		cursors[NW_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZENW);
		cursors[NE_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZENE);
		cursors[N_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZEN);
		cursors[S_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZES);
		cursors[W_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZEW);
		cursors[E_RESIZE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZEE);
		cursors[HAND_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_HAND);
		cursors[MOVE_CURSOR] = new org.eclipse.swt.graphics.Cursor(display, SWT.CURSOR_SIZEALL);
		predefined = new Cursor[14];
		for (int i = 0; i <= 13; i++)
			predefined[i] = new Cursor(i);

	}

	public static Cursor getDefaultCursor() {
		return getPredefinedCursor(DEFAULT_CURSOR);
	}

	/**
	 * Returns the shared instance, so repeated calls with the same type give the same object.
	 */
	public static Cursor getPredefinedCursor(int type) {
		if (type < 0 || type > 13)
			throw new IllegalArgumentException();
		else
			return predefined[type];
	}

	public Cursor(int type) {
		if (type < 0 || type > 13)
			throw new IllegalArgumentException("illegal cursor type");
		this.type = type;
	}

	/**
	 * Disposal is queued on the event queue and then run synchronously on the display thread
	 * through the toolkit; the field is nulled after disposing.
	 */
	protected void finalize() throws Throwable {
		if (cursor == null) {
			return;
		} else {
			EventQueue.invokeLater(new Runnable() {

				public void run() {
					BBToolkit.syncExec(new Runnable() {

						public void run() {
							cursor.dispose();
							cursor = null;
						}
					});
				}
			});
			return;
		}
	}

	/**
	 * Out-of-range codes fall through to the generic name.
	 */
	String getCursorName(int type) {
		switch (type) {
		case DEFAULT_CURSOR:
			return "Default Cursor";

		case CROSSHAIR_CURSOR:
			return "Crosshair Cursor";

		case TEXT_CURSOR:
			return "Text Cursor";

		case WAIT_CURSOR:
			return "Wait Cursor";

		case SW_RESIZE_CURSOR:
			return "Southwest Resize Cursor";

		case SE_RESIZE_CURSOR:
			return "Southeast Resize Cursor";

		case NW_RESIZE_CURSOR:
			return "Northwest Resize Cursor";

		case NE_RESIZE_CURSOR:
			return "Northeast Resize Cursor";

		case N_RESIZE_CURSOR:
			return "North Resize Cursor";

		case S_RESIZE_CURSOR:
			return "South Resize Cursor";

		case W_RESIZE_CURSOR:
			return "West Resize Cursor";

		case E_RESIZE_CURSOR:
			return "East Resize Cursor";

		case HAND_CURSOR:
			return "Hand Cursor";

		case MOVE_CURSOR:
			return "Move Cursor";
		}
		return "unknown cursor";
	}

	/**
	 * An instance's own cursor, when set, takes precedence over the shared one for its type.
	 */
	org.eclipse.swt.graphics.Cursor getSWTCursor() {
		if (cursor == null)
			return cursors[type];
		else
			return cursor;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return getClass().getName() + "[" + getCursorName(getType()) + "]";
	}
}
