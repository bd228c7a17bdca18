package com.ibm.oti.appletviewer;

/**
 * Applet viewer top level thread group, used to catch any
 * uncaught exceptions thrown in AppletViewer's threads
 * (specifically, the loadApplets Runnable), or any
 * of its child threads.
 */
class ViewerThreadGroup extends ThreadGroup {

	private final AppletViewer viewer;

public ViewerThreadGroup(String name, AppletViewer viewer) {
	super(name);
	this.viewer = viewer;
}
public void uncaughtException(Thread t, Throwable e) {
	// The default ThreadGroup handling prints nothing for ThreadDeath.
	if (e instanceof ThreadDeath) {
		// thread stopped, that's normal
		super.uncaughtException(t, e);
		return;
	}

	String message = "Uncaught exception in thread " + t.getName() + " :" + e;
	System.out.println(message);
	e.printStackTrace();
	// Goes to the applet frames or a dialog depending on windowsOpen. Only the failing thread
	// ends; the others keep running.
	viewer.msg(message);
	// we'll let things continue
}
}
