package java.awt.event;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;

public class ComponentEvent extends AWTEvent {


    static final long serialVersionUID = 8101406823902992965L;

  /**
   * IDs range from COMPONENT_FIRST to COMPONENT_LAST, 100 to 103, and MOVED shares the value of
   * FIRST.
   */
  public static final int COMPONENT_MOVED      = 100; /** the move event */
  public static final int COMPONENT_FIRST = 100;
  public static final int COMPONENT_RESIZED = 101; /** the resize event */
  public static final int COMPONENT_SHOWN     = 102; /** the show event */
  public static final int COMPONENT_HIDDEN = 103; /** the hide event */
  public static final int COMPONENT_LAST = 103;
  
  public ComponentEvent(Component fSource, int fID) {
    super(fSource, fID);
  }

  /**
   * Returns the component that originated this event.
   */
  public Component getComponent() {
    return (Component) getSource();
  }

  /**
   * Returns a string of the parameters of this <code>ComponentEvent</code>.
   * It is meant for debugging only; its content and format may differ
   * between implementations and it may be empty.
   * @return  a String
   */
  public String paramString() {
    StringBuffer buf = new StringBuffer(super.paramString());

    int id = getID();
    // IDs outside the four known ones add no name text.
    switch (id) {
      case COMPONENT_MOVED:
        buf.append("COMPONENT_MOVED");
        break;
      case COMPONENT_RESIZED:
        buf.append("COMPONENT_RESIZED");
        break;
      case COMPONENT_SHOWN:
        buf.append("COMPONENT_SHOWN");
        break;
      case COMPONENT_HIDDEN:
        buf.append("COMPONENT_HIDDEN");
        break;
      default:
    }
    // Only move and resize events append current bounds, e.g. " (10,20 300x200)". The bounds are
    // read when this is called, not when the event was created.
    if (id == COMPONENT_MOVED || id == COMPONENT_RESIZED) {
      Rectangle bounds = getComponent().getBounds();
      buf.append(" (").append(bounds.x).append(',').append(bounds.y).append(' ')
          .append(bounds.width).append('x').append(bounds.height).append(')');
    }
    return buf.toString();
  }

}
