package com.ibm.oti.xlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.microedition.xlet.Xlet;

/**
 * RI implementation of an Xlet application manager. 
 * The RI Xlet application manager maintains all of the running xlets
 * though a simple, non-graphical Frame.
 */
public class XletApplicationManager {
	// Contains all the running Xlet instances
	private Vector xletApps = new Vector();

	// reference to the main Frame for this application manager
	private XletApplicationManagerFrame frame;

	// XletListeners are notified of various Xlet state changes
	private Vector listeners = new Vector();

	/**
	 * Parse arguments passed to the RI application manager
	 * and instantiate the initial set of Xlets.
	 * If this method terminates abnormally, 
	 * it will attempt to send the "destroy" command 
	 * to that Xlet so that it can report this event to its' UI.
	 * 
	 * @param args a String array of Xlet names, paths and arguments 
	 * with which to instantiate the an initial set of Xlets
	 */
	public void init(String[] args) {

		// process arguments
		Vector initialXletApps = getInitialXlets(args);

		// initialize UI
		initializeUI();

		// This holds the xlet being processed, so the catch below destroys the one that failed. If
		// the failure happens before any xlet is assigned, it is still null here.
		XletApplication xlet = null;
		// initialize Xlet objects
		try {
			// Each xlet is loaded, and its init and start commands are queued, before moving to
			// the next; a failure stops every later xlet.
			for (int i = 0; i < initialXletApps.size(); i++) {
				xlet = (XletApplication) initialXletApps.elementAt(i);
				createXlet(xlet);

				// load, initialize and start the Xlet
				xlet.initXlet();
				xlet.startXlet();

				// Set input focus to the first Xlet
				if (i == 0) {
					frame.setXletFocus(xlet);
				}
			}
		} catch (Exception ex) {
			// Init and start run on the dispatcher thread, so exceptions here come only from
			// loading.
			ex.printStackTrace();
			// the destroy command is sent asynchronously.
			// allows time for error reporting
			// An xlet that could not be loaded was never bound and has nothing to destroy.
			if (xletApps.contains(xlet)) {
				xlet.destroyXlet(true);
			}
		}
	}

