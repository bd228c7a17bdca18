/*
 * Holds static configuration and shared runtime helpers for an AWT layer built on SWT. The static
 * initializer runs loadProperties once when the class loads. It sets toolkit-related system
 * properties, detects the GUI system into gGUI, and reads size limits and feature flags that the
 * static getters then return. imageAllocated and imageDisposed keep a per-image size table and two
 * running byte totals. They throw OutOfMemoryError when the live total reaches a cap and run
 * finalization each time cumulative allocations pass a threshold. Display access goes through the
 * default toolkit, and syncExec and getFrames run their work on the display thread.
 */
package com.ibm.oti.awt;

import com.ibm.oti.awt.swt.ILabel;
import com.ibm.oti.awt.swt.Label;

import java.awt.AWTError;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class Util {

	/**
	 * Codes for the detected GUI system; gGUI holds one of them, and getOSName and the is*
	 * predicates compare against it.
	 */
	private static final int gGUI_Unknown = 0;
	private static final int gGUI_Win32 = 1;
	private static final int gGUI_Photon = 2;
	private static final int gGUI_Motif = 3;
	private static final int gGUI_Gtk = 4;
	private static final int gGUI_Qt = 5;

	/**
	 * Keeps the Unknown code only until getGUI runs in the static initializer, which either sets
	 * one of the five known codes or throws.
	 */
	private static int gGUI = gGUI_Unknown;
	
	/**
	 * Counts only allocations, never disposals; when the running count reaches this threshold,
	 * incrementImageDataSizeForcingGC resets it and runs finalization.
	 */
	private static int gMaxImageDataSizeForcingFinalization = 1000000; // Maximum image amount before calling finalization
	private static int gCurImageDataSizeForcingFinalization = 0;       // Current image amount used
	/**
	 * Cap in bytes on live image data; the running total includes both allocations and disposals.
	 */
	private static int gMaxImageDataSize = 8000000;                    // Maximum image amount
	private static int gCurImageDataSize = 0;                          // Current image amount used
	private static boolean gShowSecondaryWindows = true;
	/**
	 * Maps each SWT Image to its Integer size, so imageDisposed subtracts exactly the amount
	 * imageAllocated added.
	 */
	private static Hashtable gImageSizeTable = new Hashtable();
	private static boolean gVerbose = false;
	/**
	 * Stays at 96 until initFontDPI replaces it with the display's value or the property override.
	 */
	private static int gFontDPI = 96;
	private static int gDefaultFontSize = 12;
	private static boolean gDebugGraphics = false;
	private static boolean gDebugGraphicsGUI = false;
	
	/**
	 * Cleared in loadProperties for every GUI except Motif.
	 */
	private static boolean gColorsMustBeDisposed = true;
	
	/**
	 * Set of enabled workaround names; each token is stored as both key and value.
	 */
	private static Hashtable gProblemWorkarounds = new Hashtable();
	
	public static boolean gAlphaChannelSupport = true;
	
	public static boolean gStartAppletsSynchronously = true;
	public static boolean gPocketPCWindowBehavior = true;

	/**
	 * Whether code paths altered to run on Pocket PC are executed.
	 */
	public static boolean gPocketPCOK = false;
	
	/**
	 * Whether button backgrounds are painted on Win32.
	 */
	public static boolean gWin32PaintButtonBackground = true;

	/**
	 * Whether button text is painted by us on small buttons.
	 */
	public static boolean gPaintButtonTextOnSmallButtons = false;

	public static boolean gThrowPeerExceptions = false;

	/**
	 * The same mutable Dimension instance is returned to every caller, so changing its fields
	 * changes it for all of them.
	 */
	private static Dimension gDefaultScrollbarSize = new Dimension( 50, 15 );
	
	/**
	 * Whether mouse dragged events are generated following mouse movement events on Pocket PC.
	 */
	private static boolean gGenerateMouseDraggedOnPocketPC = true;

	static {
		// Any AWTError thrown by getGUI propagates out of class initialization.
		loadProperties();
	}

	/**
	 * Empty; calling it forces this class to load and so runs loadProperties.
	 */
	public static void reference() {}
	
	/**
	 * Compares the calling thread with the SWT display's own thread, obtained through the toolkit.
	 */
	public static boolean isValidSWTThread( ) {
		Thread displayThread = getDisplay().getThread( );
		Thread currentThread = Thread.currentThread( );
		return currentThread.equals( displayThread );
	}

	/**
	 * The property named by key overrides os.name, and empty values count as unset. On Linux,
	 * SWT.getPlatform selects the GUI: "gtk" gives GTK, "motif" gives Motif, and any other value
	 * gives Qt. "Windows" is matched case-insensitively anywhere in the name, so "Windows CE" also
	 * maps to Win32.
	 */
	private static void getGUI(final String key) {
   		String osName = Util.getStringProperty("os.name", null);

   		osName = Util.getStringProperty(key, osName);

		if(osName == null) {
			throw new AWTError("System property os.name not set.");
   		} else if(osName.equalsIgnoreCase("Linux")) {
   			String plat = SWT.getPlatform();
   
   			if("gtk".equals(plat)) {
   				gGUI = gGUI_Gtk;
   			} else if("motif".equals(plat)) {
   				gGUI = gGUI_Motif;
   			} else {
   				gGUI = gGUI_Qt;
   			}
		} else if(osName.equalsIgnoreCase("QNX")) {
			gGUI = gGUI_Photon;
		} else if(osName.toUpperCase().indexOf("WINDOWS") >= 0) {
			gGUI = gGUI_Win32;
		} else {
			throw new AWTError("Unable to determine GUI system.");
		}
	}

	private static void loadProperties() {
		/*
		 * key:	com.ibm.oti.awt.GUI
		 * desc: explicitly specify which GUI you want to use
		 */

		System.setProperty("awt.toolkit","java.awt.BBToolkit");
		System.setProperty("awt.image.incrementalDraw", "false");
		
		// Register our URL protocol handler package
		String protocolHandler = System.getProperty("java.protocol.handler.pkgs");
		// Appends only when the property is already set and lacks this package; for example, "a.b"
		// becomes "a.b|com.ibm.oti.awt". An unset property is left unset.
		if (protocolHandler != null  &&  protocolHandler.indexOf("com.ibm.oti.awt") == -1) {
			System.setProperty("java.protocol.handler.pkgs", protocolHandler + "|com.ibm.oti.awt");
		}
		
		// Must run before the isMotif test below, because gColorsMustBeDisposed depends on gGUI.
		getGUI( "com.ibm.oti.awt.GUI" );

		/*
		 * key: com.ibm.oti.awt.MaxImageDataSizeForcingFinalization
		 */
		gMaxImageDataSizeForcingFinalization = getIntProperty("com.ibm.oti.awt.MaxImageDataSizeForcingFinalization", gMaxImageDataSizeForcingFinalization);

		/*
		 * key: com.ibm.oti.awt.MaxImageDataSize
		 */
		gMaxImageDataSize = getIntProperty("com.ibm.oti.awt.MaxImageDataSize", gMaxImageDataSize); 
		
		/*
		 * key: com.ibm.oti.awt.ShowSecondaryWindows
		 */
		gShowSecondaryWindows		= getBooleanProperty("com.ibm.oti.awt.ShowSecondaryWindows", gShowSecondaryWindows);
		
		/*
		 * key: com.ibm.oti.awt.Verbose
		 * desc: exposing println and such
		 */
		gVerbose					= getBooleanProperty("com.ibm.oti.awt.Verbose", gVerbose);
		
		gDebugGraphics				= getBooleanProperty("com.ibm.oti.awt.DebugGraphics", gDebugGraphics);
		gDebugGraphicsGUI			= getBooleanProperty("com.ibm.oti.awt.DebugGraphicsGUI", gDebugGraphicsGUI);
		
		/*
		 * key: com.ibm.oti.awt.DefaultFontSize
		 */
		gDefaultFontSize = getIntProperty("com.ibm.oti.awt.DefaultFontSize", gDefaultFontSize);

		if (!gShowSecondaryWindows) {
			System.out.println("Secondary Windows disabled due to System property com.ibm.oti.awt.ShowSecondaryWindows");
		}
		
		if (!isMotif()) {
			gColorsMustBeDisposed = false;
		}
		
		/*
		 * key: com.ibm.oti.awt.ProblemWorkarounds
		 * desc: comma-separated list of workarounds to enable, queried via useWorkaroundForProblem()
		 */
		String problemWorkarounds = Util.getStringProperty("com.ibm.oti.awt.ProblemWorkarounds", "");
		// StringTokenizer skips empty tokens, so "a,,b" yields a and b. It does not trim spaces,
		// so "a, b" stores " b".
		StringTokenizer sTok = new StringTokenizer( problemWorkarounds, "," );
		while (sTok.hasMoreTokens()) {
			String token = sTok.nextToken();
			gProblemWorkarounds.put( token, token );
		}
		
		/*
		 * key: com.ibm.oti.awt.AlphaChannel
		 * desc: image alpha channel support
		 */
		gAlphaChannelSupport = getBooleanProperty("com.ibm.oti.awt.AlphaChannel", gAlphaChannelSupport);

		/*
		 * key: com.ibm.oti.awt.StartAppletsSynchronously
		 */
		gStartAppletsSynchronously = getBooleanProperty("com.ibm.oti.awt.StartAppletsSynchronously", gStartAppletsSynchronously);
		
		/*
		 * key: com.ibm.oti.awt.PocketPCWindowBehavior
		 */
		gPocketPCWindowBehavior = getBooleanProperty("com.ibm.oti.awt.PocketPCWindowBehavior", gPocketPCWindowBehavior);

		/*
		 * key: com.ibm.oti.awt.PocketPCOK 
		 * desc: execute code paths that have been altered to run on Pocket PC
		 */
		gPocketPCOK = getBooleanProperty("com.ibm.oti.awt.PocketPCOK", gPocketPCOK);
		
		gWin32PaintButtonBackground = getBooleanProperty("com.ibm.oti.awt.Win32PaintButtonBackground", gWin32PaintButtonBackground);
		gPaintButtonTextOnSmallButtons = getBooleanProperty("com.ibm.oti.awt.PaintButtonTextOnSmallButtons", gPaintButtonTextOnSmallButtons);
	}

	public static void initFontDPI(Display pDisplay) {
		// Uses the display's vertical DPI; the property can override it, but zero, negative or
		// non-numeric values keep the display value.
		gFontDPI = pDisplay.getDPI().y;
		
		/*
		 * key: com.ibm.oti.awt.FontDPI
		 * desc: overrides the DPI reported by the display
		 */
		gFontDPI = getIntProperty("com.ibm.oti.awt.FontDPI", gFontDPI);
	}
	
	public static boolean canShowSecondaryWindows() {
		return gShowSecondaryWindows;
	}

	public static int getDefaultFontSize() {
		return gDefaultFontSize;
	}

	public static Dimension getDefaultScrollbarSize() { 
		return gDefaultScrollbarSize;
	}

	public static int getFontDPI() {
		return gFontDPI;
	}

	public static Display getDisplay() {
		// Casts the default toolkit to IBBToolkit, so any other toolkit causes a
		// ClassCastException here.
		return ((IBBToolkit) Toolkit.getDefaultToolkit()).getDisplay();
	}

	// Runs on the display thread and rethrows the exception wrapped by SWT
	public static void syncExec( Runnable runnable ) {
		// SWT wraps an exception thrown by the runnable in SWTException.throwable. Errors and
		// RuntimeExceptions are rethrown unchanged. A checked exception becomes a RuntimeException
		// carrying only its toString text, not the cause.
		Throwable throwable = null;
		try {
			Util.getDisplay( ).syncExec(runnable);
		} catch( SWTException e ) {
			throwable = e.throwable;
		}
		// Rethrow the original exception
		if( throwable == null ) return;
		else
		if( throwable instanceof Error) throw (Error) throwable;
		else
		if( throwable instanceof RuntimeException) throw (RuntimeException) throwable;
		else
		throw new RuntimeException( throwable.toString() );
	}

	/*
	 * Creates a CLabel on Windows, falling back to a plain Label.
	 */
	public static ILabel getLabel(Composite pParent, int pStyle) {
		// CLabel is loaded and built by reflection. Any failure, such as a missing class or a
		// throwing constructor, prints a message and falls through to a plain Label.
		if( Util.isWindows( ) ) {
			try {
				final Class cLabelClass = Class.forName("com.ibm.oti.awt.swt.CLabel");
				final Constructor con = cLabelClass.getConstructor(new Class[] {Composite.class, int.class});
				return (ILabel)con.newInstance( new Object[] {pParent, new Integer(pStyle)} );
			} catch(Exception e) {
				System.out.println("Could not create CLabel on " + Util.getOSName( ) );
			}
		}
		return new Label(pParent, pStyle);
	}

	public static String getOSName() {
		// Motif, GTK and Qt all report "Linux"; the default branch covers any value outside the
		// five codes.
		switch( gGUI ) {
			default:
			case gGUI_Unknown:
				return  "Unknown";
			case gGUI_Win32:
				return "Windows";
			case gGUI_Photon:
				return "QNX";
			case gGUI_Motif:
				return "Linux";
			case gGUI_Gtk:
				return "Linux";
			case gGUI_Qt:
				return "Linux";
		}
	}

	private static int getIntProperty(final String key, int defaultValue ) {
		// The read runs as a privileged action, so this class's own permissions apply rather than
		// those of the code that called it.
		String string = (String) AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					return System.getProperty(key);
				}
			}
		);
		if(string == null)  return defaultValue;
		if(string.length() == 0) return defaultValue;

		int value;
		try {
			value = Integer.parseInt( string );
		} catch(NumberFormatException e) {
			value = defaultValue;
		}
		// Null, empty, non-numeric, zero and negative values all yield defaultValue; for example,
		// "-5" and "abc" both return the default.
		if( value <= 0 ) {
			value = defaultValue;
		} 

		return value;
	}

	private static boolean getBooleanProperty(final String key, boolean defaultValue ) {
		
		String string = (String) AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					return System.getProperty(key);
				}
			}
		);
		if(string == null)			return defaultValue;
		if(string.length() == 0)	return defaultValue;
		
		// Only "true" in any letter case gives true; any other non-empty text, such as "yes" or
		// "1", gives false rather than the default.
		return Boolean.valueOf(string).booleanValue();
	}

	private static String getStringProperty(final String key, String defaultValue ) {
		String string = (String) AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					return System.getProperty(key);
				}
			}
		);
		if(string == null)			return defaultValue;
		// An empty value is treated like a missing one.
		if(string.length() == 0)	return defaultValue;
		return string;
	}

	private static synchronized void incrementImageDataSizeForcingGC( int pIncrement ) {
		// Example with the default 1000000 threshold: three 400000 allocations reach 1200000, so
		// finalization runs and the count restarts at 0, dropping the 200000 excess.
		gCurImageDataSizeForcingFinalization += pIncrement;

		if( gCurImageDataSizeForcingFinalization < gMaxImageDataSizeForcingFinalization ) {
			return;
		}
		gCurImageDataSizeForcingFinalization = 0;
		if (isVerbose()) {
			System.out.println("com.ibm.oti.awt.Util.incrementImageDataSizeFocingGC(): running finalization");
		}
		System.runFinalization();
	}
	
	private static synchronized void incrementImageDataSize( int pIncrement ) {
		gCurImageDataSize += pIncrement;

		// Disposals pass negative sizes through this same check, so it throws whenever the total
		// after the change is at or above the cap. With the default cap, 7999000 plus 1000 equals
		// 8000000 and throws. The total has already been raised when that happens.
		if( gCurImageDataSize < gMaxImageDataSize )	return;
		else throw new OutOfMemoryError("Exceeded image data limit of " + gMaxImageDataSize + " bytes." );
	}

	/**
	 * Synchronized on the class, the same lock that the private counters' methods hold.
	 */
	public static synchronized void imageAllocated( Image pImage, int pIncrement ) {
		if (gImageSizeTable.containsKey(pImage)) {
			System.out.println("com.ibm.oti.awt.Util.imageAllocated: duplicate image found: " + pImage);
		}
		// A duplicate image only prints a warning: its new size replaces the stored one, while
		// both sizes remain added to the totals.
		gImageSizeTable.put( pImage, new Integer( pIncrement ) );
		// The cap check runs first, so if it throws, the finalization counter is not advanced; the
		// table entry is already stored at that point.
		incrementImageDataSize( pIncrement );
		incrementImageDataSizeForcingGC( pIncrement );
	}

	public static synchronized void imageDisposed( Image pImage ) {
		// An image that is not in the table, including one already disposed, is reported and
		// ignored, so the total is never decremented twice for it.
		if (!gImageSizeTable.containsKey(pImage)) {
			System.out.println("com.ibm.oti.awt.Util.imageDisposed: image not found: " + pImage);
			return;
		}
		int valSize = ((Integer) gImageSizeTable.get( pImage )).intValue();
		gImageSizeTable.remove( pImage );
		// Decrement by passing the negative size
		incrementImageDataSize( (-valSize) );
	}
	
	public static boolean isDebugGraphics() {
		return gDebugGraphics;
	}

	public static boolean isDebugGraphicsGUI() {
		return gDebugGraphicsGUI;
	}

	public static boolean isVerbose() {
		return gVerbose;
	}
	
	public static boolean isWindows() {
		if (gGUI == gGUI_Win32) {
			return true;
		}		
		return false;
	}

	public static boolean isWinCE() {
		// Reads os.name directly, ignoring both gGUI and the GUI override property. It is true
		// only when the name starts with "windows ce" in any letter case.
		String osname = System.getProperty("os.name");
		if (osname == null) {
			return false;
		}
		if (osname.toLowerCase().indexOf("windows ce") == 0) {
			return true;
		}		
		return false;
	}
	
	public static boolean isMotif() {
		if (gGUI == gGUI_Motif) {
			return true;
		}		
		return false;
	}
	
	public static boolean isGTK() {
		if (gGUI == gGUI_Gtk) {
			return true;
		}		
		return false;
	}
	
	public static boolean isQt() {
		if (gGUI == gGUI_Qt) {
			return true;
		}		
		return false;
	}
	
	public static boolean isQnx() {
		if (gGUI == gGUI_Photon) {
			return true;
		}		
		return false;
	}

	public static boolean mustColorsBeDisposed() {
		return gColorsMustBeDisposed;
	}

	public static boolean useWorkaroundForProblem( String problemName ) {
		return gProblemWorkarounds.containsKey( problemName );
	}

	public static boolean usePocketPCWindowBehavior() {
		return gPocketPCWindowBehavior;
	}
	
	public static void togglePocketPCMouseMovementEvent() {
		// Each call inverts the flag, so two calls restore it.
		gGenerateMouseDraggedOnPocketPC = ! gGenerateMouseDraggedOnPocketPC;
	}

	public static boolean isGenerateMouseDraggedOnPocketPC() {
		return gGenerateMouseDraggedOnPocketPC;
	}

	public static boolean paintButtonBackgrounds() {
		// Requires both the property flag and the Win32 GUI.
		if (gWin32PaintButtonBackground  &&  isWindows()) {
			return true;
		}		
		return false;
	}
	
	public static boolean paintButtonTextOnSmallButtons() {
		return gPaintButtonTextOnSmallButtons;
	}

	public static Frame[] getFrames() {
		final Vector frames = new Vector();
		// Shells are read on the display thread through syncExec. Shells whose data is not a Frame
		// are skipped, and an SWTException from one shell skips only that shell.
		getDisplay().syncExec(new Runnable() {
			public void run() {
				Shell[] shells = getDisplay().getShells();
				for (int i = 0; i < shells.length; i++) {
					try {
						Object window = shells[i].getData();
						if (window instanceof Frame) {
							frames.addElement(window);
						}
					} catch (SWTException e) {
					}
				}
			}
		});
		// The array is sized after syncExec returns, so it holds exactly the collected frames.
		Frame[] result = new Frame[frames.size()];
		frames.copyInto(result);
		return result;
	}
}
