/*
 * Provides a drop-down list of strings backed by a read-only SWT Combo. pItems always holds the
 * items. The selection lives in selectedIndex while no widget exists and in the Combo once
 * _addNotify creates it; _removeNotify copies it back. Public mutators run their underscore
 * counterpart directly on the display thread, or through syncExec from any other thread, and
 * rethrow exceptions captured there. SWT selection events become ItemEvents in generateAWTEvent,
 * are filtered by isEventEnabled and are delivered to the itemListener chain by processItemEvent.
 */
package java.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;

public class Choice extends Component implements ItemSelectable {

    static final long serialVersionUID = -4075310674757313071L;

    /**
     * The item list behind getItem and getItemCount, kept current whether or not a widget exists;
     * those two methods read it without switching threads.
     */
    Vector pItems = new Vector();

    /**
     * Selection used only while there is no widget, with -1 meaning none; while a widget exists
     * the Combo holds the selection and this field is refreshed only by _removeNotify.
     */
    int selectedIndex = -1;

    /**
     * Multicaster chain of item listeners; it is transient, so writeObject saves it separately.
     */
    transient ItemListener itemListener;

    public Choice() {
    }

    public void add(String item) {
        addItem(item);
    }

    /**
     * The first item added to a Choice with nothing selected becomes selected at index 0, both
     * with a widget and without one.
     */
    void _add(String item) {
        pItems.addElement(item);
        if ( widget != null ) {
            Combo combo = (Combo) widget;
            combo.add(item);
            if ( combo.getSelectionIndex() == -1 )
                combo.select(0);
        } else if ( selectedIndex == -1 )
            selectedIndex = 0;
    }

    /**
     * The null check runs before any thread switch, so the exception is thrown in the caller's
     * thread.
     */
    public void addItem(final String item) {
        if ( item == null )
            throw new NullPointerException("cannot add null item to Choice");
        if ( !isDisplayThread() ) {
            syncExec(new Runnable() {
                public void run() {
                    _add(item);
                }

            });
            return;
        }
        _add(item);
    }

