package com.ibm.oti.xlet;

import com.ibm.oti.xlet.ixc.IxcRegistryImpl;

import javax.microedition.xlet.ixc.IxcRegistry;

/**
 * An <code>XletState</code> object maintains the current state of an {@link XletApplication XletApplication} object and
 * acts as the primary controller for state change, allowing only allowed state changes.
 * 
 */
public abstract class XletState {
    /**
     * An <code>XletState</code> used to represent the <code>Loaded</code>
     * state
     */
    static final XletState_Loaded XLET_STATE_LOADED = new XletState_Loaded();

    /**
     * An <code>XletState</code> object used to represent the <code>Paused</code> state
     */
    static final XletState_Paused XLET_STATE_PAUSED = new XletState_Paused();

    /**
     * An <code>XletState</code> object used to represent the <code>Active</code> state
     */
    static final XletState_Active XLET_STATE_ACTIVE = new XletState_Active();

    /**
     * An <code>XletState</code> object used to represent the <code>Destroyed</code>
     */
    static final XletState_Destroyed XLET_STATE_DESTROYED = new XletState_Destroyed();

    /**
     * A factory method to return the <code>XletState</code> object that
     * represents an initial <code>Loaded</code> state.
     * 
     * @return An <code>XletState</code> object representing an initial <code>Loaded</code> state.
     */
    public static XletState start() {
        // Every Xlet begins in the Loaded state. States are shared singletons, so they are
        // compared with == and hold no per-Xlet data.
        return XLET_STATE_LOADED;
    }

