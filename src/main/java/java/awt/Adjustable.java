package java.awt;

/**
 * An object that holds an adjustable value within a range, such as a scroll bar.
 */
public interface Adjustable {

	/**
	 * These are orientation values. This interface declares no method that takes or returns them.
	 */
	public static final int HORIZONTAL = 0;

	public static final int VERTICAL = 1;

public int getValue();

public void setValue(int value);
}
