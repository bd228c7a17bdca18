package java.awt.color;

import java.io.Serializable;

public abstract class ColorSpace implements Serializable {

  /**
   * 对RGB颜色空间的常量类型。
   */
  public static final int TYPE_RGB = 5;

  /**
   * sRGB彩色空间的常量值。
   */
  public static final int CS_sRGB = 1000;

  /**
   * 获得对应于的指定常数的颜色空间
   * 预定义的空间之一。指定颜色空间
   * 是匹配的sRGB可以通过这种方法得到
   * <code>CS_sRGB</code>常量。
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
   * 使用颜色空间的特定类型和
   * 其中的颜色组件数构造对象。
   * 该<code>type</code>参数必须是
   * <code>ColorSpace</code>中定义的类型常量之一，
   * <code>numcomponents</code>必须是
   * 该类型的颜色空间中一个颜色的组件数。
   */
  protected ColorSpace(int type, int numcomponents) {
    fType = type;
    fNumComponents = numcomponents;
  }

  /**
   * 返回描述其组件的名称
   * 这种颜色空间。
   */
  public String getName(int idx) {
    // The base class has no component names, so every concrete subclass has to override this.
    throw new RuntimeException("subclass must override");
  }

  /**
   * 返回数量的组件的组成这个彩色空间。
   */
  public int getNumComponents() {
    return fNumComponents;
  }

  /**
   * 返回该颜色空间的类型。这应该是其中之一
   * 的<code>ColorSpace</code>中定义的常量
   * 或其子类。
   */
  public int getType() {
    return fType;
  }

  /**
   * 决定是否指定的
   * <code>ColorSpace</code>是sRGB。
   */
  public boolean isCS_sRGB() {
    // This is false unless a subclass overrides it, as BBColorSpace_sRGB does.
    return false;
  }
}
