/*
 * Runnable that disposes a shared context's SWT GC if present and not yet disposed; an
 * SWTException is rethrown only when peer exceptions are enabled, otherwise printed in debug mode.
 */
package java.awt;

import com.ibm.oti.awt.Util;

import org.eclipse.swt.SWTException;

final class BBGraphicsGCDisposer implements Runnable {
	final BBGraphics.SharedGC sharedGC;

	BBGraphicsGCDisposer(BBGraphics.SharedGC sharedGC) {
		this.sharedGC = sharedGC;
	}

	public void run() {
		try {
			if (this.sharedGC.gc != null
					&& !this.sharedGC.gc.isDisposed())
				this.sharedGC.gc.dispose();
		} catch (SWTException e) {
			if (Util.gThrowPeerExceptions)
				throw e;
			if (BBGraphicsDebug.Debug)
				e.printStackTrace();
		}
	}
}