	/**
	 * Parse arguments passed to the RI application manager.
	 * 
	 * @param args a String array of Xlet names, paths and arguments 
	 * with which to instantiate the an initial set of Xlets
	 */
	protected Vector getInitialXlets(String[] args) {
		// Name, path and args carry over from the previous xlet when a later entry leaves them
		// out.
		String xletClassName = "";
		String xletPath = "";
		String[] xletArgs = {};

		XletApplicationManager xletAppManager = null;
		BufferedReader in = null;
		String argline = null;
		Vector initialXletApps = new Vector();

		// No arguments yields an empty list, and the manager starts with no xlets.
		if (args== null || args.length == 0) {
			return initialXletApps;
		}

		// The first argument chooses between command-line mode and file mode.
		if (args[0].startsWith("-name:")) {
			int i = 0;
			while (i < args.length) {
				if (args[i].startsWith("-name:")) {
					xletClassName = args[i].substring("-name:".length());
					i++;
				} else {
					// usageError exits the JVM, so parsing never continues after a bad keyword.
					usageError("missing keyword '-name:'");
				}
				if (i < args.length && args[i].startsWith("-path:")) {
					xletPath = args[i].substring("-path:".length());
					i++;
				} else {
					usageError("missing keyword '-path:'");
				}
				if (i < args.length && args[i].startsWith("-args:")) {
					Vector v = new Vector();
					// For "-args:foo bar", "foo" is the first argument and "bar" the next; a bare
					// "-args:" adds nothing itself.
					if (args[i].substring("-args:".length()).length() > 0) {
						v.add(args[i].substring("-args:".length()));
					}
					// Arguments continue up to the next "-name:", which starts the next xlet.
					for (i++; i < args.length && !args[i].startsWith("-name:"); i++) {
						v.add(args[i]);
					}
					xletArgs = (String[]) v.toArray(new String[v.size()]);
				}
				initialXletApps.add(new XletApplication(xletClassName, xletPath, xletArgs));
			}
		} else if (args[0].startsWith("-filename:")) {
			String optionFilename = args[0].substring("-filename:".length());
			if (optionFilename.length() == 0) {
				usageError("empty keyword '-filename:'");
			}
			// Exits through usageError if the file is missing, so in is never null after this.
			try {
				in = new BufferedReader(new FileReader(optionFilename));
			} catch (FileNotFoundException e) {
				usageError("Error for keyword '" + args[0] + "': File not found, " + optionFilename);
			}
			try {
				argline = in.readLine();
			} catch (IOException e) {
			}
			while (true) {
				if (argline == null) {
					break;
				}
				StringTokenizer tokenizer = new StringTokenizer(argline);
				tokenizer.countTokens();
				String arg;
				// In file mode each line describes one xlet, with the same keywords as the command
				// line.
				if (tokenizer.hasMoreTokens()) {
					arg = tokenizer.nextToken();
					if (arg.startsWith("-name:")) {
						// 6 is the length of each of "-name:", "-path:" and "-args:".
						xletClassName = arg.substring(6);
					} else {
						usageError("missing keyword '-name:'");
					}
				}
				if (tokenizer.hasMoreTokens()) {
					arg = tokenizer.nextToken();
					if (arg.startsWith("-path:")) {
						xletPath = arg.substring(6);
					} else {
						usageError("missing keyword '-path:'");
					}
				}
				if (tokenizer.hasMoreTokens()) {
					arg = tokenizer.nextToken();
					if (arg.startsWith("-args:")) {
						Vector v = new Vector();
						if (arg.substring(6).length() > 0) {
							v.add(arg.substring(6));
						}
						while (tokenizer.hasMoreTokens()) {
							arg = tokenizer.nextToken();
							v.add(arg);
						}
						xletArgs = (String[]) v.toArray(new String[v.size()]);
					}
				}
				// Blank lines, also those of only spaces or tabs, are skipped and create no xlet.
				if (!argline.trim().equals("")) {
					initialXletApps.add(new XletApplication(xletClassName, xletPath, xletArgs));
				}
				try {
					argline = in.readLine();
				} catch (IOException e) {
				}
			}
			try {
				in.close();
			} catch (IOException e) {
			}
		} else {
			// Any first argument other than -name: or -filename: ends the program.
			usageError("Invalid arguments");
		}
		return initialXletApps;
	}
	/**
	 * Initialize the simple, non-graphical user interface for the RI Xlet manager
	 */
	protected void initializeUI() {
		frame = new XletApplicationManagerFrame(this);

		// initialize the frame's elements so that it is ready to be displayed
		frame.initialize();
	}

	/**
	 * Create a new Xlet instance.
	 * <p>
	 * This method also registers the Xlet and dispatches notification
	 * to all registered XletListeners.
	 * 
	 * @param xletApp - the new instance to be created
	 */
	public void createXlet(XletApplication xletApp) throws Exception {

		// Get the path required to retrieve this Xlet
		URL[] xletPathURLs = getURLs(xletApp.getPath());

		// Create a new ClassLoader for this Xlet
		String xletName;
		// The parent loader is null, so xlet classes cannot be loaded from the application class
		// path; each xlet has its own namespace.
		ClassLoader xletClassLoader = new URLClassLoader(xletPathURLs, null);
		Xlet xlet;
		Class xletClass = null;

		// Load the implementation class 
		try {
			xletName = xletApp.getName();
			xletClass = xletClassLoader.loadClass(xletName);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(
				"Error creating Xlet: can not find Class '"
					+ xletApp.getName()
					+ "'. "
					+ e.toString());
		}

		// Instantiate Xlet
		try {
			// newInstance needs a public no-argument constructor.
			xlet = (Xlet) xletClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Error creating Xlet '" + xletApp.getName() + "':" + e.toString());
		}

		// Initialize the XletApplication with xlet specific data
		xletApp.bind(xlet, this);

		// Add the Xlet instance
		xletApps.add(xletApp);
		// The xlet is registered and listeners are told only after the xlet has been bound.
		notifyXletAdded(xletApp);
	}
	/**
	 * Remove a running Xlet.
	 * <p>
	 * This method also unregisters the Xlet and dispatches 
	 * notification to all registered XletListeners.
	 * 
	 * @param  xletApp - the xlet application to be removed
	 */
	public void removeXlet(XletApplication xletApp) {

		// get the Xlet which will get the next set of user events
		XletApplication nextXlet = getNextXlet(xletApp);

		// Remove the Xlet instance
		xletApps.remove(xletApp);
		notifyXletRemoved(xletApp, nextXlet);
	}

