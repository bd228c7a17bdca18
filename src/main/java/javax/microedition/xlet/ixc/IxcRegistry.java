/*
 * Abstract registry, one per XletContext, offering RMI-style bind, lookup, unbind, rebind and list
 * by name. getRegistry is synchronized on the class and creates an IxcRegistryImpl on the first
 * request for a context, caching it so later calls with the same context get the same registry; a
 * null context throws NullPointerException.
 */
package javax.microedition.xlet.ixc;

import com.ibm.oti.xlet.ixc.IxcRegistryImpl;

import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.registry.Registry;
import java.util.Hashtable;

import javax.microedition.xlet.XletContext;

public abstract class IxcRegistry implements Registry {
	/**
	 * Keyed by context through its equals and hashCode; no method in this class removes an entry.
	 */
	private static Hashtable contextToRegistry = new Hashtable();

	protected IxcRegistry() {
	}

	public static synchronized IxcRegistry getRegistry(XletContext context) {
		if (context == null)
			throw new NullPointerException("Context is null");
		
		IxcRegistry reg = (IxcRegistry) contextToRegistry.get(context);
		if (reg == null) {
			reg = new IxcRegistryImpl(context);
			contextToRegistry.put(context, reg);
		}
		return reg;
	}

	public abstract Remote lookup(String name) throws StubException, NotBoundException; // equivalent
																						// to
																						// RMI
																						// lookup
	public abstract void bind(String name, Remote obj) throws StubException, AlreadyBoundException;
	public abstract void unbind(String name) throws NotBoundException, AccessException;
	public abstract void rebind(String name, Remote obj) throws StubException, AccessException;
	public abstract String[] list();
}
