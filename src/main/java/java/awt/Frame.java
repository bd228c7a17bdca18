package java.awt;

import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import java.awt.image.BufferedImage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * A Frame is an instance of the OS window and is available as an application
 * window on the screen. Frames have a title in their caption, and can have a
 * menubar.
 */
public class Frame extends Window implements MenuContainer {

    final static long serialVersionUID = 2673458971256075116L;

    /**
     * The title of this Frame.
     */
    String title;

    /**
     * The MenuBar of this Frame.
     */
    MenuBar menuBar;

    /**
     * The icon for this Frame.
     */
    Image icon;

    /**
     * Whether or not this Frame is resizable.
     */
    boolean resizable;

    /*
     * Whether or not this frame is undecorated (in terms of borders and such)
     */
    boolean undecorated = false;

    /**
     * A combination of a state constants, the state of this Frame.
     */
    int state;

    boolean mbManagement;

    /**
     * The version of the frame data after the last serialization.
     */
    private int frameSerializedDataVersion;

    /**
     * The Frame is in the normal state.
     */
    public final static int NORMAL = 0;

    /**
     * The Frame is in the iconified state.
     */
    public final static int ICONIFIED = 1;

    /**
     * CROSSHAIR_CURSOR is the crosshair cursor type.
     */
    public final static int CROSSHAIR_CURSOR = 1;

    /**
     * DEFAULT_CURSOR is the default cursor type.
     */
    public final static int DEFAULT_CURSOR = 0;

    /**
     * E_RESIZE_CURSOR is the east resize cursor type.
     */
    public final static int E_RESIZE_CURSOR = 11;

    /**
     * HAND_CURSOR is the hand cursor type.
     */
    public final static int HAND_CURSOR = 12;

    /**
     * MOVE_CURSOR is the move cursor type.
     */
    public final static int MOVE_CURSOR = 13;

    /**
     * N_RESIZE_CURSOR is the north resize cursor type.
     */
    public final static int N_RESIZE_CURSOR = 8;

    /**
     * NE_RESIZE_CURSOR is the north-east resize cursor type.
     */
    public final static int NE_RESIZE_CURSOR = 7;

    /**
     * NW_RESIZE_CURSOR is the north-west resize cursor type.
     */
    public final static int NW_RESIZE_CURSOR = 6;

    /**
     * S_RESIZE_CURSOR is the south resize cursor type.
     */
    public final static int S_RESIZE_CURSOR = 9;

    /**
     * SE_RESIZE_CURSOR is the south-east resize cursor type.
     */
    public final static int SE_RESIZE_CURSOR = 5;

    /**
     * SW_RESIZE_CURSOR is the south-west resize cursor type.
     */
    public final static int SW_RESIZE_CURSOR = 4;

    /**
     * TEXT_CURSOR is the text cursor type.
     */
    public final static int TEXT_CURSOR = 2;

    /**
     * W_RESIZE_CURSOR is the west resize cursor type.
     */
    public final static int W_RESIZE_CURSOR = 10;

    /**
     * WAIT_CURSOR is the wait cursor type.
     */
    public final static int WAIT_CURSOR = 3;

    /**
     * Constructs a new initially invisible <code>Frame</code> instance with
     * no title.
     */
    public Frame() {
        this(""); //$NON-NLS-1$
    }

    /**
     * Constructs a new initially invisible <code>Frame</code> instance with
     * no initial title in the specified <code>graphics configuration</code>.
     *
     * @param target the GraphicsConfiguration for the new frame
     *
     * @see java.awt.GraphicsConfiguration
     */
    public Frame(GraphicsConfiguration target) {
        this();
        setGraphicsConfiguration(target);
    }

    /**
     * Constructs a new initially invisible <code>Frame</code> instance with the
     * specified title.
     *
     * @param caption the title for the frame
     */
    public Frame(String caption) {
        super();
        _setTitle(caption);
        // Frames in Pocket PC style start non-resizable, and setResizable cannot change that.
        resizable = !_usePocketPCStyle();
        state = NORMAL;
    }

