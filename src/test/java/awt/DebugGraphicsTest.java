package awt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DebugGraphicsTest {

	/** The program run with debug graphics on: a canvas that fills one rectangle. */
	public static void main(String[] args) throws Exception {
		Screen screen = new Screen();
		screen.before();
		screen.paint(g -> g.fillRect(1, 2, 3, 4));
		System.exit(0);
	}

	@Test
	public void componentsPaintThroughAGraphicsThatLogsEachCall() throws Exception {
		// The property is passed to the JVM that runs main above, so debug graphics are on only
		// there.
		String out = Screen.runJava(DebugGraphicsTest.class, "-Dcom.ibm.oti.awt.DebugGraphics=true");
		// (?s) lets .* span lines, so other output may come before and after the logged call.
		assertTrue(out, out.matches("(?s).*BBGraphicsDebug\\[[0-9A-F]{8}\\]\\.fillRect\\(1,2,3,4\\): \n.*"));
	}
}
