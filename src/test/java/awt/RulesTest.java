/*
 * Checks rules of the AWT classes that need no window: listener chains built by
 * AWTEventMulticaster, selection in a CheckboxGroup, and which children a container refuses.
 */
package awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules the jobs rest on, without showing anything. */
public class RulesTest {

	@Test
	public void multicasterAddsAndRemovesListeners() {
		List<String> heard = new ArrayList<String>();
		ActionListener a = e -> heard.add("a"), b = e -> heard.add("b"), c = e -> heard.add("c");
		assertSame(a, AWTEventMulticaster.add(null, a));
		assertSame(a, AWTEventMulticaster.add(a, null));
		ActionListener all = AWTEventMulticaster.add(AWTEventMulticaster.add(a, b), c);
		all.actionPerformed(null);
		ActionListener ac = AWTEventMulticaster.remove(all, b);
		ac.actionPerformed(null);
		AWTEventMulticaster.remove(AWTEventMulticaster.add(a, AWTEventMulticaster.add(b, c)), b).actionPerformed(null);
		// all runs a, b, c. Removing b gives a, c, whether b sits in the left chain ((a,b),c) or
		// the right one (a,(b,c)).
		assertEquals(List.of("a", "b", "c", "a", "c", "a", "c"), heard);
		// Removing a listener that is not in the chain answers the same chain. A chain of one
		// member shrinks to that member, then to null.
		assertSame("not a member", ac, AWTEventMulticaster.remove(ac, b));
		assertSame(c, AWTEventMulticaster.remove(ac, a));
		assertNull(AWTEventMulticaster.remove(c, c));
		assertNull(AWTEventMulticaster.remove((ActionListener) null, c));
	}

	@Test
	public void checkboxGroupWithoutASelection() {
		CheckboxGroup group = new CheckboxGroup();
		Checkbox one = new Checkbox("one", group, false);
		Checkbox two = new Checkbox("two", group, false);
		assertNull(group.getSelectedCheckbox());
		group.setSelectedCheckbox(new Checkbox("stranger"));
		assertNull("a box of no group is refused", group.getSelectedCheckbox());
		two.setState(true);
		assertSame(two, group.getSelectedCheckbox());
		two.setState(false);
		// Clearing the selected box of a group is ignored. The selection moves only when another
		// box is set or the group is cleared.
		assertTrue("the group keeps its selection", two.getState());
		one.setState(true);
		assertFalse(two.getState());
		group.setSelectedCheckbox(null);
		assertNull(group.getSelectedCheckbox());
		assertFalse(one.getState());
	}

	@Test
	public void containersRefuseWindowsThemselvesAndTheirAncestors() {
		Panel outer = new Panel();
		Panel inner = new Panel();
		outer.add(inner);
		assertThrows(IllegalArgumentException.class, () -> inner.add(outer));
		assertThrows(IllegalArgumentException.class, () -> outer.add(outer));
		assertThrows(IllegalArgumentException.class, () -> outer.add(new Frame()));
		// Index 2 is past the one child. Each refusal throws IllegalArgumentException, and outer
		// keeps just inner.
		assertThrows(IllegalArgumentException.class, () -> outer.add(new Button(), 2));
		assertEquals(1, outer.getComponentCount());
	}
}
