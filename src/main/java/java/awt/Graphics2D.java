package java.awt;

/**
 * A Graphics that also knows how its drawing is combined with what is already there (its
 * Composite) and which device configuration it draws for.
 */
public abstract class Graphics2D extends Graphics {

	protected Graphics2D() {
	}

	public abstract Composite getComposite();

	public abstract void setComposite(Composite comp);

	/**
	 * The configuration to ask for compatible images when drawing with this Graphics.
	 */
	public abstract GraphicsConfiguration getDeviceConfiguration();
}
