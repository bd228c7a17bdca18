package com.ibm.oti.xlet;

import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletStateChangeException;

/**
 * The <code>XletCommandDispatcher</code> invokes the methods on an Xlet to
 * signal a state change.
 * <p>
 * Once started, it reads and processes commands sent through the
 * {@link XletCommandPipe XletCommandPipe}.
 * 
 */
public class XletCommandDispatcher implements Runnable {
    /**
     * The Xlet implementation under management.
     */
    private Xlet xlet;

    /**
     * The application representation for the managed Xlet.
     */
    private XletApplication xletApplication;

    /**
     * The command pipe written to by the application.
     */
    private XletCommandPipe commandPipe;

    /**
     * Construct a dispatcher to manage an Xlet implementation.
     * 
     * @param xlet The Xlet implementation to manage.
     * @param xletApplication The application representation for the Xlet.
     * @param pipe The command pipe written to by the application.
     */
    public XletCommandDispatcher(Xlet xlet, XletApplication xletApplication, XletCommandPipe pipe) {
        this.xlet = xlet;
        this.xletApplication = xletApplication;
        this.commandPipe = pipe;
    }

    /**
     * Dispatches commands from the command pipe until the Xlet is destroyed.
     * 
     * @see java.lang.Thread#run()
     * @see java.lang.Thread#start()
     */
    public void run() {
        // Every command is a no-op once the Xlet is destroyed, so the thread ends then.
        while (xletApplication.getXletState() != XletState.XLET_STATE_DESTROYED) {
            dispatchCommand();
        }
    }

    /**
     * Dispatch commands from the <code>XletCommandPipe</code> object. This
     * method will block until there is a command to process.
     */
    private void dispatchCommand() {

        // Blocks inside the pipe's monitor until a command has been written.
        int command = commandPipe.readCommand();

        try {
            switch (command) {
                case XletCommandPipe.XLET_INIT :
                    // Commands that do not fit the current state are dropped silently. For
                    // example, a second XLET_INIT after initialisation does nothing.
                    if (xletApplication.getXletState() == XletState.XLET_STATE_LOADED) {
                        xlet.initXlet(xletApplication);
                        xletApplication.getXletState().eventXletInitialized(xletApplication);
                    }
                    break;

                case XletCommandPipe.XLET_START :
                    if (xletApplication.getXletState() == XletState.XLET_STATE_PAUSED) {
                        xlet.startXlet();
                        xletApplication.getXletState().eventXletStarted(xletApplication);
                    }
                    break;

                case XletCommandPipe.XLET_PAUSE :
                    if (xletApplication.getXletState() == XletState.XLET_STATE_ACTIVE) {
                        xlet.pauseXlet();
                        xletApplication.getXletState().eventXletPaused(xletApplication);
                    }
                    break;

                case XletCommandPipe.XLET_DESTROY :
                    // Destroy is accepted from any live state. Once the Xlet is destroyed, a
                    // repeated destroy is a no-op.
                    if (xletApplication.getXletState() != XletState.XLET_STATE_DESTROYED) {
                        xlet.destroyXlet(false);
                        xletApplication.getXletState().eventXletDestroyed(xletApplication, false);
                    }
                    break;

                case XletCommandPipe.XLET_DESTROY_UNCONDITIONAL :
                    if (xletApplication.getXletState() != XletState.XLET_STATE_DESTROYED) {
                        try {
                            // An unconditional destroy cannot be refused, so a refusal here is
                            // swallowed and the Destroyed state is still entered.
                            xlet.destroyXlet(true);
                        } catch (XletStateChangeException ignore) {
                            // ignore exception: the destroyXlet() must be unconditional
                        }
                        xletApplication.getXletState().eventXletDestroyed(xletApplication, true);
                    }
                    break;

                default :
                    // Any other code is routed to eventXletError by the Throwable catch below, so
                    // the Xlet is destroyed rather than the thread dying.
                    throw new RuntimeException("Invalid Xlet command: " + command);
            }
        } catch (XletStateChangeException e) {
            // The state object is read again here because the state may already have changed
            // before the exception was thrown.
            xletApplication.getXletState().eventXletStateChangeException(xletApplication, command, e.toString());
        } catch (Throwable t) {
            xletApplication.getXletState().eventXletError(xletApplication, command, t.toString());
        }
    }

}
