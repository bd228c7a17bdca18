package com.ibm.oti.xlet;

import java.awt.Container;
import java.util.Hashtable;

import javax.microedition.xlet.UnavailableContainerException;
import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;

/**
 * This class represents a single RI Xlet.
 */
public class XletApplication implements XletContext {
	// private Xlet instance
	private Xlet xlet;

	// Xlet name, path and state variables
	private String name;
	private String path;
	private XletState xletState;
	private Container xletContainer;

	// PropertySet for XletContext properties
	private Hashtable properties = new Hashtable();

	// references to parent and asynchronous command dispatch objects
	private XletApplicationManager applicationManager;
	private XletCommandPipe asyncCommandPipe;
	private XletCommandDispatcher commandDispatcher;

	/**
	 * Construct a new XletApplication.
	 * 
	 * @param name String - the class name for the application
	 * @param path String - a list of URLs (delimited 
	 * by the System path.separator 
	 * property) which are the locations of the xlet
	 * @param args String[] - the arguments passed to the Xlet
	 */
	public XletApplication(String name, String path, String[] args) {
		// The args array is stored as is, so later changes by the caller are visible to the xlet.
		this.name = name;
		this.path = path;
		properties.put(ARGS, args);
	}

	/**
	 * Return the Xlet state associated with this Xlet.
	 * 
	 * @return XletState
	 */
	public XletState getXletState() {
		return xletState;
	}

	/**
	 * Set the current Xlet state.
	 * 
	 * @return XletState (the previous XletState)
	 */
	public synchronized XletState setXletState(XletState newXletState) {
		// Listeners hear only about real changes; setting the same state again does nothing.
		XletState oldXletState = xletState;
		if (oldXletState != newXletState) {
			xletState = newXletState;
			// The manager is set in bind, so this must not run before bind.
			applicationManager.notifyXletStateChange(this, newXletState);
		}
		return oldXletState;
	}

	/**
	 * Get the fully qualified classname.
	 * 
	 * @return String - the fully qualified class name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get a list of URLs from where the Xlet and its' resources can be loaded.
	 * 
	 * @return String - 
	 * a list of URLs delimited by the System path.separator 
	 * property which are the locations of the xlet
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Bind the new instance of the xlet 
	 * to this XletApplication and initialize related fields.
	 * 
	 * @param xlet a newly instantiated Xlet which will be bound to this XletApplication
	 * @param parent reference to the instance of XletApplicationManager
	 */
	public void bind(Xlet xlet, XletApplicationManager parent) {
		// The state is reset before the dispatcher exists so that every command starts from the
		// initial state.
		xletState = XletState.start();
		this.xlet = xlet;
		this.applicationManager = parent;

		// create the asynchronous dispatch objects
		asyncCommandPipe = new XletCommandPipe();
		// Each xlet gets its own pipe and dispatcher thread, so commands on one xlet never block
		// another.
		commandDispatcher = new XletCommandDispatcher(xlet, this, asyncCommandPipe);
	}

	/**
	 * Initialize this Xlet using a separate Thread.
	 * This method will start up an asynchronous thread of execution
	 * for this Xlet and then process all Xlet commands
	 * from this point forward from that Thread context.
	 * The Xlet will transition into the will transition to XletState "paused"
	 * if Xlet.initXlet completes normally
	 * or to XletState "destroyed" if one of the following occurs:
	 * <ul>
	 * <li>Xlet.initXlet completes abnormally, or
	 * <li>Xlet.initXlet completes with timeout risk, or
	 * <li>XletContext.notifyDestroyed was called,
	 * after XletApplication was created but before any commands were issued.
	 * </ul>
	 */
	public void initXlet() {
		// The thread runs in a new ThreadGroup named after the xlet, which keeps its threads
		// grouped.
		Thread commandThread = null;
		// Create a new dispatch Thread and start it
		commandThread = new Thread(
			new ThreadGroup(name),
			commandDispatcher,
			"Xlet Dispatcher Thread - " + name);
		// The dispatcher is started before the init command is queued; commands are executed in
		// the order they are written.
		commandThread.start();

		// queue the first command (init) to the target Xlet
		asyncCommandPipe.writeCommand(XletCommandPipe.XLET_INIT);
	}