	// Get an array of URL objects from a System path property
	protected URL[] getURLs(String xletPath) {
		String pathToken;

		// Each element of the parsedXletPath is a url portion of the path
		StringTokenizer tokenizer = new StringTokenizer(xletPath, File.pathSeparator);
		Vector urls = new Vector();

		// loop once for each url part of the path
		while (tokenizer.hasMoreTokens()) {
			pathToken = tokenizer.nextToken();
			URL url = null;
			try {
				// If the url part is valid, load the URL
				url = new URL(pathToken);
				urls.add(url);

			} catch (MalformedURLException e) {
				// handle illegal url specifiers, such as 
				// windows and unix path names, 
				// urls specified without protocols (http, ftp, file)

				File pathFile = new File(pathToken);
				// If the path specifies an existing file, 
				// load a URL to its location.
				if (pathFile.exists()) {
					String absPath = "";
					try {
						// If canonicalization fails, absPath stays empty and a URL for an empty
						// file path is added.
						absPath = pathFile.getCanonicalPath();
					} catch (IOException e1) {
					} // do nothing
					// Backslashes become forward slashes so that Windows paths form file URLs.
					absPath = absPath.replace('\\', '/');
					if (pathFile.isDirectory()) {
						// URLClassLoader treats only URLs ending in "/" as directories; others are
						// read as JAR files.
						if (!absPath.endsWith("/")) {
							absPath = absPath.concat("/");
						}
					}
					try {
						url = new URL("file", "", absPath);
						urls.add(url);
					} catch (MalformedURLException e1) {
					} // do nothing
				} // if pathFile.exists
				// skip all invalid url parts
			} // end catch 
		} // while (tokenizer.hasMoreTokens())

		return (URL[]) urls.toArray(new URL[urls.size()]);
	}

	/**
	 * Return the main Frame for this application manager
	 * 
	 * @return the XletApplicationManagerFrame 
	 * that defines the UI for this application manager
	 */
	public XletApplicationManagerFrame getFrame() {
		return frame;
	}

	/**
	 * Get an Enumeration of  the current set of Xlet applications.
	 * 
	 * @return Enumeration of running XletApplications.
	 */
	public Enumeration getXlets() {
		return xletApps.elements();
	}

	/**
	 * Check if the list of Xlets is empty
	 * 
	 * @return true if the list of running Xlet Applications
	 * is not empty; otherwise false
	 */
	public boolean hasXlets() {
		return !xletApps.isEmpty();
	}

	/**
	 * Get the next Xlet in the list
	 * If at the end of the list then return the first one in the list.
	 * 
	 * @param xlet XletApplication from which to find the next xlet
	 * @return next running XletApplication
	 */
	protected XletApplication getNextXlet(XletApplication xlet) {
		// If there is no next Xlet then return null
		if (xletApps.isEmpty()) {
			return null;
		}

		// An xlet that is not in the list gives index 0, so the first xlet is returned. After
		// wrapping, the result can be the same xlet when only one exists.
		int nextXletIndex = xletApps.indexOf(xlet) + 1;

		// If the next index is larger than the list then go to the first index
		if (nextXletIndex >= xletApps.size()) {
			nextXletIndex = 0;
		}
		// Return the next XletApplication
		return (XletApplication) xletApps.get(nextXletIndex);
	}

	/**
	 * Add an XletListener for this application manager.  
	 * 
	 * @param listener the XletListener for this application manager
	 */
	public void addXletListener(XletListener listener) {
		listeners.add(listener);
	}

