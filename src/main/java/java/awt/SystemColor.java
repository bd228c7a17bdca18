package java.awt;

/**
 * The colors of the desktop's user interface elements.
 */
public final class SystemColor extends Color {

	/** Background of windows: white. */
	public static final SystemColor window = new SystemColor(0xffffff);

	/** Text in windows: black. */
	public static final SystemColor windowText = new SystemColor(0x000000);

/**
 * Private, so the constants above are the only SystemColors.
 */
private SystemColor(int rgb) {
	super(rgb);
}
}
