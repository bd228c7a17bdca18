package awt;

import java.awt.EventQueue;
import java.awt.Frame;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.ibm.oti.awt.Util;

/**
 * Set-up shared by the toolkit, clipboard, cursor and event queue tests: SWT work on the
 * toolkit's display, and waiting until the event queue has dispatched what was posted.
 */
class DisplayAccess {

	static Display display() {
		return Util.getDisplay();
	}

	/** Answers what the supplier gives when run on the display thread. */
	@SuppressWarnings("unchecked")
	static <T> T onDisplay(Supplier<T> supplier) {
		Object[] result = new Object[1];
		display().syncExec(() -> result[0] = supplier.get());
		return (T) result[0];
	}

	/** Returns once the events posted before this call have been dispatched. */
	static void flushQueue() throws Exception {
		EventQueue.invokeAndWait(() -> {});
	}

	static Frame showFrame(Frame frame) {
		frame.setSize(300, 200);
		frame.setVisible(true);
		return frame;
	}

	/** The SWT shell of the frame (the shell's data is the frame). */
	static Shell shellOf(Frame frame) {
		return onDisplay(() -> {
			for (Shell shell : display().getShells()) {
				if (shell.getData() == frame) return shell;
			}
			return null;
		});
	}
}
