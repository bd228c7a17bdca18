package java.awt;

public class AWTError extends Error {

	static final long serialVersionUID = -1819846354050686206L;

	/** Constructs a new instance of this class with its walkback filled in. */
	public AWTError (String string) {
		super(string);
	}
}
