/*
 * Each test starts a manager with two copies of IxcXlet, waits until both are Active, and takes
 * the xlet objects from their containers. The first, the exporter, binds objects in its registry.
 * The second, the caller, looks them up and calls them. The call helper invokes their public
 * methods by reflection. Assertions check which class loader defines the results, stubs and
 * exceptions the caller gets, and how bind, rebind and unbind behave with duplicate names,
 * rule-breaking interfaces and a destroyed exporter. The @After method disposes the manager's
 * frame.
 */
package com.ibm.oti.xlet;

import static com.ibm.oti.xlet.Xlets.PATH;
import static com.ibm.oti.xlet.Xlets.start;
import static com.ibm.oti.xlet.Xlets.state;
import static com.ibm.oti.xlet.Xlets.waitFor;
import static com.ibm.oti.xlet.Xlets.xlets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.microedition.xlet.ixc.StubException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Two IxcXlets that the manager loads, each in its own class loader, bind, look up and call each
 * other's remote objects through their registries.
 */
public class IxcTest {
	private static final String IXC = "com.ibm.oti.xlet.IxcXlet";

	private XletApplicationManager manager;

	private Object exporter;

	private Object caller;

	@Before
	public void startTwoXlets() throws Exception {
		// Each -name is paired with the -path after it, so the same class is loaded twice.
		manager = start("-name:" + IXC, "-path:" + PATH, "-name:" + IXC, "-path:" + PATH);
		waitFor("two active xlets", () -> xlets(manager).size() == 2
				&& state(xlets(manager).get(0)).equals("Active") && state(xlets(manager).get(1)).equals("Active"));
		// initXlet adds the xlet itself to its container, so component 0 is the xlet object.
		exporter = xlets(manager).get(0).getContainer().getComponent(0);
		caller = xlets(manager).get(1).getContainer().getComponent(0);
		// Separate loaders are needed, or the later class-loader assertions would hold trivially.
		assertNotSame(exporter.getClass().getClassLoader(), caller.getClass().getClassLoader());
	}

	@After
	public void closeFrame() {
		manager.getFrame().dispose();
	}

	/*
	 * Calls the xlet's method of that name, as its own code would run it.
	 */
	private static Object call(Object xlet, String name, Object... args) throws Exception {
		// Picks the first public method with that name, whatever its parameter types, including
		// methods inherited from Panel.
		for (Method method : xlet.getClass().getMethods()) {
			if (method.getName().equals(name)) {
				try {
					return method.invoke(xlet, args);
				} catch (InvocationTargetException e) {
					// Unwraps the reflective wrapper so that assertThrows sees the exception the
					// xlet's method threw.
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	private boolean listed(String name) throws Exception {
		return Arrays.asList((String[]) call(caller, "names")).contains(name);
	}

	@Test
	public void boundObjectRunsInTheExporterAndAnswersInTheCallersClasses() throws Exception {
		call(exporter, "bind", "job1", "t");
		Object value = call(caller, "echo", "job1", "a");
		// "t:a true": the exporter's Impl with tag t answered and saw the argument as its own
		// Value class.
		assertEquals("t:a true", value.toString());
		ClassLoader callers = caller.getClass().getClassLoader();
		// The returned Value is defined by the caller's loader, not the exporter's.
		assertSame(callers, value.getClass().getClassLoader());
		Object stub = call(caller, "self", "job1");
		// A remote object that returns itself reaches the caller as a dynamic proxy implementing
		// the caller's Service.
		assertTrue(Proxy.isProxyClass(stub.getClass()));
		assertTrue(callers.loadClass(IXC + "$Service").isInstance(stub));
		// The exporter's own lookup returns its Impl itself, not a stub.
		Object own = call(exporter, "lookup", "job1");
		assertEquals(IXC + "$Impl", own.getClass().getName());
		assertSame(exporter.getClass().getClassLoader(), own.getClass().getClassLoader());
	}

	@Test
	public void exceptionsOfTheRemoteMethodReachTheCaller() throws Exception {
		call(exporter, "bind", "job2", "t");
		Exception own = assertThrows(Exception.class, () -> call(caller, "fail", "job2", false));
		// The checked exception arrives as the caller's own ServiceException class with the
		// message kept.
		assertEquals(IXC + "$ServiceException", own.getClass().getName());
		assertSame(caller.getClass().getClassLoader(), own.getClass().getClassLoader());
		assertEquals("own", own.getMessage());
		// A RemoteException thrown by the remote method reaches the caller with its message
		// "remote".
		RemoteException remote = assertThrows(RemoteException.class, () -> call(caller, "fail", "job2", true));
		assertEquals("remote", remote.getMessage());
	}

	@Test
	public void arrayParameterReachesTheRemoteMethod() throws Exception {
		call(exporter, "bind", "job6", "t");
		assertEquals("t:a+b", call(caller, "concat", "job6", new String[] { "a", "b" }));
	}

	@Test
	public void namesAreListedReboundAndUnbound() throws Exception {
		call(exporter, "bind", "job3", "first");
		assertTrue(listed("job3"));
		// Binding a name that is already bound is refused. rebind then replaces it, and the tag
		// "second" shows which object answers.
		assertThrows(AlreadyBoundException.class, () -> call(exporter, "bind", "job3", "again"));
		call(exporter, "rebind", "job3", "second");
		assertEquals("second:x true", call(caller, "echo", "job3", "x").toString());
		call(exporter, "unbind", "job3");
		assertFalse(listed("job3"));
		assertThrows(NotBoundException.class, () -> call(caller, "lookup", "job3"));
	}

	@Test
	public void objectsThatBreakTheRemoteRulesAreRefusedAtBind() throws Exception {
		// true binds Undeclared, whose method lacks RemoteException. false binds Unserializable,
		// whose method takes an Object. Both are refused, and the name stays unbound.
		assertThrows(StubException.class, () -> call(exporter, "bindBroken", "job4", true));
		assertThrows(StubException.class, () -> call(exporter, "bindBroken", "job4", false));
		assertFalse(listed("job4"));
	}

	@Test
	public void methodDeclaringOnlyASupertypeOfRemoteExceptionIsCalled() throws Exception {
		call(exporter, "bindLoose", "job7", "t");
		// IOException is a supertype of RemoteException, so this method is accepted and callable.
		assertEquals("t", call(caller, "runLoose", "job7"));
	}

	@Test
	public void destroyedXletsNamesAreUnboundWhileItsObjectStaysExported() throws Exception {
		call(exporter, "bind", "job5", "t");
		// The caller keeps the looked-up stub in a field before the exporter is destroyed.
		call(caller, "hold", "job5");
		XletApplication exporting = xlets(manager).get(0);
		exporting.destroyXlet(true);
		waitFor("the exporter removed", () -> xlets(manager).size() == 1);
		assertEquals("Destroyed", state(exporting));
		assertFalse(listed("job5"));
		assertThrows(NotBoundException.class, () -> call(caller, "lookup", "job5"));
		// The held stub still reaches the destroyed xlet's object, even though its name is gone
		// from the registry.
		assertEquals("t:x true", call(caller, "echoHeld", "x").toString());
	}
}
