package java.awt;

/**
 * Dispatched from the event queue. It applies compCursor's cursor to the source's widget on the
 * display thread.
 */
class ResetCursorEvent extends AWTEvent implements ActiveEvent {

    Component compCursor;

    final Component owner;

    public ResetCursorEvent(Component owner, Object target, int id,
            Component target_) {
        super(target, id);
        this.owner = owner;
        compCursor = target_;
    }

    public void dispatch() {
        owner.syncExec(new ResetCursorRunnable(this));
    }
}
