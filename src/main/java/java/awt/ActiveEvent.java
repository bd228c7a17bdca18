package java.awt;

/**
 * An event that dispatches itself: the event queue calls <code>dispatch()</code>
 * instead of delivering it to its source.
 */
public interface ActiveEvent {

/**
 * Performs what the event stands for.
 */
public void dispatch();
}