	/**
	 * Start an Xlet asynchronously.
	 * The Xlet will transition into the "started" state, 
	 * if XletApplication is initialized
	 * and Xlet.startXlet completes normally.
	 */
	public void startXlet() {
		// start command
		asyncCommandPipe.writeCommand(XletCommandPipe.XLET_START);
	}
	/**
	 * Pause an Xlet asynchronously.
	 * The Xlet will transition to the "paused" state,
	 * when XletApplication is started 
	 * and Xlet.pauseXlet completes normally.
	 */
	public void pauseXlet() {
		// pause command
		asyncCommandPipe.writeCommand(XletCommandPipe.XLET_PAUSE);
	}
	/**
	 * Notify an Xlet asynchronously that it needs to be destroyed.
	 * <p>
	 * The Xlet will transition to the "destroyed" state
	 * when XletApplication is initialized or started or paused 
	 * and Xlet.destroyXlet completes normally,
	 * or abnormally if parameter is true. 
	 *
	 * @param force this is caller's suggestion for destruction.
	 * If true, application will be destroyed unconditionally. 
	 * Otherwise, ApplicationManager will make a decision, 
	 * based on the policy for the application.  
	 */
	public void destroyXlet(boolean force) {
		// Command 5 means unconditional destroy and 4 means conditional destroy; see also 1 for
		// init, 2 for start and 3 for pause.
		if (force) {
			// unconditional destroy command
			asyncCommandPipe.writeCommand(XletCommandPipe.XLET_DESTROY_UNCONDITIONAL);
		} else {
			// conditional destroy command
			asyncCommandPipe.writeCommand(XletCommandPipe.XLET_DESTROY);
		}
	}

	/**
	 * Retrieves a property related to the Xlet. 
	 * Implementations may set some properties.  
	 * Properties passed into an application may also be available 
	 * via this method.
	 *
	 * @param key a non-null String.
	 * @return The property value or null if the property is not defined.
	 *
	 * @throws NullPointerException - if <code>key</code> is null.
	 * @throws IllegalArgumentException - if <code>key.length()</code> is zero.
	 */
	public Object getXletProperty(String key) {
		if (key == null) {
			throw new NullPointerException();
		}
		if (key.length() == 0) {
			throw new IllegalArgumentException();
		}
		// The only property set here is the args array stored by the constructor.
		return properties.get(key);
	}

	/**
	 * This method is invoked by the Xlet 
	 * when it wishes to notify the application manager that it has released resources 
	 * and placed itself in the paused state
	 * during the initXlet or pauseXlet methods. 
	 * If invoked at any other time, this method has no effect.
	 */
	public void notifyPaused() {
		XletState xletState = getXletState();
		// The current state decides whether the notification has any effect.
		xletState.eventXletCalledNotifyPaused(this);
	}

	/**
	 * Notifies the Xlet that it should enter the Active state.  
	 * This method should never be invoked by the Xlet.
	 */
	public void resumeRequest() {
		// Only a paused xlet is restarted; in any other state the request is ignored.
		if (xletState == XletState.XLET_STATE_PAUSED) {
			startXlet();
		}
	}

	/**
	 * This method is invoked by the Xlet 
	 * when it wishes to notify the application manager that it has released resources 
	 * and is in the destroyed state. 
	 * This method can be called at any point during the lifecycle of an Xlet. 
	 * After or during a destroy operation in which this method is not called, 
	 * the container should forcibly reclaim the resources of the Xlet.
	 */
	public void notifyDestroyed() {
		XletState xletState = getXletState();
		xletState.eventXletCalledNotifyDestroyed(this);
		// wakes the dispatcher, which finds the xlet destroyed and ends; the command does nothing
		asyncCommandPipe.writeCommand(XletCommandPipe.XLET_DESTROY_UNCONDITIONAL);
	}

	/**
	 * Gets the java.awt.Container where the Xlet should draw user interface elements. 
	 * The returned container has the following restrictions 
	 * which are imposed by the application manager:
	 * <ol>
	 * <li>The width and height of the container must be within the screen dimensions.
	 * The default height and width of the container is dependent on the type of application manager.
	 * <li>Managers are allowed to place some restrictions on the allocation of new containers.  
	 * There is no guarantee that a container will be available.  
	 * Therefore, implementations of this method might throw exceptions.
	 * <li>Containers are always initially invisible, 
	 * although they may be implemented as a pointer to a container 
	 * which has already been made visible and added to the screen.
	 * <li>Containers must always be non-opaque 
	 * to ensure that the application manager user interface is not obscured.
	 * <li>Containers must always be positioned in the upper left corner 
	 * of the application manager's screen.  
	 * In order for an application to be visible 
	 * on the screen its application manager must make it visible.
	 * </ol>
	 * Implementations of this method should throw UnavailableContainerException 
	 * for one of several reasons:
	 * <ol>
	 * <li>The application manager may reject the Xlet's creation request 
	 * based on certain unspecified criteria (such as its size, 
	 * or the limitation of how many containers are allowed to be created).
	 * <li>There may be no Containers available.
	 * <li>Due to lack of resources, 
	 * allocating a new container might fail.
	 * </ol>
	 *
	 * @return the <code>Container</code> for drawing the Xlet user interface.
	 * @throws UnavailableContainerException if 
	 * the <code>Container</code> could not be shared
	 */
	public Container getContainer() throws UnavailableContainerException {
		// The container is created once and reused, but it is hidden again on every call.
		if (xletContainer == null) {
			xletContainer = applicationManager.getFrame().createXletContainer(name);
		}
		xletContainer.setVisible(false);
		return xletContainer;
	}
}
