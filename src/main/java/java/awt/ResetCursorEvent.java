/*
 * An active event whose dispatch applies compCursor's cursor to the source component's widget, by
 * running a ResetCursorRunnable through owner.syncExec.
 */
package java.awt;

class ResetCursorEvent extends AWTEvent implements ActiveEvent {

    Component compCursor;

    final Component owner;

    public ResetCursorEvent(Component owner, Object target, int id,
            Component compCursor) {
        super(target, id);
        this.owner = owner;
        this.compCursor = compCursor;
    }

    public void dispatch() {
        owner.syncExec(new ResetCursorRunnable(this));
    }
}
