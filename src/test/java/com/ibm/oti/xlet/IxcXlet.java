package com.ibm.oti.xlet;

import java.awt.Panel;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.microedition.xlet.Xlet;
import javax.microedition.xlet.XletContext;
import javax.microedition.xlet.XletStateChangeException;
import javax.microedition.xlet.ixc.IxcRegistry;

/**
 * The IXC tests' xlet, two of them loaded by the manager, each in its own class loader with its
 * own copy of the nested types. It puts itself in its container, where the test finds it and
 * calls its methods, which use its registry.
 */
public class IxcXlet extends Panel implements Xlet {
	/**
	 * The remote interface the xlets share.
	 */
	public interface Service extends Remote {
		Value echo(Value value) throws RemoteException;

		Service self() throws RemoteException;

		void fail(boolean remote) throws RemoteException, ServiceException;

		String concat(String[] parts) throws RemoteException;
	}

	/**
	 * A serializable value that tells whether it reached the exporter in the exporter's classes.
	 */
	public static class Value implements Serializable {
		String text;

		boolean inExporterClasses;

		Value(String text, boolean inExporterClasses) {
			this.text = text;
			this.inExporterClasses = inExporterClasses;
		}

		public String toString() {
			return text + " " + inExporterClasses;
		}
	}

	/**
	 * Declared by Service.fail, so the registry must carry it to the caller in the caller's own
	 * class.
	 */
	public static class ServiceException extends Exception {
		ServiceException(String message) {
			super(message);
		}
	}

	/**
	 * The exported object; its tag tells which one answered.
	 */
	public static class Impl implements Service {
		private String tag;

		Impl(String tag) {
			this.tag = tag;
		}

		public Value echo(Value value) {
			// The flag is true only if the argument was rebuilt in this xlet's loader, because
			// each loader has its own Value class.
			return new Value(tag + ":" + value.text, value.getClass() == Value.class);
		}

		public Service self() {
			// Returning this makes the caller receive a stub, not this object.
			return this;
		}

		public void fail(boolean remote) throws RemoteException, ServiceException {
			if (remote) {
				throw new RemoteException("remote");
			}
			throw new ServiceException("own");
		}

		public String concat(String[] parts) {
			return tag + ":" + String.join("+", parts);
		}
	}

	/**
	 * Remote interfaces that break the rules.
	 */
	public interface Undeclared extends Remote {
		/**
		 * run does not declare RemoteException, so binding an Undeclared object is refused.
		 */
		void run();
	}

	public interface Unserializable extends Remote {
		/**
		 * Object is not serializable, so this parameter makes binding refused.
		 */
		void run(Object value) throws RemoteException;
	}

	/**
	 * A remote interface whose method declares a supertype of RemoteException, which is allowed.
	 */
	public interface Loose extends Remote {
		String run() throws IOException;
	}

	private XletContext context;

	/**
	 * Set by hold: a stub that outlives the exporter's destruction.
	 */
	private Service held;

	public void initXlet(XletContext context) throws XletStateChangeException {
		this.context = context;
		try {
			// The test reaches this xlet only through its container.
			context.getContainer().add(this);
		} catch (Exception e) {
			throw new XletStateChangeException(e.toString());
		}
	}

	public void startXlet() {
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	private IxcRegistry registry() {
		// Taken from this xlet's own context on every call.
		return IxcRegistry.getRegistry(context);
	}

	public void bind(String name, String tag) throws Exception {
		registry().bind(name, new Impl(tag));
	}

	public void rebind(String name, String tag) throws Exception {
		registry().rebind(name, new Impl(tag));
	}

	public void unbind(String name) throws Exception {
		registry().unbind(name);
	}

	public String[] names() {
		return registry().list();
	}

	public Remote lookup(String name) throws Exception {
		return registry().lookup(name);
	}

	public Value echo(String name, String text) throws Exception {
		// false marks a Value made here. The exporter returns a new Value with its own flag.
		return ((Service) lookup(name)).echo(new Value(text, false));
	}

	public Service self(String name) throws Exception {
		return ((Service) lookup(name)).self();
	}

	public void fail(String name, boolean remote) throws Exception {
		((Service) lookup(name)).fail(remote);
	}

	public String concat(String name, String[] parts) throws Exception {
		return ((Service) lookup(name)).concat(parts);
	}

	public void hold(String name) throws Exception {
		held = (Service) lookup(name);
	}

	public Value echoHeld(String text) throws Exception {
		return held.echo(new Value(text, false));
	}

	public void bindLoose(String name, String tag) throws Exception {
		registry().bind(name, new Loose() {
			public String run() {
				return tag;
			}
		});
	}

	public String runLoose(String name) throws Exception {
		return ((Loose) lookup(name)).run();
	}

	public void bindBroken(String name, boolean undeclared) throws Exception {
		// Either object breaks a remote rule, so bind throws and the name stays unbound.
		registry().bind(name, undeclared ? new Undeclared() {
			public void run() {
			}
		} : new Unserializable() {
			public void run(Object value) {
			}
		});
	}
}
