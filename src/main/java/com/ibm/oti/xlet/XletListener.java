package com.ibm.oti.xlet;

/**
 * The <code>XletListener</code> interface receives notifications from
 * {@link XletApplication XletApplication}objects on changes to their state.
 * 
 */
public interface XletListener {
    /**
     * Signals that an application was added to the manager.
     */
    void xletAdded(XletApplication xlet);

    void xletRemoved(XletApplication xlet, XletApplication nextXlet);

    /**
     * Called with the application and the state it has entered.
     */
    void xletStateChanged(XletApplication xlet, XletState state);
}
