package java.awt.event;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Asks the source to paint (PAINT) or update (UPDATE) the area given by its update rectangle.
 */
public class PaintEvent extends ComponentEvent {

	public static final int PAINT = 800;

	public static final int UPDATE = 801;

	private Rectangle updateRect;

	public PaintEvent(Component source, int id, Rectangle updateRect) {
		super(source, id);
		this.updateRect = updateRect;
	}

	public Rectangle getUpdateRect() {
		return updateRect;
	}

	/**
	 * Replaces the area to paint, e.g. by the union of two coalesced repaints.
	 */
	public void setUpdateRect(Rectangle r) {
		// The rectangle is kept, not copied, so a later change to r changes this event's area.
		updateRect = r;
	}
}
