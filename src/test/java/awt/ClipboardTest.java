/*
 * Checks that the AWT system clipboard exchanges strings with the platform. Text set here must be
 * read by a separate run of main, which prints what it finds and exits. An AWT StringSelection
 * must be pasted into an SWT Text widget, and text copied from that widget must be read back
 * through AWT. The owner of replaced contents must be told once that it lost them. DataFlavor
 * equality and hashing must ignore spacing in the MIME parameters.
 */
package awt;

import static awt.Ui.display;
import static awt.Ui.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class ClipboardTest {

	/** The other program: prints the text it reads from the system clipboard. */
	public static void main(String[] args) throws Exception {
		// A clipboard with no contents prints "read null", so the test's search for "read across
		// processes" fails rather than throwing here.
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		System.out.println("read " + (contents == null ? null : contents.getTransferData(DataFlavor.stringFlavor)));
		// Exits explicitly so the run ends even if other threads are still alive.
		System.exit(0);
	}

	@Test
	public void anotherProgramReadsTheTextSetHere() throws Exception {
		// The contents are set before the other run starts, so it can only pass if the text is
		// held by the platform clipboard rather than by this process.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("across processes"), null);
		String out = Screen.runJava(ClipboardTest.class);
		assertTrue(out, out.contains("read across processes"));
	}

	@Test
	public void aFlavorWrittenWithOtherSpacingIsFoundInASet() {
		// A HashSet lookup needs equal hash codes as well as equals, so the space after the
		// semicolon must change neither.
		HashSet<DataFlavor> flavors = new HashSet<DataFlavor>(List.of(new DataFlavor("text/html; class=java.lang.String", "HTML")));
		assertTrue(flavors.contains(new DataFlavor("text/html;class=java.lang.String", "HTML")));
	}

	@Test
	public void stringsTravelThroughThePlatformClipboard() throws Exception {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		assertSame(clipboard, Toolkit.getDefaultToolkit().getSystemClipboard());
		List<Transferable> lost = new ArrayList<Transferable>();
		StringSelection first = new StringSelection("from awt");
		// The owner callback records what it lost; by the end, first must have been reported lost
		// exactly once, whether at the SWT copy or at the later setContents.
		clipboard.setContents(first, (board, contents) -> lost.add(contents));
		Text text = sync(() -> new Text(new Shell(display()), SWT.SINGLE));
		try {
			// Another SWT text widget pastes what AWT put there, and AWT reads what it copies.
			assertEquals("from awt", sync(() -> {
				text.paste();
				return text.getText();
			}));
			sync(() -> {
				text.setText("from swt");
				text.selectAll();
				text.copy();
				return null;
			});
			assertEquals("from swt", clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor));
			clipboard.setContents(new StringSelection("next"), (board, contents) -> {});
			assertEquals(List.of(first), lost);
		} finally {
			// The shell is disposed in finally so a failed assertion leaves no widget behind.
			sync(() -> {
				text.getShell().dispose();
				return null;
			});
		}
	}
}
