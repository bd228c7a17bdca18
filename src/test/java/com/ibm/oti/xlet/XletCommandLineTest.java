/*
 * Runs the xlet manager's main class, or Closer, in a child java process and checks how it behaves
 * from the outside. The command is built from this JVM's java.home and class path plus the
 * @boot.args argument file. Standard output and error go to fresh temporary files, which the tests
 * then read once the process ends or poll while it runs. Each call to run replaces out and err, so
 * they always belong to the latest child.
 */
package com.ibm.oti.xlet;

import static com.ibm.oti.xlet.Xlets.PATH;
import static com.ibm.oti.xlet.Xlets.XLET;
import static com.ibm.oti.xlet.Xlets.waitFor;
import static com.ibm.oti.xlet.Xlets.xlets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The manager started as the README starts it, in a child process: the mistakes that end it, a
 * class that cannot be found, and closing its frame.
 */
public class XletCommandLineTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File out;

	private File err;

	private Process run(String mainClass, String... args) throws IOException {
		ArrayList<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "@boot.args", "-cp", System.getProperty("java.class.path"), mainClass));
		command.addAll(Arrays.asList(args));
		out = folder.newFile();
		err = folder.newFile();
		return new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void mistakesPrintTheUsageAndExitWithAFailure() throws Exception {
		// Each case pairs one bad argument with a phrase that must appear in standard error; a
		// lone -path: with no -name:, for example, must report "Invalid arguments".
		String[][] cases = {
				{ "-path:" + PATH, "Invalid arguments" },
				{ "-name:" + XLET, "missing keyword '-path:'" },
				{ "-filename:", "empty keyword '-filename:'" },
				{ "-filename:" + new File(folder.getRoot(), "none.txt"), "File not found" } };
		for (String[] mistake : cases) {
			Process process = run(XletApplicationManager.class.getName(), mistake[0]);
			try {
				assertTrue(process.waitFor(20, TimeUnit.SECONDS));
				assertNotEquals(0, process.exitValue());
				String usage = read(err);
				assertTrue(usage, usage.contains("XletApplicationManager usage error: ") && usage.contains(mistake[1]));
				assertTrue(usage.contains("-name: -path: [-args:]"));
			} finally {
				// Killing the child in finally keeps a hung manager from outliving a failed
				// assertion.
				process.destroyForcibly();
			}
		}
	}

	@Test
	public void classThatCannotBeFoundIsReportedAndTheOtherXletRuns() throws Exception {
		Process process = run(XletApplicationManager.class.getName(),
				"-name:" + XLET, "-path:" + PATH, "-args:here", "-name:NoSuchXlet", "-path:" + PATH);
		try {
			// Both files are polled, because the child keeps running after the report; isAlive
			// below checks that it did not exit.
			waitFor("the report", () -> read(err).contains("can not find Class 'NoSuchXlet'"));
			waitFor("the other xlet started", () -> read(out).contains("started [here]"));
			assertTrue(process.isAlive());
		} finally {
			process.destroyForcibly();
		}
	}

	@Test
	public void closingTheFrameDestroysEachXletAndEndsTheProgram() throws Exception {
		Process process = run(Closer.class.getName(), "-name:" + XLET, "-path:" + PATH, "-args:one",
				"-name:" + XLET, "-path:" + PATH, "-args:two", "-name:" + XLET, "-path:" + PATH, "-args:bye");
		try {
			assertTrue(process.waitFor(30, TimeUnit.SECONDS));
			// Standard error is the failure message, so a non-zero exit shows why.
			assertEquals(read(err), 0, process.exitValue());
			// SampleXlet prints "destroyed" once per destroyXlet, and text always follows it, so
			// three destroys split the output into four pieces.
			assertEquals(3, read(out).split("destroyed").length - 1);
			assertTrue(read(out).contains("destroyed [bye]"));
		} finally {
			process.destroyForcibly();
		}
	}

	/**
	 * Starts the manager, and once its xlets are active closes the frame as the window manager
	 * does. Its list of xlets is walked slowly, as on a busy machine, so that xlets are destroyed
	 * and removed from it during a walk.
	 */
	public static class Closer {
		public static void main(String[] args) throws Exception {
			XletApplicationManager manager = new XletApplicationManager() {
				public Enumeration getXlets() {
					Enumeration xlets = super.getXlets();
					return new Enumeration() {
						public boolean hasMoreElements() {
							return xlets.hasMoreElements();
						}

						// Only nextElement is delayed, by 200 ms; an interrupt is swallowed so
						// that the walk still goes on.
						public Object nextElement() {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
							}
							return xlets.nextElement();
						}
					};
				}
			};
			manager.init(args);
			// Closing waits until every xlet is Active, so the close reaches running xlets rather
			// than ones still being started.
			waitFor("active xlets", () -> xlets(manager).stream().allMatch(x -> "Active".equals(Xlets.state(x))));
			Shell shell = manager.getFrame().getShell();
			// The Close event is sent on the display thread, as SWT requires. Main then returns,
			// and the test relies on the manager ending the process.
			shell.getDisplay().syncExec(() -> shell.notifyListeners(SWT.Close, new Event()));
		}
	}
}
