/*
 * Drives the viewer end to end. Most tests write an HTML page into the temporary folder, along
 * with probe.jar built from the compiled ProbeApplet classes. Each starts a Viewer on that page
 * and asserts on the combined output that the applets print. Viewer is AutoCloseable and kills the
 * process on close, so try-with-resources ends every run. The in-process tests call the viewer's
 * load, add, init, revalidate, start and show steps in that order. They then dispose the applet's
 * frame themselves.
 */
package com.ibm.oti.appletviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applet viewer run as the README starts it, in a child process with its SecurityManager;
 * the applets print what happened. The layout case runs the viewer's steps in this process.
 */
public class AppletViewerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * File URI of the built example applets. It is used as HelloApplet's codebase and as a loader
	 * root.
	 */
	static final String EXAMPLES = new File("target/examples/applet/").toURI().toString();

	/* The viewer in a child process; closing it kills the process. */
	static class Viewer implements AutoCloseable {
		final Process process;
		/**
		 * Gathers everything the child prints. Its synchronized methods let the test read it while
		 * the reader thread appends.
		 */
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final Thread reader;

		Viewer(String... args) throws IOException {
			// "@boot.args" makes the java launcher read more arguments from that file in the
			// working directory. java.security.manager=allow lets the viewer install its
			// SecurityManager at run time.
			List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"@boot.args", "-Djava.security.manager=allow", "com.ibm.oti.appletviewer.AppletViewer"));
			command.addAll(Arrays.asList(args));
			// Standard error is merged into standard output, so stack traces and failure messages
			// land in out as well.
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			reader = new Thread(() -> {
				try {
					// transferTo blocks until the child's output closes, which ends the reader
					// thread.
					process.getInputStream().transferTo(out);
				} catch (IOException e) {
				}
			});
			reader.start();
		}

		/* Waits until the output holds the text, then answers the output. */
		String await(String text) throws InterruptedException {
			// Polls at most 400 times at 50 ms, about 20 seconds, before the assertion below
			// fails.
			for (int i = 0; i < 400 && !out.toString().contains(text); i++) Thread.sleep(50);
			// The whole output is the failure message, so a timeout shows what the viewer did
			// print.
			assertTrue(out.toString(), out.toString().contains(text));
			return out.toString();
		}

		/* Waits until the viewer ends, then answers its exit status. */
		int exit() throws InterruptedException {
			// Joining the reader after the exit ensures out holds all of the child's output before
			// the test reads it.
			assertTrue(out.toString(), process.waitFor(20, TimeUnit.SECONDS));
			reader.join();
			return process.exitValue();
		}

		public void close() {
			// Try-with-resources calls this after the test body, including when an assertion in it
			// fails.
			process.destroyForcibly();
		}
	}

	/* Writes page.html with the body in the temporary folder, beside a jar holding ProbeApplet. */
	String page(String body) throws IOException {
		// Copies every class whose name starts with ProbeApplet, which includes the anonymous
		// Runnable class nested in it.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(tmp.getRoot(), "probe.jar")))) {
			for (File c : new File("target/test-classes/com/ibm/oti/appletviewer").listFiles()) {
				if (!c.getName().startsWith("ProbeApplet")) continue;
				jar.putNextEntry(new JarEntry("com/ibm/oti/appletviewer/" + c.getName()));
				jar.write(Files.readAllBytes(c.toPath()));
			}
		}
		File page = new File(tmp.getRoot(), "page.html");
		Files.write(page.toPath(), ("<html><body>" + body + "</body></html>").getBytes());
		// Returns a plain file path, which the viewer accepts as well as a URL.
		return page.getPath();
	}

	static String hello() {
		// The name "hello" lets other applets find this one through their applet context, as the
		// close PARAM does.
		return "<applet code=HelloApplet codebase=\"" + EXAMPLES + "\" name=hello width=300 height=120></applet>";
	}

	static String probe(String parms) {
		return "<applet code=com.ibm.oti.appletviewer.ProbeApplet archive=probe.jar name=probe width=200 height=50>"
			+ parms + "</applet>";
	}

	@Test
	public void examplePageRunsItsTwoApplets() throws Exception {
		try (Viewer viewer = new Viewer("examples/applet/page.html")) {
			viewer.await("hello painted");
			String out = viewer.await("ticker start");
			assertTrue(out, out.contains("hello init: message=Hello from the page size=300x120 picture=16\n"));
			assertTrue(out, out.contains("ticker init from jar:file:") && out.contains("/ticker.jar!/TickerApplet.class"));
			assertTrue(out, out.contains("hello start: applets HelloApplet TickerApplet, ticker=TickerApplet\n"));
			assertTrue(out, out.contains("hello painted 300x120\n"));
		}
	}

	@Test
	public void shownAppletFillsTheClientAreaAboveTheStatusLine() throws Exception {
		File page = tmp.newFile("hello.html");
		Files.write(page.toPath(), hello().getBytes());
		// Runs the viewer in this process so the test can inspect the AWT components directly.
		AppletViewer viewer = new AppletViewer(page.toURI().toURL(), false);
		viewer.loadApplets();
		viewer.addApplets();
		viewer.initApplets();
		viewer.revalidateApplets();
		viewer.startApplets();
		viewer.showApplets();
		Applet hello = viewer.getApplet("hello");
		Insets insets = hello.getParent().getInsets();
		// The applet sits at the frame's inset origin and keeps the page's 300x120 size.
		assertEquals(insets.left + "," + insets.top + " 300x120",
			hello.getX() + "," + hello.getY() + " " + hello.getWidth() + "x" + hello.getHeight());
		((Frame) hello.getParent()).dispose();
	}

	@Test
	public void unquotedValuesStartingWithADigitReachTheAppletWhole() throws Exception {
		File page = tmp.newFile("digits.html");
		// Unquoted values such as 1.5 and 2000s.html must reach the applet as written, not cut off
		// after their leading digits.
		Files.write(page.toPath(), hello().replace("</applet>", "<param name=speed value=1.5><param name=page value=2000s.html></applet>").getBytes());
		AppletViewer viewer = new AppletViewer(page.toURI().toURL(), false);
		viewer.loadApplets();
		viewer.addApplets();
		Applet hello = viewer.getApplet("hello");
		assertEquals("1.5 2000s.html", hello.getParameter("speed") + " " + hello.getParameter("page"));
		((Frame) hello.getParent()).dispose();
	}

	@Test
	public void serializedAppletStartsWithoutSecondInit() throws Exception {
		// Loaded through its own loader over the examples, so the object is written without the
		// viewer ever calling its init.
		Object hello = new URLClassLoader(new URL[] {new URL(EXAMPLES)}).loadClass("HelloApplet").newInstance();
		File ser = tmp.newFile("hello.ser");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser))) {
			out.writeObject(hello);
		}
		String page = page("<applet object=\"" + ser.toURI() + "\" codebase=\"" + EXAMPLES + "\" width=300 height=120></applet>");
		try (Viewer viewer = new Viewer(page)) {
			// A deserialized applet is only started, so no "hello init" line may appear before
			// "hello start".
			assertFalse(viewer.await("hello start").contains("hello init"));
		}
	}

	@Test
	public void closingWindowsStopsTheirAppletsAndTheLastEndsTheViewer() throws Exception {
		// The probe closes hello's window through its menu and waits until hello stops. It then
		// closes its own window, which is the last, so the viewer exits with status 0.
		try (Viewer viewer = new Viewer(page(hello() + probe("<param name=close value=hello>")))) {
			assertEquals(0, viewer.exit());
			String out = viewer.out.toString();
			assertTrue(out, out.contains("hello stop\nhello destroy\n") && out.contains("probe stop\nprobe destroy\n"));
		}
	}

	@Test
	public void closingTheLastAppletWindowEndsTheViewerWithItsInfoWindowOpen() throws Exception {
		try (Viewer viewer = new Viewer(page(probe("<param name=info value=close>")))) {
			assertEquals(0, viewer.exit());
		}
	}

	@Test
	public void malformedCodeBaseStopsOnlyItsOwnApplet() throws Exception {
		// The unknown scheme makes this codebase URL malformed. The test expects the applets
		// before and after it to start anyway.
		String bad = "<applet code=X codebase=\"nosuchproto://host/dir/\" width=50 height=50></applet>";
		try (Viewer viewer = new Viewer(page(hello() + bad + probe("")))) {
			viewer.await("hello start");
			viewer.await("probe start");
		}
	}

	@Test
	public void appletReadsInItsCodeBaseOnly() throws Exception {
		// The page lies in the probe's codebase folder, while pom.xml lies in the working
		// directory outside it.
		String inside = new File(tmp.getRoot(), "page.html").getPath();
		try (Viewer viewer = new Viewer(page(probe("<param name=inside value=\"" + inside
			+ "\"><param name=outside value=\"" + new File("pom.xml").getAbsolutePath() + "\">")))) {
			String out = viewer.await("probe read outside: ");
			assertTrue(out, out.contains("probe read inside: ok\n"));
			assertTrue(out, out.contains("probe read outside: java.security.AccessControlException\n"));
		}
	}

	@Test
	public void harmlessMistakesAreReported() throws Exception {
		String usage = "Usage: AppletViewer <URL or file name of an HTML page>\n";
		// No argument and two arguments both print the usage and exit with status 0.
		try (Viewer none = new Viewer(); Viewer two = new Viewer("a.html", "b.html")) {
			assertEquals(0, none.exit());
			assertTrue(none.out.toString().contains(usage));
			assertEquals(0, two.exit());
			assertTrue(two.out.toString().contains(usage));
		}
		try (Viewer noTags = new Viewer(page("<p>no applet here</p>"));
			Viewer unreadable = new Viewer(new File(tmp.getRoot(), "missing.html").getPath())) {
			// A page without APPLET tags and a missing page both exit with a nonzero status and
			// their own message.
			assertNotEquals(0, noTags.exit());
			assertTrue(noTags.out.toString().contains("No APPLET tags were found in the page.\n"));
			assertNotEquals(0, unreadable.exit());
			assertTrue(unreadable.out.toString().contains("Error reading the HTML page.\n"));
		}
		try (Viewer viewer = new Viewer(page("<applet code=NoSuchApplet width=50 height=50></applet>" + probe("")))) {
			// A class that cannot be loaded is reported, and the next applet still starts and
			// shows its status line.
			String out = viewer.await("probe start, status: Starting applet...\n");
			assertTrue(out, out.contains("loadApplet() failed") && out.contains("ClassNotFoundException: NoSuchApplet"));
		}
	}
}
