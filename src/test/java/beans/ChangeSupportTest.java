/*
 * Tests PropertyChangeSupport and VetoableChangeSupport. It covers delivery to added listeners, no
 * event when old and new values are equal, rollback after a veto, and serialization that keeps
 * only serializable listeners. Recorder writes "name:property=old>new" into the shared heard list,
 * and each test clears the list before the events it checks.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChangeSupportTest {

	/**
	 * Static so that Recorder copies made by deserialization still write into the list the test
	 * reads.
	 */
	static final List<String> heard = new ArrayList<String>();

	static class Recorder implements PropertyChangeListener, VetoableChangeListener, Serializable {
		final String name;
		final boolean vetoes;

		Recorder(String name, boolean vetoes) {
			this.name = name;
			this.vetoes = vetoes;
		}

		public void propertyChange(PropertyChangeEvent evt) {
			// For example, listener a hearing size change from 1 to 2 adds "a:size=1>2".
			heard.add(name + ":" + evt.getPropertyName() + "=" + evt.getOldValue() + ">" + evt.getNewValue());
		}

		public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
			// It records before deciding, so the list shows every listener that was asked,
			// including the one that vetoes.
			propertyChange(evt);
			// Only a change to "big" is vetoed, so the revert event, whose new value is "small",
			// passes every recorder.
			if (vetoes && "big".equals(evt.getNewValue()))
				throw new PropertyVetoException("too big", evt);
		}
	}

	static class Unserializable implements PropertyChangeListener, VetoableChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			heard.add("lost");
		}

		public void vetoableChange(PropertyChangeEvent evt) {
			heard.add("lost");
		}
	}

	@Test
	public void propertyChangeReachesAddedListenersOnly() {
		heard.clear();
		Object bean = new Object();
		PropertyChangeSupport support = new PropertyChangeSupport(bean);
		Recorder a = new Recorder("a", false), b = new Recorder("b", false);
		support.addPropertyChangeListener(a);
		support.addPropertyChangeListener(b);
		support.firePropertyChange("size", "1", "2");
		support.removePropertyChangeListener(a);
		support.firePropertyChange("size", "2", "3");
		// The values are equal by equals though not the same instance, so no event fires and
		// b:size=3>3 is absent from the expected list.
		support.firePropertyChange("size", "3", new String("3"));
		assertEquals("[a:size=1>2, b:size=1>2, b:size=2>3]", heard.toString());
	}

	@Test
	public void vetoRevertsEveryListenerAndReachesTheBean() {
		heard.clear();
		VetoableChangeSupport support = new VetoableChangeSupport(new Object());
		support.addVetoableChangeListener(new Recorder("a", false));
		support.addVetoableChangeListener(new Recorder("b", true));
		support.addVetoableChangeListener(new Recorder("c", true));
		try {
			// Trace: a hears small>big, then b hears it and vetoes, so c never sees the forward
			// change. The test then expects the revert big>small to reach all three listeners, and
			// the rethrown veto to be b's "too big".
			support.fireVetoableChange("size", "small", "big");
			fail("the veto was not rethrown");
		} catch (PropertyVetoException e) {
			assertEquals("too big", e.getMessage());
		}
		assertEquals("[a:size=small>big, b:size=small>big, a:size=big>small, b:size=big>small, c:size=big>small]",
				heard.toString());
	}

	@Test
	public void serializationKeepsSerializableListenersOnly() throws Exception {
		PropertyChangeSupport properties = new PropertyChangeSupport("bean");
		properties.addPropertyChangeListener(new Recorder("p", false));
		properties.addPropertyChangeListener(new Unserializable());
		VetoableChangeSupport vetoables = new VetoableChangeSupport("bean");
		vetoables.addVetoableChangeListener(new Recorder("v", false));
		vetoables.addVetoableChangeListener(new Unserializable());

		heard.clear();
		// Each copy has lost its Unserializable listener, so "lost" never appears and each support
		// reaches only its Recorder.
		copy(properties).firePropertyChange("x", "1", "2");
		copy(vetoables).fireVetoableChange("y", "1", "2");
		assertEquals("[p:x=1>2, v:y=1>2]", heard.toString());
	}

	@SuppressWarnings("unchecked")
	static <T> T copy(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
