/*
 * Checks that the toolkit answers from the SWT display: screen size from the primary monitor, a
 * fixed 96 dots per inch, and a colour model of opaque RGB. A frame is in Util.getFrames while
 * shown and leaves it once disposed.
 */
package awt;

import static awt.Ui.display;
import static awt.Ui.sync;
import static awt.Ui.showFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.util.Arrays;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

import com.ibm.oti.awt.Util;

public class ToolkitTest {

	@Test
	public void toolkitAnswersForTheScreenAndTheOpenFrames() throws Exception {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Rectangle monitor = sync(() -> display().getPrimaryMonitor().getBounds());
		Dimension screen = toolkit.getScreenSize();
		assertEquals(monitor.width, screen.width);
		assertEquals(monitor.height, screen.height);
		assertEquals(96, toolkit.getScreenResolution());
		ColorModel colors = toolkit.getColorModel();
		// A pixel 0xRRGGBB answers as ARGB with alpha 0xff.
		assertEquals(0xffff0000, colors.getRGB(0xff0000));
		assertEquals(0xff0000ff, colors.getRGB(0x0000ff));
		Frame frame = showFrame(new Frame("listed"));
		assertTrue(Arrays.asList(Util.getFrames()).contains(frame));
		frame.dispose();
		assertFalse(Arrays.asList(Util.getFrames()).contains(frame));
	}
}
