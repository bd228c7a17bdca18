package java.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * AWT List backed by an SWT List widget. The items vector always mirrors the widget's items. While
 * no widget exists, the selection is kept in selected and pushed to the widget when it is created.
 */
public class List extends Component implements ItemSelectable {
	static final long serialVersionUID = -3304312411574666869L;

	private static final int DefaultMinRows = 4;

	Vector items; // String
	/**
	 * Holds the selection only while there is no widget; null means nothing selected. It is
	 * cleared once applied in _addNotify, and refilled from the widget in _removeNotify.
	 */
	int[] selected;
	boolean multipleMode;

	int rows;
	int visibleIndex;
	transient ItemListener itemListener;
	transient ActionListener actionListener;
	private int listSerializedDataVersion;

	public List() {
		this(0);
	}

	public List(int rows) {
		// A row count of 0 becomes DefaultMinRows. Negative counts are kept as given, and the size
		// getters use 4 rows for them.
		this(rows == 0 ? DefaultMinRows : rows, false);
	}

	public List(int rows, boolean multipleMode) {
		this.rows = rows == 0 ? DefaultMinRows : rows;
		this.multipleMode = multipleMode;
		// -1 until makeVisible is called.
		visibleIndex = -1;
		items = new Vector();
	}

	public void add(String item) {
		// Off the display thread, the body runs synchronously on it through syncExec, so the
		// widget is only touched from the display thread. The other public methods follow the same
		// pattern.
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_add(item);
				}
			});
			return;
		}
		_add(item);
	}

	void _add(String item) {
		// A null item is stored as an empty string in both the vector and the widget, so the two
		// stay in step.
		items.addElement(item == null ? "" : item);
		if (widget != null)
			((org.eclipse.swt.widgets.List) widget)
					.add(item == null ? "" : item);
	}

	/**
	 * Adds an item to the list at the specified position.
	 * 
	 * @param item
	 *            the item to be added
	 * @param position
	 *            the position at which to add the item
	 * 
	 */
	public void add(final String item, final int position) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_add(item, position);
				}
			});
			return;
		}
		_add(item, position);
	}

	void _add(String item, int position) {
		// For example, with 3 items, position -1 or 5 inserts at index 3.
		if (position < 0 || position > getItemCount())
			position = getItemCount(); // out-of-range positions append
		items.insertElementAt(item == null ? "" : item, position);
		if (widget != null)
			((org.eclipse.swt.widgets.List) widget).add(item == null ? ""
					: item, position);
	}

	/**
	 * Adds the specified action listener to receive action events from this
	 * list.
	 * 
	 * The action listener will receive an action event when the user selects an
	 * item from the list.
	 * 
	 * 
	 * @param actionListener
	 *            the action listener
	 * 
	 */
	public synchronized void addActionListener(ActionListener actionListener) {
		// The listener is registered with the component's event system and added to the
		// multicaster. isEventEnabled checks the multicaster for null.
		addEventListener(actionListener);
		this.actionListener = AWTEventMulticaster.add(this.actionListener, actionListener);
	}

	/**
	 * Adds the item to the list.
	 * 
	 * @param item
	 *            the item to be added.
	 *  
	 */
	public void addItem(String item) {
		add(item);
	}

	/**
	 * Adds an item to the list at the specified position.
	 * 
	 * @param item
	 *            the item to be added
	 * @param position
	 *            the position at which to add the item
	 *  
	 */
	public synchronized void addItem(String item, int position) {
		add(item, position);
	}

	/**
	 * Adds the specified item listener to receive item events from this list.
	 * 
	 * The item listener will receive an item event when an item is selected or
	 * deselected.
	 * 
	 * 
	 * @param itemListener
	 *            the item listener
	 * 
	 */
	public synchronized void addItemListener(ItemListener itemListener) {
		addEventListener(itemListener);
		this.itemListener = AWTEventMulticaster.add(this.itemListener, itemListener);
	}

	void _addNotify() {
		if (widget != null)
			return;
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(
				(org.eclipse.swt.widgets.Composite) getNativeParent().widget,
				widgetStyle());
		widget = list;

		// The background is taken from the new widget only when none has been set.
		if (background == null) {
			background = new Color(widget.getBackground());
		}

		super._addNotify();

		// Replays the items stored while there was no widget, then the pending selection. Clearing
		// selected afterwards leaves the widget as the only holder of selection state.
		int size = items.size();
		for (int i = 0; i < size; i++)
			list.add((String) items.elementAt(i));
		if (selected != null) {
			list.select(selected);
			selected = null;
		}
	}

	/**
	 * Selection becomes an ItemEvent and DefaultSelection an ActionEvent in generateAWTEvent.
	 */
	void addSWTListeners() {
		super.addSWTListeners();
		widget.addListener(SWT.Selection, swtListener);
		widget.addListener(SWT.DefaultSelection, swtListener);
	}

	public boolean allowsMultipleSelections() {
		return isMultipleMode();
	}

	String classNonlocalizedName() {
		return "list"; // $NON-NLS-1$
	}

	/**
	 * Removes all the items - leaving the list empty.
	 *  
	 */
	public synchronized void clear() {
		removeAll();
	}

	/**
	 * Returns the number of items in the list.
	 *  
	 */
	public int countItems() {
		return getItemCount();
	}

	/**
	 * Delete the item at index position.
	 * 
	 * @param position
	 *            The position of the item to be deleted
	 * 
	 * @exception ArrayIndexOutOfBoundsException
	 *                If position is out of range.
	 *  
	 */
	public void delItem(int position) {
		remove(position);
	}

	/**
	 * Deletes the items in the list from positions from through to (including
	 * the items at both positions).
	 * 
	 * @param from
	 *            The index of the first items to be deleted
	 * @param to
	 *            The index of the last item to be deleted
	 * 
	 * @exception ArrayIndexOutOfBoundsException
	 *                If either position is out of range.
	 *  
	 */
	public synchronized void delItems(final int from, final int to) {
		// Bounds are checked on the calling thread, so the exception reaches the caller instead of
		// being raised inside syncExec.
		if (from < 0 || to < 0 || from >= items.size() || to >= items.size())
			throw new ArrayIndexOutOfBoundsException();
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_delItems(from, to);
				}
			});
			return;
		}
		_delItems(from, to);
	}

	void _delItems(int from, int to) {
		// Removes from the end back to from so the lower indices stay valid. For example, from=1,
		// to=3 removes 3, then 2, then 1.
		for (int i = to; i >= from; i--)
			items.removeElementAt(i);
		if (widget != null)
			((org.eclipse.swt.widgets.List) widget).remove(from, to);
	}

	/**
	 * Deselect the item at the specified index
	 * 
	 * @param position
	 *            the position of the item to be deselected.
	 */
	public synchronized void deselect(final int position) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_deselect(position);
				}
			});
			return;
		}
		_deselect(position);
	}

	/**
	 * Without a widget, multiple mode drops the matching pending index. Single mode clears the
	 * selection only when the stored index matches.
	 */
	void _deselect(int position) {
		if (widget == null) {
			if (selected == null)
				return;
			if (isMultipleMode()) {
				int size = selected.length;
				for (int i = size - 1; i >= 0; i--) {
					if (selected[i] == position) {
						// Copies around slot i. For example, {2, 5, 7} with position 5 becomes {2,
						// 7}.
						int[] newSelected = new int[size - 1];
						System.arraycopy(selected, 0, newSelected, 0, i);
						System.arraycopy(selected, i + 1, newSelected, i, size
								- i - 1);
						selected = newSelected;
						return;
					}
				}
			} else if (selected[0] == position)
				selected = null;
		} else if (isMultipleMode())
			((org.eclipse.swt.widgets.List) widget).deselect(position);
		else if (((org.eclipse.swt.widgets.List) widget).isSelected(position))
			((org.eclipse.swt.widgets.List) widget).deselectAll();
	}

	void generateAWTEvent(org.eclipse.swt.widgets.Event e) {
		org.eclipse.swt.widgets.List swtList = (org.eclipse.swt.widgets.List) widget;
		int selectedIndex;

		switch (e.type) {
		case SWT.Selection:
			// Reports the focus item, as SELECTED or DESELECTED according to its current state. No
			// event is posted when there is no focus item.
			if ((selectedIndex = swtList.getFocusIndex()) < 0)
				return;
			postEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
					new Integer(selectedIndex),
					(swtList.isSelected(selectedIndex)) ? ItemEvent.SELECTED
							: ItemEvent.DESELECTED));
			break;
		case SWT.DefaultSelection:
			// The action command is the text of the first selected item. No event is posted when
			// nothing is selected.
			if ((selectedIndex = swtList.getSelectionIndex()) < 0)
				return;
			postEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					swtList.getItem(selectedIndex), modifiersFrom(e)));
			break;
		default:
			super.generateAWTEvent(e);
		}
	}

	/**
	 * Gets the item at the specified index.
	 * 
	 * @param position
	 *            The position of the item
	 * 
	 * @return the item at the specified position
	 * 
	 * @exception ArrayIndexOutOfBoundsException
	 *                Thrown if position is out of range
	 * 
	 */
	public String getItem(int position) {
		if (position < 0 || position > getItemCount())
			throw new ArrayIndexOutOfBoundsException();
		return (String) items.elementAt(position);
	}

	/**
	 * Gets the number of items in this list.
	 * 
	 * @return the number of items in the list.
	 * 
	 */
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Returns the items of the list.
	 * 
	 * @return the items of the list.
	 *  
	 */
	public synchronized String[] getItems() {
		// Returns a new array, so changes to it do not affect the list.
		String[] result = new String[items.size()];
		items.copyInto(result);
		return result;
	}

	/**
	 * <p>
	 * Returns this component's minimum size.
	 * </p>
	 * 
	 * <p>
	 * The minimum size is wide enough for the widest item and tall enough for
	 * getRows() rows (4 rows if that is not positive).
	 * </p>
	 * 
	 * @return this component's overall minimum size.
	 */
	public Dimension getMinimumSize() {
		int rows = getRows();
		if (rows <= 0)
			rows = List.DefaultMinRows;
		return getMinimumSize(rows);
	}

	/**
	 * <p>
	 * Returns this component's minimum size as if it had the specified number
	 * of rows.
	 * </p>
	 * 
	 * <p>
	 * The minimum size is wide enough for the widest item and tall enough for
	 * the given number of rows.
	 * </p>
	 * 
	 * @param rows
	 *            the number of rows.
	 * @return this component's overall minimum size.
	 */
	public Dimension getMinimumSize(final int rows) {
		if (!isDisplayThread()) {
			final Dimension[] result = new Dimension[1];
			syncExec(new Runnable() {
				public void run() {
					result[0] = _getMinimumSize(rows);
				}
			});
			return result[0];
		}
		return _getMinimumSize(rows);
	}

	/**
	 * Without a widget the current size is returned unchanged. Width is the widest item in the
	 * current font, but no less than _getMinimumSize().width. Height is rows times item height,
	 * plus the 0x0 computeSize allowance, less the horizontal scrollbar height. For example, 4
	 * rows of 15, allowance 4 and scrollbar 17 give 4 + 60 - 17 = 47.
	 */
	Dimension _getMinimumSize(int rows) {
		if (widget == null)
			return getSize();
		int width = 0;
		int height = 0;

		org.eclipse.swt.graphics.Point insetSize = widget.computeSize(0, 0);
		org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) widget;
		int sbBufferY = 0;
		ScrollBar hsb = list.getHorizontalBar();
		sbBufferY = hsb == null ? 0 : hsb.getSize().y;

		FontMetrics fm = BBFontMetrics.createFromFont(getFont());
		String[] items;
		items = list.getItems();
		for (int i = 0; i < items.length; i++) {
			width = Math.max(width, fm.stringWidth(items[i]));
		}
		width = Math.max(width, _getMinimumSize().width);

		try {
			// If the item height cannot be computed, a row height of 12 pixels is assumed.
			height = rows * list.getItemHeight();
		} catch (ArithmeticException ae) {
			// fall back to a fixed row height
			height = rows * 12;
		}
		return new Dimension(insetSize.x + width,
				insetSize.y + height - sbBufferY);
	}

	/**
	 * <p>
	 * Returns this component's preferred size.
	 * </p>
	 * 
	 * <p>
	 * The preferred size is the minimum size for getRows() rows (4 rows if
	 * that is not positive).
	 * </p>
	 * 
	 * @return this component's overall preferred size.
	 */
	public Dimension getPreferredSize() {
		// these are by the rows specification.
		int rows = getRows();
		if (rows <= 0)
			rows = List.DefaultMinRows;
		return getPreferredSize(rows);
	}

	/**
	 * <p>
	 * Returns this component's preferred size as if it had the specified number
	 * of rows.
	 * </p>
	 * 
	 * <p>
	 * The preferred size is the same as the minimum size for that number of
	 * rows.
	 * </p>
	 * 
	 * @param rows
	 *            the number of rows.
	 * @return this component's overall preferred size.
	 */
	public Dimension getPreferredSize(int rows) {
		return getMinimumSize(rows);
	}

	/**
	 * Gets the number of visible lines in this list.
	 * 
	 * @return the number of visible lines in this list
	 * 
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Gets the index of the selected item on this list. Return -1 if no item
	 * or more than one item is currently selected.
	 * 
	 * @return the index of the currently selected item.
	 */
	public synchronized int getSelectedIndex() {
		if (!isDisplayThread()) {
			final int[] result = new int[1];
			syncExec(new Runnable() {
				public void run() {
					result[0] = _getSelectedIndex();
				}
			});
			return result[0];
		}
		return _getSelectedIndex();
	}

	/**
	 * Without a widget, returns -1 when nothing is pending, or in multiple mode unless exactly one
	 * index is pending; otherwise the first pending index. With a widget in multiple mode, returns
	 * -1 unless exactly one item is selected.
	 */
	int _getSelectedIndex() {
		if (widget == null) {
			if (selected == null)
				return -1;
			if (isMultipleMode() && selected.length != 1)
				return -1;
			return selected[0];
		}
		org.eclipse.swt.widgets.List l = (org.eclipse.swt.widgets.List) widget;
		if (isMultipleMode()) {
			return l.getSelectionCount() == 1 ? l.getSelectionIndices()[0] : -1;
		}
		return l.getSelectionIndex();
	}

	/**
	 * Gets the selected indexes on the list
	 * 
	 * @return an array of the selected indexes.
	 * 
	 */
	public synchronized int[] getSelectedIndexes() {
		if (!isDisplayThread()) {
			final int[][] result = new int[1][];
			syncExec(new Runnable() {
				public void run() {
					result[0] = _getSelectedIndexes();
				}
			});
			return result[0];
		}
		return _getSelectedIndexes();
	}

	int[] _getSelectedIndexes() {
		if (widget == null) {
			if (selected == null)
				return new int[0];
			// Returns a copy, so callers cannot change the pending selection.
			return selected.clone();
		}
		return ((org.eclipse.swt.widgets.List) widget).getSelectionIndices();
	}

	/**
	 * Gets the selected item on this list
	 * 
	 * @return the selected item on the list
	 * 
	 */
	public synchronized String getSelectedItem() {
		int position = getSelectedIndex();
		return position < 0 ? null : getItem(position);
	}

	/**
	 * Gets the selected items on this list
	 * 
	 * @return an array of the selected items.
	 * 
	 */
	public synchronized String[] getSelectedItems() {
		int[] selectedIndices = getSelectedIndexes();
		int size = selectedIndices.length;
		String[] selectedItems = new String[size];
		for (int i = 0; i < size; i++)
			selectedItems[i] = (String) items.elementAt(selectedIndices[i]);
		return selectedItems;
	}

	/**
	 * Gets the selected items on this list. If there are no selected items then
	 * a zero length array is returned.
	 * 
	 * @return an array of selected items.
	 */
	public Object[] getSelectedObjects() {
		return getSelectedItems();
	}

	/**
	 * Gets the index of the item to be made visible
	 * 
	 * @return the index of the item to be made visible on the screen.
	 *  
	 */
	public int getVisibleIndex() {
		return visibleIndex;
	}

	/**
	 * Item and action events are delivered when their mask bit is set or a listener is registered.
	 */
	boolean isEventEnabled(AWTEvent awtEvent) {
		if (awtEvent instanceof ItemEvent) {
			if ((eventMask & AWTEvent.ITEM_EVENT_MASK) != 0
					|| itemListener != null)
				return true;
			return false;
		}
		if (awtEvent instanceof ActionEvent) {
			if ((eventMask & AWTEvent.ACTION_EVENT_MASK) != 0
					|| actionListener != null)
				return true;
			return false;
		}
		return super.isEventEnabled(awtEvent);
	}

	boolean isFocusTraversableImpl() {
		return true;
	}

	/**
	 * Returns true if the item is selected
	 * 
	 * @param position
	 *            The index of the item to be checked
	 * 
	 * @return whether the item is selected or not
	 *  
	 */
	public boolean isIndexSelected(int position) {
		int[] selectedIndexes = getSelectedIndexes();
		int size = selectedIndexes.length;
		for (int i = 0; i < size; i++) {
			if (selectedIndexes[i] == position)
				return true;
		}
		return false;
	}

	boolean _isLightweight() {
		return false;
	}

	/**
	 * Returns true if this list allows multiple selections
	 * 
	 * @return TRUE if the list allows multiple selections false otherwise
	 */
	public boolean isMultipleMode() {
		return multipleMode;
	}

	boolean _isOpaque() {
		return true;
	}

	/**
	 * Returns whether the item identified by the <code>position</code> is
	 * currently selected.
	 * 
	 * @return true if the item is selected, false otherwise
	 * 
	 */
	public boolean isSelected(int position) {
		return isIndexSelected(position);
	}

	/**
	 * Makes the item at the specified index visible.
	 * 
	 * 
	 * @param position
	 *            the position of the item to be made visible.
	 */
	public synchronized void makeVisible(final int position) {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_makeVisible(position);
				}
			});
			return;
		}
		_makeVisible(position);
	}

	void _makeVisible(int position) {
		visibleIndex = position;
		if (widget != null)
			((org.eclipse.swt.widgets.List) widget).setTopIndex(position);
	}

	/**
	 * Returns this component's minimum size.
	 * 
	 * @return this component's overall minimum size.
	 */
	public Dimension minimumSize() {
		return getMinimumSize();
	}

	/**
	 * Returns this component's minimum size as if it had the specified number
	 * of rows.
	 * 
	 * @param rows
	 *            the number of rows.
	 * @return this component's overall minimum size.
	 */
	public Dimension minimumSize(int rows) {
		return getMinimumSize(rows);
	}

	/**
	 * Returns a string containing a representation of this list.
	 * 
	 * @return a string containing a representation of this list.
	 *  
	 */
	protected String paramString() {
		return super.paramString() + ",selected=" + getSelectedItem(); //$NON-NLS-1$
	}

	/**
	 * Returns this component's preferred size.
	 * 
	 * @return this component's overall preferred size.
	 */
	public Dimension preferredSize() {
		return getPreferredSize();
	}

	/**
	 * Returns this component's preferred size as if it had the specified number
	 * of rows.
	 * 
	 * @param rows
	 *            the number of rows.
	 * @return this component's overall preferred size.
	 */
	public Dimension preferredSize(int rows) {
		return getPreferredSize(rows);
	}

	/**
	 * processes an ActionEvent on this list
	 * 
	 * @param actionEvent
	 *            the ActionEvent to process
	 *  
	 */
	protected void processActionEvent(ActionEvent actionEvent) {
		if (actionListener == null)
			return;
		// A null event is passed to the listener as well; otherwise only ACTION_PERFORMED is.
		if (actionEvent == null
				|| actionEvent.getID() == ActionEvent.ACTION_PERFORMED)
			actionListener.actionPerformed(actionEvent);
	}

	protected void processEvent(AWTEvent awtEvent) {
		if (awtEvent instanceof ItemEvent)
			processItemEvent((ItemEvent) awtEvent);
		else if (awtEvent instanceof ActionEvent)
			processActionEvent((ActionEvent) awtEvent);
		else
			super.processEvent(awtEvent);
	}

	/**
	 * Processes ItemEvents that occur on this List.
	 * 
	 * 
	 * @param itemEvent
	 *            the ItemEvent
	 */
	protected void processItemEvent(ItemEvent itemEvent) {
		if (itemListener == null)
			return;
		// A null event is passed to the listener as well; otherwise only ITEM_STATE_CHANGED is.
		if (itemEvent == null
				|| itemEvent.getID() == ItemEvent.ITEM_STATE_CHANGED)
			itemListener.itemStateChanged(itemEvent);
	}

	/**
	 * Delete the item at index position.
	 * 
	 * @param position
	 *            The position of the item to be deleted
	 * 
	 * @exception ArrayIndexOutOfBoundsException
	 *                If position is out of range.
	 *  
	 */
	public void remove(final int position) {
		if (!isDisplayThread()) {
			// The exception is caught on the display thread and rethrown here, so callers off that
			// thread see the same ArrayIndexOutOfBoundsException as callers on it.
			final ArrayIndexOutOfBoundsException[] thrown = new ArrayIndexOutOfBoundsException[1];
			syncExec(new Runnable() {
				public void run() {
					try {
						_remove(position);
					} catch (ArrayIndexOutOfBoundsException a) {
						thrown[0] = a;
					}
				}
			});
			if (thrown[0] != null)
				throw thrown[0];
			return;
		}
		_remove(position);
	}

	void _remove(int position) {
		if (position < 0 || position >= getItemCount()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		items.removeElementAt(position);
		if (widget != null)
			((org.eclipse.swt.widgets.List) widget).remove(position);
	}

	/**
	 * Removes the first occurrence of the item from the list
	 * 
	 * @throws IllegalArgumentException
	 *             if the item isn't in the list
	 * 
	 * @param item
	 *            the item to be removed
	 * 
	 */
	public synchronized void remove(String item) {
		int position = items.indexOf(item);
		if (position == -1)
			throw new IllegalArgumentException();
		remove(position);
	}

	/**
	 * Removes the specified action listener so it no longer receives action
	 * events from this list. Action events occur when a user selects a item in
	 * the List.
	 * 
	 * 
	 * @param actionListener
	 *            the action listener
	 * 
	 */
	public synchronized void removeActionListener(
			ActionListener actionListener) {
		this.actionListener = AWTEventMulticaster.remove(this.actionListener, actionListener);
	}

	/**
	 * Removes all the items - leaving the list empty.
	 */
	public void removeAll() {
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_removeAll();
				}
			});
			return;
		}
		_removeAll();
	}

	void _removeAll() {
		items = new Vector();
		selected = null;
		if (widget != null)
			((org.eclipse.swt.widgets.List) widget).removeAll();
	}

	/**
	 * Removes the specified item listener so it no longer receives item events
	 * from this list. Item events occur when a user selects or deselects items
	 * in the List.
	 * 
	 * 
	 * @param itemListener
	 *            the item listener
	 * 
	 */
	public synchronized void removeItemListener(ItemListener itemListener) {
		this.itemListener = AWTEventMulticaster.remove(this.itemListener, itemListener);
	}

	void _removeNotify() {
		if (widget == null)
			return;
		org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) widget;
		// Saves the widget's selection before it is disposed so a later _addNotify can restore it.
		// With nothing selected, selected is left unchanged.
		if (list.getSelectionCount() > 0)
			selected = list.getSelectionIndices();
		super._removeNotify();
	}

	/**
	 * Replaces the item at the specified index with the new item specified.
	 * 
	 * @param newItem
	 *            the new item
	 * @param position
	 *            the index of the item to be replaced
	 * 
	 * @exception ArrayIndexOutOfBoundsException
	 *                If position is out of range.
	 */
	public synchronized void replaceItem(final String newItem,
			final int position) {
		if (!isDisplayThread()) {
			final ArrayIndexOutOfBoundsException[] thrown = new ArrayIndexOutOfBoundsException[1];
			syncExec(new Runnable() {
				public void run() {
					try {
						_replaceItem(newItem, position);
					} catch (ArrayIndexOutOfBoundsException a) {
						thrown[0] = a;
					}
				}
			});
			if (thrown[0] != null)
				throw thrown[0];
			return;
		}
		_replaceItem(newItem, position);
	}

	void _replaceItem(String newItem, int position) {
		if (position < 0 || position >= getItemCount())
			throw new ArrayIndexOutOfBoundsException();
		if (newItem == null)
			newItem = "";
		items.setElementAt(newItem, position);
		if (widget != null) {
			((org.eclipse.swt.widgets.List) widget).setItem(position, newItem);
		}
	}

	/**
	 * Sets the selected item at the specified index in the list.
	 * 
	 * @param position
	 *            the index of the item to select
	 * 
	 */
	public void select(final int position) {
		// Out-of-range positions are ignored silently, and the check runs on the calling thread.
		if (position >= countItems() || position < 0) return; 
		if (!isDisplayThread()) {
			syncExec(new Runnable() {
				public void run() {
					_select(position);
				}
			});
			return;
		}
		_select(position);
	}

	/**
	 * Without a widget, the first selection creates a one-element array. Multiple mode appends the
	 * index unless it is already present, so {2} then 5 gives {2, 5}. Single mode overwrites the
	 * one entry.
	 */
	void _select(int position) {
		if (widget == null) {
			if (selected == null) {
				selected = new int[1];
				selected[0] = position;
			} else if (isMultipleMode()) {
				if (isSelected(position))
					return;
				int size = selected.length;
				int[] newSelected = new int[size + 1];
				System.arraycopy(selected, 0, newSelected, 0, size);
				newSelected[size] = position;
				selected = newSelected;
			} else
				selected[0] = position;
			return;
		}
		((org.eclipse.swt.widgets.List) widget).select(position);
	}

	/**
	 * Sets whether the list allows multiple selections
	 * 
	 * @param multipleMode
	 *            whether (TRUE) or not (FALSE) to allow multiple selections
	 */
	public void setMultipleMode(boolean multipleMode) {
		// Changing the mode with a live widget recreates it, because widgetStyle reads
		// multipleMode and an SWT style is fixed when the widget is built.
		if (this.multipleMode == multipleMode)
			return;
		this.multipleMode = multipleMode;
		if (widget != null)
			recreate();
	}

	/**
	 * Sets whether the list allows multiple selections
	 * 
	 * @param multipleSelections
	 *            whether (TRUE) or not (FALSE) to allow multiple selections
	 * 
	 */
	public synchronized void setMultipleSelections(boolean multipleSelections) {
		setMultipleMode(multipleSelections);
	}

	/**
	 * Bordered, with both scrollbars. SWT.SINGLE is used unless multipleMode is set.
	 */
	int widgetStyle() {
		return super.widgetStyle() | SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL | (multipleMode ? 66 : SWT.SINGLE);
	}


	/**
	 * Listeners are transient, so they are written as key/listener pairs, then a null that ends
	 * the read loop in readObject. The keys must match those checked there.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
		AWTEventMulticaster.save(oos, "itemL", itemListener);
		AWTEventMulticaster.save(oos, "actionL", actionListener);
		oos.writeObject(null); // required terminator
	}

	private void readObject(ObjectInputStream ois) throws IOException,
            ClassNotFoundException {
		ois.defaultReadObject();
		String key;
		Object listener;
		key = null;
		// Reads key/listener pairs until the null terminator. A listener under an unknown key is
		// read and dropped. Known ones go through addXxxListener, so they are registered with
		// addEventListener too.
		while ((key = (String) ois.readObject()) != null) {
			listener = ois.readObject();
			if (key.equals("itemL")) {
				addItemListener((ItemListener) listener);
			} else if (key.equals("actionL")) {
				addActionListener((ActionListener) listener);
			}
		}
	}
}
