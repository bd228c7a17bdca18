package java.awt.color;

import java.io.Serializable;

public abstract class ColorSpace implements Serializable {

  /**
   * The type constant of RGB color spaces.
   */
  public static final int TYPE_RGB = 5;

  /**
   * The constant for the sRGB color space.
   */
  public static final int CS_sRGB = 1000;

  /**
   * Returns the predefined color space that the constant names. The sRGB
   * color space is the one this method returns, for the
   * <code>CS_sRGB</code> constant.
   */
  public static ColorSpace getInstance(int colorspace) {
    // Only CS_sRGB is accepted. Each call builds a new instance, so results should not be compared
    // by identity.
    if (colorspace != CS_sRGB) throw new IllegalArgumentException();

    return new BBColorSpace_sRGB();
  }

  private int fType;
  private int fNumComponents;

  /**
   * Constructs a color space of the given type with the given number of
   * components. The <code>type</code> must be one of the type constants
   * defined in <code>ColorSpace</code>, and <code>numcomponents</code>
   * the number of components of a color in a color space of that type.
   */
  protected ColorSpace(int type, int numcomponents) {
    fType = type;
    fNumComponents = numcomponents;
  }

  /**
   * Returns the name of the component of this color space at the given
   * index.
   */
  public String getName(int idx) {
    // The base class has no component names, so every concrete subclass has to override this.
    throw new RuntimeException("subclass must override");
  }

  /**
   * Returns the number of components of this color space.
   */
  public int getNumComponents() {
    return fNumComponents;
  }

  /**
   * Returns the type of this color space, one of the constants defined in
   * <code>ColorSpace</code> or its subclasses.
   */
  public int getType() {
    return fType;
  }

  /**
   * Indicates whether this <code>ColorSpace</code> is sRGB.
   */
  public boolean isCS_sRGB() {
    // This is false unless a subclass overrides it, as BBColorSpace_sRGB does.
    return false;
  }
}