    /**
     * This method is called when the state is entered. This method completes
     * the state change and updates the specified <code>XletApplication</code> object's internal
     * references.
     * 
     * @param xlet The XletApplication that is entering the state.
     */
    public void enter(XletApplication xlet) {
        // Subclasses that override this must call super, or the application's state will never
        // change.
        xlet.setXletState(this);
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change.
     * 
     * @param xlet The XletApplication that signaled the event.
     * @throws RuntimeException If the state change is not allowed.
     */
    public void eventXletInitialized(XletApplication xlet) {
        // The base class rejects every lifecycle event by throwing. Each state subclass overrides
        // only the transitions it allows.
        throw new RuntimeException("Invalid Xlet state transition. From state '" + this + "' with event 'XletInitialized");
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change.
     * 
     * @param xlet The XletApplication that signaled the event.
     * @throws RuntimeException If the state change is not allowed.
     */
    public void eventXletStarted(XletApplication xlet) {
        throw new RuntimeException("Invalid Xlet state transition. From state '" + this + "' with event 'XletStarted");
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change.
     * 
     * @param xlet The XletApplication that signaled the event.
     * @throws RuntimeException If the state change is not allowed.
     */
    public void eventXletPaused(XletApplication xlet) {
        throw new RuntimeException("Invalid Xlet state transition. From state '" + this + "' with event 'XletPaused");
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change. This method is invoked at the end of the <code>XletCommandDispatcher.dispatchCommand</code> method, when
     * the result of the command processing was a transition to the <code>Destroyed</code> state. If the Xlet did not
     * throw a <code>XletStateChangeException</code>, it is assumed that the Xlet wanted to be terminated.
     * 
     * @param xlet The XletApplication that signaled the event.
     */
    public void eventXletDestroyed(XletApplication xlet, boolean unconditional) {
        // Destroy is allowed from every state except Destroyed itself, which overrides this to do
        // nothing.
        XLET_STATE_DESTROYED.enter(xlet);
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change. This method is invoked at the end of the <code>XletCommandDispatcher.dispatchCommand</code> method, when
     * the result of the command processing was a throwing of a <code>XletStateChangeException</code>. If the Xlet
     * threw a <code>XletStateChangeException</code>, the intent from the Xlet was not to terminate.
     * 
     * @param xlet The XletApplication that signaled the event.
     * @param command
     * @param description
     */
    public void eventXletStateChangeException(XletApplication xlet, int command, String description) {
        // Special Case:
        // XletStateChangeException thrown when destroying Xlet.
        if (command != XletCommandPipe.XLET_DESTROY) {
            // we can safely default to the most restrictive mode.
            xlet.destroyXlet(true);
        }
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change. This method is invoked at the end of the <code>XletCommandDispatcher.dispatchCommand</code> method, when
     * the result of the command processing was a throwing of a normal <code>Exception</code> or <code>Error</code>
     * that was not a <code>XletStateChangeException</code>. If the Xlet threw any <code>Exception</code> or
     * <code>Error</code>, we destroy the Xlet.
     * 
     * @param xlet The XletApplication that signaled the event.
     * @param command
     * @param description
     */
    public void eventXletError(XletApplication xlet, int command, String description) {
        // Special Case:
        // Exception generated during destroy call
        if (command == XletCommandPipe.XLET_DESTROY || command == XletCommandPipe.XLET_DESTROY_UNCONDITIONAL) {
            /*
             * Do the state machine change for DESTROYED, but continue to destroy the Xlet below.
             */
            XLET_STATE_DESTROYED.enter(xlet);
        }
        // we are going to destroy with force
        xlet.destroyXlet(true);
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change.
     * 
     * @param xlet The XletApplication that signaled the event.
     */
    public void eventXletCalledNotifyPaused(XletApplication xlet) {
        // Only Paused and Active accept this event. In Paused it is a no-op.
        throw new RuntimeException("Invalid Xlet state transition. From state '" + this + "' with event 'XletCalledNotifyPaused");
    }

    /**
     * An <code>Event</code> object that represents an event in the Xlet lifecycle, notifying the state to make a state
     * change.
     * 
     * @param xlet The XletApplication that signaled the event.
     */
    public void eventXletCalledNotifyDestroyed(XletApplication xlet) {
        // Self-destruction by the Xlet is allowed from any state but Destroyed.
        XLET_STATE_DESTROYED.enter(xlet);
    }

    /**
     * A String representation of the state.
     * 
     * @return String representation of state.
     */
    public abstract String toString();

    /**
     * The <code>XletState_Loaded</code> object represents the <i>Loaded</i> state and is the entry point into the
     * state machine.
     */
    private static class XletState_Loaded extends XletState {
        public void eventXletInitialized(XletApplication xlet) {
            // Loaded accepts only initialisation, which leads to Paused.
            XLET_STATE_PAUSED.enter(xlet);
        }

        public String toString() {
            return "Loaded";
        }
    }

    /**
     * The <code>XletState_Paused</code> object represents the <i>Paused</i> state.
     */
    private static class XletState_Paused extends XletState {
        public void eventXletStarted(XletApplication xlet) {
            XLET_STATE_ACTIVE.enter(xlet);
        }

        public void eventXletCalledNotifyPaused(XletApplication xlet) {}

        public void eventXletStateChangeException(XletApplication xlet, int command, String description) {
            // A refused start leaves the Xlet paused.
            if (command == XletCommandPipe.XLET_START) {
                // A refused start is the one refusal that does not destroy the Xlet.
                return;
            }
            super.eventXletStateChangeException(xlet, command, description);
        }

        public String toString() {
            return "Paused";
        }
    }

    /**
     * The <code>XletState_Active</code> object represents the <i>Active</i> state.
     */
    private static class XletState_Active extends XletState {
        public void eventXletPaused(XletApplication xlet) {
            XLET_STATE_PAUSED.enter(xlet);
        }

        public void eventXletCalledNotifyPaused(XletApplication xlet) {
            XLET_STATE_PAUSED.enter(xlet);
        }

        public String toString() {
            return "Active";
        }
    }

    /**
     * The <code>XletState_Destroyed</code> object represents the <i>Destroyed</i> state. This is the end of the state
     * machine.
     */
    private static class XletState_Destroyed extends XletState {
        public void enter(XletApplication xlet) {
            // Perform cleanup at the time of state transition.
            ((IxcRegistryImpl) IxcRegistry.getRegistry(xlet)).unbindAllForXletContext();
            super.enter(xlet);
        }

        /**
         * Destroyed is terminal. These overrides keep late events from re-entering it or forcing a
         * second destroy.
         */
        public void eventXletDestroyed(XletApplication xlet, boolean unconditional) {
            // No state change allowed.
        }

        public void eventXletCalledNotifyDestroyed(XletApplication xlet) {
            // No state change allowed.
        }

        public void eventXletStateChangeException(XletApplication xlet, int command, String description) {
            // No state change allowed.
        }

        public void eventXletError(XletApplication xlet, int command, String description) {
            // No state change allowed.
        }

        public String toString() {
            return "Destroyed";
        }
    }
}
