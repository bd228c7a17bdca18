package javax.microedition.xlet;

/**
 * The life cycle an application manager drives an xlet through: init, start, pause and destroy.
 */
public interface Xlet {
	/**
	 * Initializes the xlet with its context; it is then paused.
	 */
	public void initXlet(XletContext ctx) throws XletStateChangeException;

	/**
	 * Starts the xlet, or refuses with XletStateChangeException and stays paused.
	 */
	public void startXlet() throws XletStateChangeException;

	/**
	 * Takes no veto: unlike start and destroy it cannot refuse with XletStateChangeException.
	 */
	public void pauseXlet();

	/**
	 * Destroys the xlet; unless unconditional, it may refuse with XletStateChangeException.
	 */
	public void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
