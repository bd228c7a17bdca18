package java.awt;

/**
 * A rule that combines drawn pixels with those already present, such as
 * {@link AlphaComposite}.
 */
public interface Composite {
}