	/**
	 * Remove an XletListener for this application manager.  
	 * If the listener object has been removed 
	 * since the last time it was removed
	 * or since it was created then nothing is done.
	 * 
	 * @param listener the XletListener for this application manager
	 */
	public void removeXletListener(XletListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Notify all XletListeners that an Xlet was added.
	 * 
	 * @param xlet the XletApplication that was added
	 */
	protected void notifyXletAdded(XletApplication xlet) {
		for (int i = 0; i < listeners.size(); i++) {
			((XletListener) listeners.elementAt(i)).xletAdded(xlet);
		}
	}

	/**
	 * Notify all XletListeners that an Xlet was removed.
	 * 
	 * @param removedXlet XletApplication - the removed Xlet
	 * @param nextXlet XletApplication - the next Xlet 
	 * in line to receive input events
	 */
	protected void notifyXletRemoved(XletApplication removedXlet, XletApplication nextXlet) {
		for (int i = 0; i < listeners.size(); i++) {
			((XletListener) listeners.elementAt(i)).xletRemoved(removedXlet, nextXlet);
		}
	}

	/**
	 * Notify all XletListeners of a state change for the Xlet
	 * 
	 * @param xlet XletApplication - the Xlet
	 * @param newState XletState - the XletState representing the new state
	 */
	public void notifyXletStateChange(XletApplication xlet, XletState newState) {
		for (int i = 0; i < listeners.size(); i++) {
			((XletListener) listeners.elementAt(i)).xletStateChanged(xlet, newState);
		}
	}

	/**
	 * Loads the requested Xlet class, 
	 * creates an Xlet content and application context 
	 * and returns that instance.
	 * <p>
	 * If the Xlet is created successfully by the loader
	 * and passed to invoker
	 * then Xlet.initXlet should be invoked after return from loadXlet.
	 *
	 * @param name the Xlet class name
	 * @param path the path for the Xlet's class files
	 * @param args the arguments passed to the Xlet
	 * @return XletApplication 
	 * if the Xlet was created; otherwise null
	 */
	public XletApplication loadXlet(String name, String path, String[] args) throws ClassNotFoundException {
		XletApplication xletApp = new XletApplication(name, path,args);
		try {
			createXlet(xletApp);
			return xletApp;
		} catch (ClassNotFoundException ex) {
			// A missing class is passed to the caller, but createXlet wraps ClassNotFoundException
			// in a RuntimeException, so in practice null is returned.
			throw ex;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Launch the XletApplicationManager for any number of xlets.
	 * 
	 * @param args String[] - specify arguments for Xlet startup
	 */
	public static void main(String[] args) {
		XletApplicationManager applicationManager = new XletApplicationManager();
		applicationManager.init(args);
	}

	/**
	 * If an error occurs while argument parsing, display reason and usage comments. 
	 * Terminate the JVM with an error status.
	 * 
	 * @param errMsg a detailed error message indicating the reason for this error
	 */
	protected static void usageError(String errMsg) {

		StringBuffer usageBuffer = new StringBuffer();

		usageBuffer.append("XletApplicationManager usage error: " + errMsg);
		usageBuffer.append("\nUsage:");
		usageBuffer.append("\n\tXletApplicationManager {");
		usageBuffer.append("\n\t\t-name: -path: [-args:] [-name: -path: [-args:]]...");
		usageBuffer.append("\n\t\t| -filename: }");
		usageBuffer.append("\n\n\twhere:");
		usageBuffer.append("\n\t\tRepeated for each Xlet:");
		usageBuffer.append("\n\t\t\t-name:  = name of the Xlet class");
		usageBuffer.append("\n\t\t\t-path:  = path for the Xlet's class files");
		usageBuffer.append("\n\t\t\t-args:  = (optional) string arguments for the Xlet, separated by spaces");
		usageBuffer.append("\n\n\t\t-filename:  fully qualified filename, which contains Xlet parameters.");
		usageBuffer.append("\n\t\t\tEach line in the file will contain keywords for a individual Xlet, as follows:");
		usageBuffer.append("\n\t\t\t\t[-name: -path: [-args:]");

		System.err.println(usageBuffer.toString());
		// Exits the JVM with a nonzero status, so callers never return from this.
		System.exit(-1);
	}
}
