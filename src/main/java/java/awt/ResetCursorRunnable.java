/*
 * Copies the current cursor of compCursor onto the native widget of the event's source, or clears
 * that widget's cursor when compCursor has none.
 */
package java.awt;

final class ResetCursorRunnable implements Runnable {
    ResetCursorRunnable(ResetCursorEvent event) {
        this.event = event;
    }

    final ResetCursorEvent event;

    public void run() {
        Component comp = (Component) event.getSource();
        Cursor cursor = event.compCursor.getCursor();
        // Without a native widget there is nothing to update, so the cursor is left unapplied.
        if ( comp.widget != null )
            comp.widget.setCursor(cursor == null ? null : cursor
                    .getSWTCursor());
    }

}
