package com.ibm.oti.appletviewer;

import com.ibm.oti.awt.MessageStrings;
import com.ibm.oti.awt.Util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * AppletContext for one HTML document. It holds one stub and one frame per APPLET tag, and
 * appletStubs keeps them in page order.
 */
public class AppletViewer implements AppletContext {
	
	private static final boolean debug = true;
	
	/* Default width and height of applet windows */
	protected final int DEF_WIN_SIZE = 400;

	/* Stubs of the applets found on the page */
	protected Vector appletStubs= new Vector();

	/* The document URL that this appletviewer is handling. */
	protected URL documentURL;

	/* true if the AppletViewer runs as an application */
	protected boolean runAsApp = false;

	/* true if any windows have been opened. */
	boolean windowsOpen = false;
	/*
	  remember any problem loading applets.
	*/
	boolean appletLoadingProblem = false;
	
	/* icon image for windows created by appletviewer */
	static Image iconImage;
/**
   Constructor for the appletviewer.  Remembers the document URL
   and whether the viewer runs as an application.
   */
public AppletViewer(URL documentURL, boolean runAsApp) {
	this.documentURL = documentURL;
	this.runAsApp = runAsApp;
}
 /**
  * Add an applet stub to the applet context.
  *@param stub ViewerAppletStub
  */
public void addAppletStub(ViewerAppletStub stub) {
	// The stub gets its context before it is listed, so any stub reached through this context
	// already points back here.
	stub.setAppletContext(this);
	appletStubs.add(stub);
}
/**
  * Find the referenced applet from this context, indexed by
  * name.  Return the Applet.
  *@param name java.lang.String applet name
  *@return java.applet.Applet applet corresponding to name, null if not
  * found.
  */
public Applet getApplet(String name) {
	/* return the named applet */
	for (int i = 0; i < appletStubs.size(); i++) {
		ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(i);
		// With duplicate names the first stub in page order wins. A stub with no NAME never
		// matches.
		if (name.equals(stub.getName())) {
			return stub.getApplet();
		}
		
	}
	return null;
}
/**
  * Get applet enumeration from the applet context.
  *@return Enumeration enumeration of applets.
  */
public Enumeration getApplets() {
	/* return an enumeration of the applets on this page. */
	return new Enumeration() {
		// appletStubs is read live, so stubs added after the enumeration was made are also
		// returned.
		int idx = 0;
		public boolean hasMoreElements() {
			if (idx < appletStubs.size()) {
				return true;
			} else {
				return false;
			}
		}
		public Object nextElement () {
			ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(idx++);
			return stub.getApplet();
		}
	};
}
/**
  * Get an audio clip for the applet context.
  *@param url java.net.URL url of the audio clip
  *@return java.applet.AudioClip An AudioClip for the url
  */
public AudioClip getAudioClip(URL url) {
	/* create and return a clip object for this URL */
	ViewerAudioClip clip = new ViewerAudioClip();
	// A new clip is made on every call; nothing is cached per URL.
	clip.setURL(url);
	return clip;
}
/**
  * Get an image from the AppletContext
  *@param url java.net.URL url of the image
  *@return java.awt.Image Image for the url
  */
public Image getImage(URL url) {
	/* get and return an image from the URL */
	return Toolkit.getDefaultToolkit().getImage(url);
}
/**
  * Show the web page cited by the URL
  *@param url java.net.URL url of the web page
  */
public void showDocument(URL url) {
	/* Do nothing */
}
/**
  * Show the web page cited by the URL in the target
  */
public void showDocument(URL url, String target) {
	/* Do nothing */
}
/**
  * Display status message
  *@param status java.lang.String status message
  */
public void showStatus(String status) {
	/* Show the same message on the frames of all applets. */
	int size = appletStubs.size();
	// Every listed stub must already have its frame set. loadApplets calls setFrame before
	// addAppletStub.
	for (int i = 0; i < size; i++) {
		ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(i);
		stub.getFrame().showStatus(status);
	}
}
/**
  @param connection URLConnection to the document
  @return URL URL representing the document base.
  @exception java.net.MalformedURLException Thrown if urls aren't well-formed
  */
protected URL determineDocumentBase(URLConnection connection) 
		throws MalformedURLException {
	/*
	  documentBase is the full URL of the connection.
	*/
	String documentBaseString = connection.getURL().toString();
	// The URL comes from the connection after its stream was opened, so it is the page actually
	// read and may differ from documentURL.
	return new URL(documentBaseString);
}
/**
  @param codeBase String representing the code base.  May be null.
  @param connection URLConnection to the document
  @return URL URL representing the code base.
  @exception java.net.MalformedURLException Thrown if urls aren't well-formed
  */
protected URL determineCodeBase(String codeBase, URLConnection connection) 
		throws MalformedURLException {
	if (codeBase != null) {
	/*
	  if codeBase is non-null, then we use that.
	*/
		codeBase = codeBase.trim();
		// A trailing slash makes the code base a directory for resolving classes: "classes"
		// becomes "classes/".
		if (codeBase.length() > 0 
			&& codeBase.charAt(codeBase.length() - 1) != '/'
			&& codeBase.charAt(codeBase.length() - 1) != '\\') {
			/* If codeBase doesn't end in a slash, append one */
			codeBase += '/';
		}
	} else {
	/*
		codeBase defaults to the document URL minus the file portion.
		*/
		codeBase = connection.getURL().toString();
		// chop off filename portion of documentBase
		int lastSlash = codeBase.lastIndexOf('/');
		codeBase = codeBase.substring(0, lastSlash+1);
	}
	// An absolute CODEBASE is used as is. A relative one such as "lib/" fails here and is resolved
	// against documentURL, not the connection's URL.
	try {
		/* assume it's a full url and try it */
		return new URL(codeBase);
	} catch (MalformedURLException e) {
		/* resolve it relative to the document URL */
		return new URL(documentURL, codeBase);
	}
}

/**
	Load all of the applets for documentURL, creating a stub
	and a window for each APPLET tag.
*/

public void loadApplets() {

	// Set for any APPLET tag, begin or end. A page with none counts as a loading problem, which
	// makes createAndRunViewer exit.
	boolean tagFound = false;
	/* Open a URLConnection to getURL() - use this rather than
	   opening a stream directly since we want things like
	   the actual URL of a redirected document. */
	try {
		URLConnection connection = documentURL.openConnection();
		InputStream in = connection.getInputStream();
		
		  /* Parse the input stream and hand off applet opening
		   to the appropriate methods. */
				 
		Parser parser = new Parser(in);
		HTMLTag t = null;
		ViewerAppletStub currentStub = null;
		while ((t = parser.getNextTag()) != null) {
			// HTMLTag upper-cases tag names, so "applet" matches too.
			if (t.getTagBase().equals("APPLET")) {
				tagFound = true;
				// A begin tag while another APPLET is still open takes the else branch and only
				// closes it. currentStub is set before anything can fail, so a failed applet still
				// collects its PARAMs until its end tag.
				if  (t.isBeginTag() && currentStub == null) {
					/* Create an entry for each APPLET tag. */
					try {
						currentStub = new ViewerAppletStub();
						currentStub.setDocumentBase(determineDocumentBase(connection));
						currentStub.setCode(t.getAttribValue("CODE"));
						currentStub.setArchive(t.getAttribValue("ARCHIVE"));
						currentStub.setObject(t.getAttribValue("OBJECT"));
						String codeBase = t.getAttribValue("CODEBASE");
						currentStub.setCodeBase(determineCodeBase(codeBase, connection));
						currentStub.setName(t.getAttribValue("NAME"));
						String width = t.getAttribValue("WIDTH");
						String height = t.getAttribValue("HEIGHT");
						// A missing or non-numeric WIDTH or HEIGHT falls back to DEF_WIN_SIZE
						// (400). Then no width or height parameter is added; parseInt(null) also
						// throws NumberFormatException.
						int w = DEF_WIN_SIZE;
						int h = DEF_WIN_SIZE;
						try {
							w = Integer.parseInt(width);
							currentStub.addParm("width", width);
						} catch (NumberFormatException e1) {}
						try {
							h = Integer.parseInt(height);
							currentStub.addParm("height", height);
						} catch (NumberFormatException e1) {}

						/* If we're on WinCE, create a fullscreen window */
						if (Util.isWinCE()) {
							// On WinCE the window fills the screen, but the width and height
							// parameters still carry the tag's values.
							Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
							w = screenSize.width;
							h = screenSize.height;
						}

						/* create a new window and put the applet in it */
						ViewerFrame window = new ViewerFrame(currentStub, runAsApp, w, h);
						currentStub.setFrame(window);
						// The stub is listed only after its frame is set, because showStatus on
						// the next line reaches every listed stub's frame.
						addAppletStub(currentStub);
						showStatus(MessageStrings.getString("BBAWTLoadingAppletInURL") + " "
							+ documentURL);
						window.setVisible(true);
						// From here on, msg() writes to the applet frames instead of opening a
						// dialog.
						windowsOpen = true;
						// A final copy for the listener, since currentStub changes as the loop
						// goes on.
						final ViewerAppletStub stub = currentStub;
						window.addWindowListener(new WindowAdapter() {
							public void windowClosing(WindowEvent ev) {
								_windowClosing(stub);
							}
						});
						
						/* Load the applet but keep it hidden for now */
						currentStub.loadApplet();
						// The applet is kept hidden until showApplets, after it has been added,
						// initialized and started.
						currentStub.getApplet().setVisible(false);

					} catch (MalformedURLException e1) {
						// Only a message is shown. The other APPLET tags on the page are still
						// processed.
						msg(MessageStrings.getString("BBAWTInvalidAppletTagMsg"));
					} catch (Throwable e1) {
						// Any Throwable is caught here, Errors included, so one failing applet
						// does not stop the rest. appletLoadingProblem is not set, so the viewer
						// still runs.
						msg(MessageStrings.getString("BBAWTAppletLoadFailureMsg"));
						if (debug) {
							System.out.println("Debug info:  loadApplet() failed and threw throwable:");
							e1.printStackTrace();
						}						
					}

				} else {
					/* END tag found for APPLET */
					currentStub = null;
				}
			} else if (t.getTagBase().equals("PARAM")  && currentStub != null) {
				/* add parameter to current APPLET */
				String name = t.getAttribValue("NAME");
				String value = t.getAttribValue("VALUE");
				// A PARAM without NAME or VALUE is dropped. Parameter names keep the case written
				// in the page.
				if (name != null && value != null) {
					currentStub.addParm(name, value);
				}
			}
		}
		in.close();
		if (!tagFound) {
			appletLoadingProblem = true;
			println(MessageStrings.getString("BBAWTNoAppletTagsFoundMsg"));
		}
		return;
	} catch (IOException e) {
		// Failing to open or read the page also ends in System.exit through createAndRunViewer.
		appletLoadingProblem = true;
		println(MessageStrings.getString("BBAWTErrorReadingHTMLMsg"));
	} 
}

// convenience method for printing messages

static void println(String msg) {
	System.out.println(msg);
}
/**
  * Display a message.  If no window has been opened yet,
  * display it in a dialog; otherwise show it in the status
  * of the applet windows.
  */
void msg(String msg) {
	// Until a window is open, each message opens its own dialog.
	if (windowsOpen) {
		showStatus(msg);
	} else {
		new MsgDialog(msg);
	}
}
/**
 * Window close handler.  Stop and destroy the applet.
 */
void _windowClosing(ViewerAppletStub appletStub) {
	Applet applet = appletStub.getApplet();
	if (applet == null) {
		/* Window was closed, but the applet failed to load */
		return;
	}
	// setActive(false) comes before stop(), so the stub already reads as inactive while stop runs.
	// destroy runs for every loaded applet, active or not.
	if (applet.isActive()) {
		appletStub.setActive(false);
		applet.stop();
	}
	applet.destroy();
}
/**
	A dialog that is displayed when we don't have a window to use
	for messages.
*/
public static class MsgDialog extends Frame implements ActionListener {
	public MsgDialog(String msg) {
		super(MessageStrings.getString("BBAWTIBM_AppletViewer") + " " + MessageStrings.getString("BBAWTMessage"));
		setIconImage(AppletViewer.getIconImage());
		add(new TextArea(msg), "North");
		Button button = new Button(MessageStrings.getString("BBAWTOkButton"));
		button.addActionListener(this);
		add(button, "South");
		// Packed before show so the frame is sized to the text area and button.
		pack();
		/* don't exit on last window close */
		new WindowCloser(this, false);
		show();
	}
	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}

/**
 * Stubs whose applet is null are skipped.
 */
public void initApplets() {
	for (int i = 0; i < appletStubs.size(); i++) {
		/* Deserialized applets are not initialized again. */
		ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(i);
		if (stub.wasDeserialized() == false) {
			Applet applet = stub.getApplet();
			if (applet != null) {
				stub.getFrame().showStatus(MessageStrings.getString("BBAWTStatusInitializingApplet"));
				applet.init();
				stub.getFrame().showStatus(MessageStrings.getString("BBAWTStatusAppletInitialized"));
			}
		}
	}
}

public void startApplets() {
	for (int i = 0; i < appletStubs.size(); i++) {
		ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(i);
		Applet applet = stub.getApplet();
		if (applet != null) {
			stub.getFrame().showStatus(MessageStrings.getString("BBAWTStatusStartingApplet"));
			// Marked active before start(), so a window close during or after start will stop the
			// applet.
			stub.setActive(true);
			applet.start();
			stub.getFrame().showStatus(MessageStrings.getString("BBAWTStatusAppletStarted"));
		}
	}
}

public void showApplets() {
	for (int i = 0; i < appletStubs.size(); i++) {
		ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(i);
		Applet applet = stub.getApplet();
		if (applet != null) {
			stub.getFrame().showStatus(MessageStrings.getString("BBAWTStatusDisplayingApplet"));
			applet.setVisible(true);
			stub.getFrame().showStatus(MessageStrings.getString("BBAWTStatusAppletDisplayed"));
		}
	}
}

public void addApplets() {
	for (int i = 0; i < appletStubs.size(); i++) {
		ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(i);
		Applet applet = stub.getApplet();
		if (applet != null) {
			ViewerFrame window = stub.getFrame();
			window.addApplet();
			applet.resize(applet.getSize());
		}
	}
}

public void revalidateApplets() {
	for (int i = 0; i < appletStubs.size(); i++) {
		ViewerAppletStub stub = (ViewerAppletStub)appletStubs.get(i);
		Applet applet = stub.getApplet();
		if (applet != null) {
			applet.resize(applet.getSize());
			applet.invalidate();
			// Invalidate, then validate the parent, so the layout is redone at the applet's
			// current size.
			applet.getParent().validate();
		}
	}
}

/**
 * Installed before any applet class is loaded, so every applet runs under it for the rest of the
 * JVM.
 */
public static void createAndRunViewer(URL docURL, boolean runAsApp) {
	// this is an application, so we need a security manager
	// to control the classes the applet can see
	System.setSecurityManager(new SecurityManager());

	final AppletViewer viewer = new AppletViewer(docURL, runAsApp);

	// create a thread group for the applet viewer to catch uncaught exceptions
	// and run the viewer in a thread of its own
	ViewerThreadGroup catcher = new ViewerThreadGroup("appletviewer", viewer);
	// The order is fixed: applets go into their frames, then init, layout, start, and only then
	// become visible.
	Runnable runnable = new Runnable() {
		public void run() {
			viewer.loadApplets();
			if (viewer.appletLoadingProblem) {
				// Exits the whole JVM, closing any frames already open.
				System.exit(-1);
			}
			viewer.addApplets();
			viewer.initApplets();
			viewer.revalidateApplets();
			viewer.startApplets();
			viewer.showApplets();
		}};
	// Running in the group sends this thread's uncaught throwables to ViewerThreadGroup, which
	// reports them through the viewer.
	Thread newThread = new Thread(catcher, runnable, catcher.getName());

	newThread.start();
}

public static void main(String[] args) {

	// Caps priority in this group at NORM_PRIORITY. ViewerThreadGroup is created as a child of
	// this group and inherits the cap.
	Thread.currentThread().getThreadGroup().setMaxPriority(Thread.NORM_PRIORITY);

	// Exactly one argument, the page to view; any other count prints usage.
	if (args.length == 1) {
		URL docURL;
		try {
			docURL = new URL(formatURL(args[0]));
		} catch (MalformedURLException e) {
			printUsage();
			return;
		}
		createAndRunViewer(docURL, true);
	} else {
		printUsage();
		return;
	}
}

private static void printUsage() {
	println(MessageStrings.getString("BBAWTMessageAppletviewerUsage"));
}

public static void main(String arg) {
	main(new String[] {arg});
}

private static String formatURL(String urlString) {
		String result = urlString;
		// A string with no colon is taken as a local path, so "page.html" becomes the file URL of
		// its absolute path.
		if (result.indexOf(':')==-1) {
			// no protocol specified, use the file URL of the absolute path
			result = new File(result).toURI().toString();
		}
		return result;
}

public static Image getIconImage() {
	if (iconImage != null) {
		return iconImage;
	}
	Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
	// The resource is looked up relative to Window.class, in the java.awt package. The image is
	// then shared by every window.
	iconImage = defaultToolkit.getImage(Window.class.getResource("ws.ico"));
	return iconImage;
}
}