    /**
     * Constructs a new initially invisible <code>Frame</code> instance with
     * the specified title in the specified <code>graphics configuration</code>.
     *
     * @param caption the title for the frame
     * @param target the GraphicsConfiguration for the new frame
     *
     * @see java.awt.GraphicsConfiguration
     */
    public Frame(String caption, GraphicsConfiguration target) {
        this(caption);
        setGraphicsConfiguration(target);
    }

    /*
     * Adds a Frame's heavy weight peer to the window system.
     */
    void _addNotify() {
        // Runs only when there is no peer yet, so repeated calls do not create a second shell.
        if (widget != null) {
            return;
        }
        // A frame without a font gets the decoded default font (dialog, plain, default size)
        // before its peer is created.
        if (font == null) {
            font = Font.decode(""); //$NON-NLS-1$
        }
        super._addNotify();
        final Shell shell = (Shell) widget;
        // The menu bar's widget can only be attached after the shell exists, which is why this
        // follows super._addNotify.
        if (menuBar != null) {
            menuBar._addNotify();
            shell.setMenuBar((org.eclipse.swt.widgets.Menu) menuBar.widget);
        }
        // Reapplies the stored title and iconified state to the new shell. These are the values
        // _cleanUpShell saved when a previous shell was removed.
        _setTitle(title);

        shell.setMinimized(state == ICONIFIED);
        _initWindowIcon();

    }

    /*
     * Uses the icon as the shell image if it is a BufferedImage, otherwise
     * falls back to the default window icon.
     */
    void _initWindowIcon() {

        // Only a BufferedImage is converted for the shell. Any other icon falls back to the Window
        // default here, whereas _setIconImage clears the image instead.
        if (icon instanceof BufferedImage) {
            IBBImage bbImg = BufferedImageHandler
                .createBBImage((BufferedImage) icon);
            ((Shell) widget).setImage(bbImg.getSWTImage());
            return;
        }
        super._initWindowIcon();
    }

