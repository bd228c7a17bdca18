/*
 * Describes how drawing combines with existing pixels, as one of three rules plus an alpha.
 * Instances are made only through getInstance, which rejects any other rule with
 * IllegalArgumentException and stores the alpha as given.
 */
package java.awt;

public final class AlphaComposite implements Composite {

	public static final int CLEAR = 1;

	public static final int SRC = 2;

	public static final int SRC_OVER = 3;

	public static final AlphaComposite Clear = getInstance(CLEAR);

	public static final AlphaComposite Src = getInstance(SRC);

	public static final AlphaComposite SrcOver = getInstance(SRC_OVER);

	private int rule = CLEAR;

	private float alpha = 1.0f;

private AlphaComposite() {
	// Prevent creation. We use the factory method instead.
}

private AlphaComposite(int rule, float alpha) {
	this.rule = rule;
	this.alpha = alpha;
}

public static AlphaComposite getInstance(int rule) {
	return getInstance(rule, 1.0f);
}

public static AlphaComposite getInstance(int rule, float alpha) {
	switch (rule) {
		case CLEAR:
		case SRC:
		case SRC_OVER:
			break;
		default:
		throw new IllegalArgumentException("Compositing rule not found");
	}
	//FIXME There is always a new allocation unnecessarily !!!
	return new AlphaComposite(rule, alpha);
}

public float getAlpha() {
	return alpha;
}

public int getRule() {
	return rule;
}

/**
 * The alpha is truncated to an int before scaling, so alpha 1.0 with SRC_OVER gives 103 while
 * alpha 0.5 adds 0. Equal composites still hash alike.
 */
public int hashCode() {
	return ((int) getAlpha()) * 100 + getRule();
}

public boolean equals(Object object) {
	if (object == this) {
		return true;
	}
	if (!(object instanceof AlphaComposite)) {
		return false;
	}
	if (getAlpha() != ((AlphaComposite) object).getAlpha() || getRule() != ((AlphaComposite) object).getRule()) {
		return false;
	}
	return true;
}
}
