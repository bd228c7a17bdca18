/*
 * Runnable that creates the SWT GC for a shared graphics context. An image takes priority: its
 * offscreen container is used when present, else its SWT image. Otherwise the component's widget
 * is used, storing null if the widget is disposed; with a null widget, or neither image nor
 * component, gc is left unchanged.
 */
package java.awt;

import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.IBBImage;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.OffscreenContainer;
import org.eclipse.swt.widgets.Control;

final class BBGraphicsGCCreator implements Runnable {
	final BBGraphics.SharedGC sharedGC;

	BBGraphicsGCCreator(BBGraphics.SharedGC sharedGC) {
		this.sharedGC = sharedGC;
	}

	public void run() {
		if (this.sharedGC.image != null) {
			IBBImage bbImage = BufferedImageHandler
					.createBBImage(this.sharedGC.image);
			OffscreenContainer osc = bbImage.getOffscreenContainer();
			if (osc != null)
				this.sharedGC.gc = new GC(osc);
			else {
				org.eclipse.swt.graphics.Image swtImage = bbImage.getSWTImage();
				this.sharedGC.gc = new GC(swtImage);
			}
		} else if (this.sharedGC.component != null) {
			Control window = this.sharedGC.component.widget;
			if (window != null) {
				if (!window.isDisposed())
					this.sharedGC.gc = new GC(window);
				else
					this.sharedGC.gc = null;
			}
		}
	}
}