    String classNonlocalizedName() {
        return "frame"; //$NON-NLS-1$
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns the current cursor style. This is an alias for calling
     * <code>getCursor().getType()</code>.
     *
     * @return the current cursor style, from one of the predefined cursor style
     *         constants
     * @see Cursor#getType()
     */
    public int getCursorType() {
        return getCursor().getType();
    }

    /*
     * Returns a Frame's Icon image.
     */
    public Image getIconImage() {
        return icon;
    }

    /**
     * Returns Frame's menu bar or null if the Frame has no menu bar.
     *
     * @return a menu bar
     */
    public MenuBar getMenuBar() {
        return menuBar;
    }

    /*
     * Gets the state of this Frame.
     */
    public synchronized int getState() {
        // Without a peer, the stored state is returned. With a peer, the shell is asked directly,
        // always on the display thread.
        if (isDisplayThread())
            return _getState();
        final int[] result = new int[1];
        syncExec(new Runnable() {
            public void run() {
                result[0] = _getState();
            }
        });
        return result[0];
    }

    int _getState() {
        if (widget == null) {
            return state;
        }
        if (((Shell) widget).getMinimized()) {
            return Frame.ICONIFIED;
        }
        return Frame.NORMAL;
    }

    /**
     * Returns the title for this Frame.
     *
     * @return the title of this frame
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns whether the Frame is user resizable or not.
     *
     * @return whether the frame is user resizable
     */
    public boolean isResizable() {
        return resizable;
    }

    /**
     * Returns the String representation of this Frame's values.
     * <p/>
     * The result is a String identifying this object, whether it is resizable,
     * and its title. It is used for debugging purposes.
     *
     * @return a String representation of this Frame
     */
    protected String paramString() {
        return super.paramString()
            + (isResizable() ? ",resizable" : "") //$NON-NLS-1$ //$NON-NLS-2$
            + ",title=" + getTitle(); //$NON-NLS-1$
    }

    /**
     * Removes a menu component from this <code>Frame</code>. If the specified
     * MenuComponent is not the menubar, this method has no effect.
     *
     * @param item the menu component to be removed
     * @throws NullPointerException if <code>item</code> is <code>null</code>
     *                              and there is no menubar
     */
    public void remove(final MenuComponent item) {
        // An exception raised on the display thread is carried back and rethrown here, so callers
        // on other threads see the same NullPointerException.
        if (!isDisplayThread()) {
            final NullPointerException[] thrown = new NullPointerException[1];
            syncExec(new Runnable() {
                public void run() {
                    try {
                        _remove(item);
                    } catch (NullPointerException e) {
                        thrown[0] = e;
                    }
                }
            });
            if (thrown[0] != null)
                throw thrown[0];
            return;
        }
        _remove(item);
    }

    /*
     * If the specified component is not the menubar
     * this method won't have any effect.
     */
    void _remove(MenuComponent item) {
        // A null item is ignored while a menu bar exists and throws only when there is none.
        if (item == null) {
            if (menuBar != null) {
                return;
            }
            throw new NullPointerException();
        }
        if (item != menuBar) {
            return;
        }
        // The link is cleared before removeNotify, so the menu bar no longer refers to this frame
        // while its widget is torn down.
        item.parent = null;
        menuBar = null;
        item.removeNotify();
    }

    /*
     * Removes a Frame's heavy weight peer from the window system.
     */
    void _removeNotify() {
        if (widget == null) {
            return;
        }
        // The shell must still exist while its state is read, so cleanup precedes
        // super._removeNotify.
        _cleanUpShell();
        super._removeNotify();
    }

    /**
     * Remembers the minimized state of the shell and removes the menubar's
     * native widget.
     */
    void _cleanUpShell() {
        if (((Shell) widget).getMinimized()) {
            state = ICONIFIED;
        } else {
            state = NORMAL;
        }
        if (menuBar != null) {
            menuBar._removeNotify();
        }
    }

    /**
     * Sets the type of the cursor over this <code>Frame</code>. This method
     * is a convenience method for calling <code>setCursor</code> with the
     * predefined cursors.
     *
     * @param cursorType the type of the cursor
     *
     * @see Cursor
     */
    public synchronized void setCursor(int cursorType) {
        setCursor(Cursor.getPredefinedCursor(cursorType));
    }

    /**
     * Sets the image to be used as the Frame's icon. Only a
     * <code>BufferedImage</code> is shown; any other image, or null, clears
     * the shell image.
     *
     * @see Image
     * @see Window
     *
     */
    public synchronized void setIconImage(final Image image) {
        if (!isDisplayThread()) {
            syncExec(new Runnable() {
                public void run() {
                    _setIconImage(image);
                }
            });
            return;
        }
        _setIconImage(image);
    }

    void _setIconImage(Image image) {
        icon = image;
        if (widget == null) {
            return;
        }
        if (image instanceof BufferedImage) {
            IBBImage bbImg = BufferedImageHandler
                .createBBImage((BufferedImage) image);
            ((Shell) widget).setImage(bbImg.getSWTImage());
        } else {
            ((Shell) widget).setImage(null);
        }
    }

    /**
     * Adds a menu bar to this Frame, or replace the existing menu bar.
     *
     * @param newMenuBar the menu bar to set
     */
    public void setMenuBar(final MenuBar newMenuBar) {
        if (!isDisplayThread()) {
            syncExec(new Runnable() {
                public void run() {
                    _setMenuBar(newMenuBar);
                }
            });
            return;
        }
        _setMenuBar(newMenuBar);
    }

    void _setMenuBar(MenuBar newMenuBar) {
        // Setting the current bar again does nothing. Otherwise the old bar is fully detached
        // before the new one is stored.
        if (newMenuBar == menuBar) {
            return;
        }
        if (menuBar != null) {
            _remove(menuBar);
        }
        menuBar = newMenuBar;
        if (newMenuBar == null) {
            return;
        }
        // A menu bar has one parent, so it is first taken from any other container that holds it.
        if (menuBar.parent != null && menuBar.parent != this) {
            menuBar.parent.remove(menuBar);
        }
        menuBar.parent = this;
        // Without a peer, the native menu is attached later by _addNotify.
        if (widget == null) {
            return;
        }
        menuBar._addNotify();
        ((Shell) widget).setMenuBar((org.eclipse.swt.widgets.Menu) menuBar.widget);
    }

    /**
     * Sets whether the Frame is resizable or not.
     *
     * @param res <code>true</code> the frame is to be resizable,
     *                              <code>false</code> if it is not.
     */
    public void setResizable(boolean res) {
        if (resizable == res) {
            return;
        }

        // Pocket PC style frames ignore this call and keep their resizable value.
        if (_usePocketPCStyle()) {
            return;
        }

        resizable = res;
        if (widget != null) {
            // The resizable flag feeds windowStyle, and shell style bits apply only when the shell
            // is created, so the peer is rebuilt.
            recreate();
        }
    }

    /*
     * Sets the state of this Frame. The default is NORMAL when a Frame is
     * created.
     */
    public synchronized void setState(final int state) {
        if (!isDisplayThread()) {
            final IllegalArgumentException[] thrown = new IllegalArgumentException[1];
            syncExec(new Runnable() {
                public void run() {
                    try {
                        _setState(state);
                    } catch (IllegalArgumentException e) {
                        thrown[0] = e;
                    }
                }
            });
            if (thrown[0] != null)
                throw thrown[0];
            return;
        }
        _setState(state);
    }

    void _setState(int state) {
        // Without a peer, any value is stored unchecked and is applied by _addNotify as iconified
        // only if it equals ICONIFIED.
        if (widget == null) {
            this.state = state;
            return;
        }
        // NORMAL also clears maximization. Any value other than NORMAL minimizes the shell.
        switch (state) {
            case Frame.NORMAL:
                ((Shell) widget).setMinimized(false);
                ((Shell) widget).setMaximized(false);
                break;
            case Frame.ICONIFIED:
                ((Shell) widget).setMinimized(true);
                break;
            default:
                ((Shell) widget).setMinimized(true);
                break;
        }
    }

    /**
     * Sets the title for this Frame to the argument method. If the title arg is
     * null, the title is set to the empty string.
     *
     * @param name the new title for the frame.
     */
    public synchronized void setTitle(final String name) {
        final String newTitle = name == null ? "" : name; //$NON-NLS-1$

        if (!isDisplayThread()) {
            syncExec(new Runnable() {
                public void run() {
                    _setTitle(newTitle);
                }
            });
            return;
        }
        _setTitle(newTitle);
    }

    void _setTitle(String newTitle) {
        title = newTitle;

        // The field keeps the empty title, but on WinCE the shell is given a single space instead.
        if (Util.isWinCE() && ("".equals(title))) { //$NON-NLS-1$
            newTitle = Character.valueOf(' ').toString();
        }

        // A null title can only come from the Frame(String) constructor; in that case the shell
        // text is left unchanged.
        if (widget == null || newTitle == null)
            return;

        ((Shell) widget).setText(newTitle);
    }

    /**
     * Set the undecorated attribute for the frame. This will set if the frame
     * will have title bar, borders and other window decorations. This can only
     * be called when the frame is not displayable.
     *
     * @param undecorated Set if frame should be undecorated
     * @throws java.awt.IllegalComponentStateException
     *                                  when frame is displayable
     */
    public void setUndecorated(boolean undecorated) {
        // Decoration is part of the shell style, so it may change only while the frame has no
        // peer.
        if (!isDisplayable()) {
            this.undecorated = undecorated;
        } else {
            throw new IllegalComponentStateException();
        }
    }

    /*
     * Returns the SWT style bits of this Frame's shell.
     */
    int windowStyle() {
        // Decorated frames add the resizable bit only outside Pocket PC style. An undecorated
        // frame always uses SWT.NO_TRIM, whatever its resizable or Pocket PC settings.
        if (!undecorated) {
            if (_usePocketPCStyle()) {
                if (Util.gPocketPCOK) {
                    return SWT.CLOSE;
                }

                return 0;
            }

            return SWT.DIALOG_TRIM
                | (Util.isWinCE() ? 768 : SWT.MIN | SWT.MAX | SWT.CLOSE)
                | (resizable ? SWT.RESIZE : 0);
        }

        return SWT.NO_TRIM;
    }
}
