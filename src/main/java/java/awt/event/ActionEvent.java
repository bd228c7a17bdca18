package java.awt.event;

import java.awt.AWTEvent;

/**
 * A semantic event saying that a component's action happened, e.g. a button was pressed or
 * Enter was typed in a text field.
 */
public class ActionEvent extends AWTEvent {

	/**
	 * The only action id; it is the id passed to the constructor.
	 */
	public static final int ACTION_PERFORMED = 1001;

	private String command;

	/**
	 * @param command the action command of the source
	 * @param modifiers the InputEvent masks of the keys held down
	 */
	public ActionEvent(Object source, int id, String command, int modifiers) {
		super(source, id);
		this.command = command;
	}

	/**
	 * Answers the command exactly as given, which may be null.
	 */
	public String getActionCommand() {
		return command;
	}
}
