/*
 * Exercises java.beans.Beans.instantiate. It covers loading a class by name through a given loader
 * or the system loader, reading a serialized <name>.ser with its state and classes, setting up
 * applet beans, and turning failures into ClassNotFoundException. The saved helper writes the bean
 * into the temporary folder and returns a loader over that folder, so instantiate finds the .ser
 * by its dotted name.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeansTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class Plain implements Serializable {
		public String state = "new";
	}

	public static class Counter extends Applet {
		public int inits;

		public void init() {
			inits++;
		}
	}

	/**
	 * Location of the compiled test classes. It serves as a loader root, and the applet test
	 * expects it as the codebase and document base.
	 */
	static final URL CLASSES = BeansTest.class.getProtectionDomain().getCodeSource().getLocation();

	/* Writes the bean as <name>.ser into a fresh folder and answers a loader over that folder. */
	ClassLoader saved(Object bean, String name) throws Exception {
		// A name like "beans.saved" becomes beans/saved.ser, the resource that instantiate looks
		// up for that name.
		File ser = new File(tmp.getRoot(), name.replace('.', '/') + ".ser");
		ser.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser))) {
			out.writeObject(bean);
		}
		// This loader's parent is the system loader, so Plain and Counter resolve to the test's
		// own classes when read back.
		return new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()});
	}

	@Test
	public void plainBeanComesFromTheGivenLoaderOrTheSystemLoader() throws Exception {
		// With a null parent the loader cannot delegate to the application loader, so it defines
		// Plain itself.
		ClassLoader own = new URLClassLoader(new URL[] {CLASSES}, null);
		assertSame(own, Beans.instantiate(own, "beans.BeansTest$Plain").getClass().getClassLoader());
		// A null loader makes instantiate use the system class loader, which yields the test's own
		// Plain class.
		assertSame(Plain.class, Beans.instantiate(null, "beans.BeansTest$Plain").getClass());
	}

	@Test
	public void serializedBeanIsReadBackWithItsState() throws Exception {
		Plain plain = new Plain();
		plain.state = "saved";
		assertEquals("saved", ((Plain) Beans.instantiate(saved(plain, "beans.saved"), "beans.saved")).state);
	}

	@Test
	public void serializedBeanIsReadWithTheGivenLoadersClasses() throws Exception {
		saved(new Plain(), "beans.own");
		// The folder with the .ser comes first and the parent is null, so deserialization resolves
		// Plain through own rather than the test's loader.
		ClassLoader own = new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL(), CLASSES}, null);
		assertSame(own, Beans.instantiate(own, "beans.own").getClass().getClassLoader());
	}

	@Test
	public void appletBeanGetsStubAndContextAndIsInitializedOnce() throws Exception {
		// An applet created from its class gets init once, becomes active, and finds itself in its
		// context under its own name.
		Counter fresh = (Counter) Beans.instantiate(null, "beans.BeansTest$Counter");
		assertEquals(1, fresh.inits);
		assertTrue(fresh.isActive());
		assertEquals(CLASSES, fresh.getCodeBase());
		assertEquals(CLASSES, fresh.getDocumentBase());
		assertSame(fresh, fresh.getAppletContext().getApplet(fresh.getName()));
		Enumeration applets = fresh.getAppletContext().getApplets();
		assertSame(fresh, applets.nextElement());
		assertFalse(applets.hasMoreElements());

		// Read back from the .ser, the applet keeps inits at 1 (no second init), yet it is active
		// again and its codebase is the folder the .ser came from.
		Counter read = (Counter) Beans.instantiate(saved(fresh, "beans.counted"), "beans.counted");
		assertEquals(1, read.inits);
		assertTrue(read.isActive());
		assertEquals(tmp.getRoot().toURI().toURL(), read.getCodeBase());
	}

	@Test
	public void unknownNameOrUninstantiableClassGiveClassNotFound() throws Exception {
		try {
			Beans.instantiate(null, "beans.NoSuchBean");
			fail();
		} catch (ClassNotFoundException e) {
		}
		try {
			// Number is abstract. The test expects the InstantiationException to be reported
			// inside the ClassNotFoundException's message.
			Beans.instantiate(null, "java.lang.Number");
			fail();
		} catch (ClassNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("reason:java.lang.InstantiationException"));
		}
	}
}