    /**
     * Registers the listener through addEventListener and also chains it into itemListener, which
     * processItemEvent calls.
     */
    public synchronized void addItemListener(ItemListener l) {
        addEventListener(l);
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    /**
     * Creates the Combo only once, then replays pItems into it and restores the selection, using 0
     * when selectedIndex is -1; for example, items a, b, c with selectedIndex 2 leave "c"
     * selected.
     */
    void _addNotify() {
        if ( widget != null )
            return;
        Combo combo = new Combo((org.eclipse.swt.widgets.Composite) getNativeParent().widget, widgetStyle());
        widget = combo;
        // An unset background takes the new widget's own colour.
        if ( background == null )
            background = new Color(widget.getBackground());
        super._addNotify();
        if ( !pItems.isEmpty() ) {
            int j = pItems.size();
            for ( int i = 0; i < j; i++ )
                combo.add((String) pItems.elementAt(i));
            combo.select(selectedIndex != -1 ? selectedIndex : 0);
        }
    }

    void addSWTListeners() {
        super.addSWTListeners();
        // Selection is handled in generateAWTEvent.
        widget.addListener(SWT.Selection, Component.swtListener);
    }

    String classNonlocalizedName() {
        return "choice";
    }

    public int countItems() {
        return getItemCount();
    }

    /**
     * Turns an SWT selection into a SELECTED ItemEvent that carries the selected string; a
     * selection index of -1 posts nothing, and other event types go to the superclass.
     */
    void generateAWTEvent(org.eclipse.swt.widgets.Event event) {
        switch (event.type) {
        case SWT.Selection:
            Combo combo = (Combo) widget;
            int index = combo.getSelectionIndex();
            if ( index == -1 )
                break;
            postEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, combo.getItem(index), ItemEvent.SELECTED));
            break;

        default:
            super.generateAWTEvent(event);
            break;
        }
    }

    /**
     * Reads pItems directly, so an index out of range throws the Vector's
     * ArrayIndexOutOfBoundsException.
     */
    public String getItem(int index) {
        return (String) pItems.elementAt(index);
    }

    public int getItemCount() {
        return pItems.size();
    }

    public int getSelectedIndex() {
        if ( !isDisplayThread() ) {
            // One-element array that carries the value out of the runnable, because the anonymous
            // class can only capture final locals.
            final int result[] = new int[1];
            syncExec(new Runnable() {
                public void run() {
                    result[0] = _getSelectedIndex();
                }

            });
            return result[0];
        } else {
            return _getSelectedIndex();
        }
    }

    /**
     * Answers from the Combo while a widget exists, otherwise from the saved field.
     */
    int _getSelectedIndex() {
        if ( widget == null )
            return selectedIndex;
        else
            return ((Combo) widget).getSelectionIndex();
    }

    /**
     * A negative index, meaning no selection, gives null.
     */
    public String getSelectedItem() {
        int index = getSelectedIndex();
        if ( index < 0 )
            return null;
        else
            return getItem(index);
    }

    /**
     * Returns a one-element array holding the selected string, or null when nothing is selected.
     */
    public Object[] getSelectedObjects() {
        String s = getSelectedItem();
        if ( s != null )
            return (new String[] { s });
        else
            return null;
    }

    /**
     * Arguments are checked in the caller's thread; an index past the end is not rejected but
     * clamped in _insert.
     */
    public void insert(final String item, final int index) {
        if ( index < 0 )
            throw new IllegalArgumentException();
        if ( item == null )
            throw new NullPointerException("cannot add null item to Choice");
        if ( !isDisplayThread() ) {
            syncExec(new Runnable() {
                public void run() {
                    _insert(item, index);
                }

            });
            return;
        } else {
            _insert(item, index);
            return;
        }
    }

    /**
     * An index past the end is clamped, so inserting at 10 into 3 items appends at 3. Without a
     * widget, inserting at or before the selection resets it to 0 (selected 2, insert at 1,
     * selection 0), and inserting into a Choice with nothing selected selects the new item.
     */
    void _insert(String item, int index) {
        if ( index > getItemCount() )
            index = getItemCount();
        pItems.insertElementAt(item, index);
        if ( widget != null ) {
            // The selection is read before the Combo insert shifts the positions.
            int sel = _getSelectedIndex();
            ((Combo) widget).add(item, index);
            // Inserting at or before the selection, or into an empty Choice, resets it to the
            // first item.
            if ( index <= sel || sel == -1 )
                _select(0);
        } else if ( index <= selectedIndex )
            selectedIndex = 0;
        else if ( selectedIndex == -1 )
            selectedIndex = index;
    }

    boolean isEventEnabled(AWTEvent e) {
        if ( e instanceof ItemEvent ) {
            // ItemEvents pass if ITEM_EVENT_MASK is enabled or a listener is registered.
            if ( (eventMask & AWTEvent.ITEM_EVENT_MASK) == 0L && itemListener == null )
                return false;
            else
                return true;
        } else {
            return super.isEventEnabled(e);
        }
    }

    boolean isFocusTraversableImpl() {
        return true;
    }

    boolean _isLightweight() {
        return false;
    }

    boolean _isOpaque() {
        return true;
    }

    protected String paramString() {
        return super.paramString() + ",selected=" + getSelectedItem();
    }

    /**
     * Sends ItemEvents to processItemEvent and everything else to the superclass.
     */
    protected void processEvent(AWTEvent e) {
        if ( e instanceof ItemEvent )
            processItemEvent((ItemEvent) e);
        else
            super.processEvent(e);
    }

    /**
     * Returns when no listener is registered; otherwise passes on ITEM_STATE_CHANGED events, and a
     * null event as well.
     */
    protected void processItemEvent(ItemEvent e) {
        if ( itemListener == null )
            return;
        if ( e == null || e.getID() == ItemEvent.ITEM_STATE_CHANGED )
            itemListener.itemStateChanged(e);
        return;
    }

    public void remove(final int index) {
        if ( !isDisplayThread() ) {
            // Holds an exception caught on the display thread so that it can be rethrown in the
            // calling thread.
            final ArrayIndexOutOfBoundsException ex[] = new ArrayIndexOutOfBoundsException[1];
            syncExec(new Runnable() {
                public void run() {
                    try {
                        _remove(index);
                    } catch ( ArrayIndexOutOfBoundsException e ) {
                        ex[0] = e;
                    }
                }

            });
            if ( ex[0] != null )
                throw ex[0];
        } else {
            _remove(index);
        }
    }

    /**
     * Valid indexes run from 0 to count-1. Without a widget: emptying the list sets -1, removing
     * the selected item selects 0, and removing an earlier item shifts the selection down
     * (selected 3, remove 1, selection 2). With a widget, removing the selected item selects 0 if
     * any items remain.
     */
    void _remove(int index) {
        if ( index < 0 || index >= getItemCount() )
            throw new ArrayIndexOutOfBoundsException();
        pItems.removeElementAt(index);
        if ( widget != null ) {
            // Read before the Combo removal, so it can be compared with the removed index.
            int sel = _getSelectedIndex();
            ((Combo) widget).remove(index);
            if ( sel == index && getItemCount() > 0 )
                ((Combo) widget).select(0);
        } else if ( getItemCount() == 0 )
            selectedIndex = -1;
        else if ( selectedIndex == index )
            selectedIndex = 0;
        else if ( index <= selectedIndex )
            selectedIndex--;
    }

    public void remove(String item) {
        // Matches with equals and removes only the first occurrence; an unknown item throws
        // IllegalArgumentException.
        int i = pItems.indexOf(item);
        if ( i == -1 )
            throw new IllegalArgumentException();
        remove(i);
    }

    public void removeAll() {
        if ( !isDisplayThread() ) {
            syncExec(new Runnable() {
                public void run() {
                    _removeAll();
                }

            });
            return;
        } else {
            _removeAll();
            return;
        }
    }

    void _removeAll() {
        // Replaces the Vector rather than clearing it.
        pItems = new Vector();
        if ( widget != null )
            ((Combo) widget).removeAll();
        else
            selectedIndex = -1;
    }

    public synchronized void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    /**
     * Saves the Combo's selection into selectedIndex before the widget goes away, so that a later
     * _addNotify can restore it.
     */
    void _removeNotify() {
        if ( widget == null )
            return;
        selectedIndex = ((Combo) widget).getSelectionIndex();
        super._removeNotify();
    }

    public void select(final int index) {
        if ( !isDisplayThread() ) {
            // Carries an exception from the display thread back to the caller, as in remove.
            final IllegalArgumentException ex[] = new IllegalArgumentException[1];
            syncExec(new Runnable() {
                public void run() {
                    try {
                        _select(index);
                    } catch ( IllegalArgumentException e ) {
                        ex[0] = e;
                    }
                }

            });
            if ( ex[0] != null )
                throw ex[0];
        } else {
            _select(index);
        }
    }

    /**
     * Valid indexes run from 0 to count-1, so an empty Choice rejects every index.
     */
    void _select(int index) {
        if ( index < 0 )
            throw new IllegalArgumentException("illegal Choice item position: " + index);
        if ( index >= getItemCount() )
            throw new IllegalArgumentException("illegal Choice item position: " + index);
        if ( widget != null )
            ((Combo) widget).select(index);
        else
            selectedIndex = index;
    }

    public void select(String item) {
        // An item not found leaves the selection unchanged, with no exception.
        int i = pItems.indexOf(item);
        if ( i != -1 )
            select(i);
    }

    int widgetStyle() {
        // Adds drop-down and read-only styles, so the user can pick items but not type text.
        return super.widgetStyle() | SWT.DROP_DOWN | SWT.READ_ONLY;
    }

    /**
     * Writes the listener chain under the key "itemL", then a null that ends the loop in
     * readObject.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        AWTEventMulticaster.save(s, "itemL", itemListener);
        s.writeObject(null);
    }

    /**
     * Reads key and listener pairs until a null key; only "itemL" entries are registered again,
     * and any others are read and dropped.
     */
    private void readObject(ObjectInputStream s) throws IOException,
            ClassNotFoundException {
        s.defaultReadObject();
        Object keyOrNull = null;
        while ( null != (keyOrNull = s.readObject()) ) {
            String key = (String) keyOrNull;
            Object listenerOrNull = s.readObject();
            if ( key.equals("itemL") )
                addItemListener((ItemListener) listenerOrNull);
        }
    }

    private int choiceSerializedDataVersion;
}
