package java.awt.datatransfer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DataFlavor implements Externalizable,Cloneable {

	static final long serialVersionUID = 8367026044764648243L;

  /**
   * 表示类为<code>java.lang.String</code>的风味，
   * 人类可读名称为"Unicode String"。
   */
  public final static DataFlavor stringFlavor;

  /**
   * MIME类型为"text/plain; charset=unicode"的风味，
   * 其表示类是<code>java.io.InputStream</code>。
   */
  public final static DataFlavor plainTextFlavor;

  /**
   * <code>serializedObjectMimeType</code>指定代表序列化对象的
   * 风味的MIME类型。
   */
  static final String serializedObjectMimeType
    = "application/x-java-serialized-object";

  static {
    // This gives the MIME type "application/x-java-serialized-object; class=java.lang.String".
    stringFlavor = new DataFlavor(String.class, "Unicode String");
    
    // There is no class= parameter here, so "; class=java.io.InputStream" gets appended and the
    // representation class becomes InputStream.
    plainTextFlavor = new DataFlavor("text/plain; charset=unicode",
      "Plain Text");
  }
  String mimeType;
  Class representationClass;
  String humanPresentableName;

  public DataFlavor() {
  }

  /**
   * 创建一个新的<code>DataFlavor</code>的指定的参数
   * <code>representationClass</code>和<code>humanPresentableName</code>。
   * <code>mimeType</code>将是 <code>serializedObjectMimeType</code>
   * 后接"; class=&lt;representationClass的名称&gt;"。
   * <p>如果<code>humanPresentableName</code>参数是
   * <code>null</code>，则使用不带参数的<code>mimeType</code>作为人类可读名称。
   * @param representationClass用于传输
   * 这数据类型的数据的对象的类
   * @param humanPresentableName剪贴板的人说的名字
   * @exception NullPointerException如果<code>representationClass</code>为null
   */
  public DataFlavor(Class representationClass, String humanPresentableName) {
    // For String this yields "application/x-java-serialized-object; class=java.lang.String".
    mimeType = serializedObjectMimeType + "; class=" + representationClass.getName();
    this.representationClass = representationClass;
    initializeHumanPresentableName(humanPresentableName);
  }

  void initializeHumanPresentableName(String humanPresentableName) {
    // A null name falls back to the MIME type without its parameters, e.g. "text/plain".
    if (humanPresentableName == null) {
      humanPresentableName = extractMimeType(mimeType);
    }
    setHumanPresentableName(humanPresentableName);
  }

  /**
   * 创建一个新的<code>DataFlavor</code>的指定MIME Type和人类名字。
   *
   * @param mimeType              MIME设置的类型
   * @param humanPresentableName  这将是人现在人类人名如此转换mimeType参数如果用户界面元素要显示的风味名称
   * @exception NullPointerException如果<code> mimeType </code>为null
   * @exception IllegalArgumentException如果<code> mimeType </code>解析失败
   */
  public DataFlavor(String mimeType, String humanPresentableName) {
    // Exactly one '/' is required, so "text" and "a/b/c" are both rejected before anything is
    // stored.
    int slash = mimeType.indexOf('/');
    if ((slash == -1) || (slash != mimeType.lastIndexOf('/'))) {
      throw new IllegalArgumentException("failed to parse:" + mimeType);
    }
    this.mimeType = mimeType;
    // This runs before the name is set and may rewrite mimeType by appending a class parameter.
    initializeRepresentationClass();
    initializeHumanPresentableName(humanPresentableName);
  }

  void initializeRepresentationClass() {
    String repClassName = "java.io.InputStream";
    int classLoc = mimeType.indexOf("class=");
    if (classLoc == -1) {
      // Serialized-object types must name their class. Other types default to InputStream, and
      // that parameter is added to mimeType.
      if (mimeType.startsWith(serializedObjectMimeType)) {
        throw new IllegalArgumentException("no representation class specified for:" + mimeType);
      }
      else {
        mimeType = mimeType + "; class=" + repClassName;
      }
    }
    else {
      // The class name runs to the next ';' or to the end, untrimmed. For "x/y;
      // class=java.lang.String; a=b" it gives "java.lang.String".
      String rest = mimeType.substring(classLoc + "class=".length());
      int semiColon = rest.indexOf(';');
      if (semiColon == -1) {
        repClassName = rest;
      }
      else {
        repClassName = rest.substring(0, semiColon);
      }
    }
    try {
      representationClass = Class.forName(repClassName);
    }
    catch (ClassNotFoundException e) {
      // A class that cannot be found is reported as IllegalArgumentException rather than as a
      // checked exception.
      throw new IllegalArgumentException("could not locate representationClass " + repClassName);
    }
  }

  /**
   * 指示是否相同，这个<code> DataFlavor </ code>的MIME类型和<code>representationClass</code>作为<code> DataFlavor </code>指定的对象。
   * @param o        的<code> DataFlavor </ code>被调用equals（）
   * @return true如果两<code> DataFlavor的</ code>的MIME类型和<code> representationClass </ code>的值相同为一个目的false否则
   */
  public boolean equals(Object o) {
    if (o instanceof DataFlavor) {
      return equals((DataFlavor) o);
    }
    return false;
  }

  /**
   * This returns the text after "param=" up to the next ';' or the end, or null if absent. For
   * "text/plain; charset=unicode; class=java.io.InputStream", charset gives "unicode".
   */
  String getMimeParameter(String param) {
    int paramLoc = getMimeType().indexOf(param + "=");
    if (paramLoc == -1) {
      return null;
    }
    int start = paramLoc + (param + "=").length();
    String rest = getMimeType().substring(start);
    int end = rest.indexOf(';');
    if (end == -1) {
      end = rest.length();
    }
    return rest.substring(0, end);
  }

  /**
   * Base types must match first. For text/plain the charset must also match, and an absent charset
   * equals only another absent one.
   */
  boolean isMimeTypeEqualIncludingCharset(DataFlavor that) {
    boolean initEqual = isMimeTypeEqual(that);
    if (!initEqual) {
      return false;
    }
    String thisType = extractMimeType(getMimeType());
    if (thisType.equals("text/plain")) {
      String thisCharSet = getMimeParameter("charset");
      String thatCharSet = that.getMimeParameter("charset");
      // charset 参数可能不存在
      return thisCharSet == null ? thatCharSet == null : thisCharSet.equals(thatCharSet);
    }
    else {
      return initEqual;
    }
  }

  /**
   * 指示是否相同，这个<code> DataFlavor </ code>的MIME类型和<code>representationClass</code>作为<code>DataFlavor</code>指定的对象。
   * @param that      该<code> DataFlavor </ code>被调用equals（）
   * @return true如果两<code>DataFlavor</code>的MIME类型和<code>representationClass</code>的值相同为一个目的false否则
   */
  public boolean equals(DataFlavor that) {
    if (that == this) {
      return true;
    }
    if (that == null) {
      return false;
    }
    // Representation classes are compared by identity, so the same name from different loaders is
    // not equal.
    if (isMimeTypeEqualIncludingCharset(that)
        && (getRepresentationClass() == that.getRepresentationClass())) {
      return true;
    }
    return false;
  }

  /**
   * 返回这个<code>DataFlavor</code>的人类可读名称。
   */
  public String getHumanPresentableName() {
    return humanPresentableName;
  }

  /**
   * 返回<code>DataFlavor</code>的MIME类型。
   * @return 一个MIME类型字符串
   */
  public String getMimeType() {
    return mimeType;
  }

  /**
   * 返回这个<code>DataFlavor</code>的表示类。
   */
  public Class getRepresentationClass() {
    return representationClass;
  }

  /**
   * 返回此<code> DataFlavor </ code>的哈希码值。 <BR> 该<code> hashCode </ code>的代码是计算的不带参数的MIME类型的字符串和表示类的和。
   */
  public int hashCode() {
    return extractMimeType(getMimeType()).hashCode() + getRepresentationClass().hashCode();
  }

  /**
   * MIME类型比较方法独立于所有其他属性。
   * @param dataFlavor            这与这个比较的风味实例,
   *                                <code>DataFlavor</code>
   * @return    如果比较成功,<code>false</code>否则
   */
  public final boolean isMimeTypeEqual(DataFlavor dataFlavor) {
    return isMimeTypeEqual(dataFlavor.getMimeType());
  }

  /**
   * MIME的类型比较方法的独立于所有其他属性。
   * @param mimeType            MIME类型，此风味比较
   *                                与那<code>DataFlavor</code>的MIME类型
   * @return    如果比较成功返回<code>false</code>否则
   */
  public boolean isMimeTypeEqual(String mimeType) {
    // Only the text before the first ';' is compared, case-sensitively and without trimming.
    String thisType = extractMimeType(getMimeType());
    String thatType = extractMimeType(mimeType);
    return thisType.equals(thatType);
  }

  String extractMimeType(String mimeType) {
    // For "text/plain; charset=unicode" this returns "text/plain"; a string with no ';' comes back
    // whole.
    int semicolon = mimeType.indexOf(';');
    if (semicolon != -1) {
      return mimeType.substring(0, semicolon);
    }
    else {
      return mimeType;
    }
  }

  /**
   * 原样返回MIME类型字符串。
   */
  protected String normalizeMimeType(String mimeType) {
    return mimeType;
  }

  /**
   * 原样返回MIME类型参数的值。
   */
  protected String normalizeMimeTypeParameter(String parameterName,
      String parameterValue) {
    return parameterValue;
  }

  /**
   * 保存时用来设置本地化的人类人名属性。
   * @param humanPresentableName        对象的新人类人名
   */
  public void setHumanPresentableName(String humanPresentableName) {
    this.humanPresentableName = humanPresentableName;
  }

  /**
   * 确定指定的风味是否与这个风味相等。
   * @return 合适的数据返回<code>true</code>或<code>false</code>
   */
  public boolean match(DataFlavor that) {
    // A null argument gives false rather than a NullPointerException.
    return that == null ? false : equals(that);
  }

  /**
   * 序列化此<code>DataFlavor</code>在<code>ObjectOutputStream</code>的序列化版本指定。
   */
  public void writeExternal(ObjectOutput os) throws IOException {
    // The write order (mime type, name, class name) must match the read order in readExternal.
    os.writeUTF(mimeType);
    os.writeUTF(humanPresentableName);
    os.writeUTF(representationClass.getName());
  }

  /**
   * 读取<code>DataFlavor</code>从<code>ObjectInputStream</code>的序列化版本指定。<br>
   * <p>如果表示类的名称为空，则不设置<code>representationClass</code>。
   */
  public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
    mimeType = is.readUTF();
    humanPresentableName = is.readUTF();
    String cn = is.readUTF();
    // An empty class name leaves representationClass untouched, which is null for an instance
    // built with the no-arg constructor.
    if (cn.length() != 0) {
      representationClass = Class.forName(cn);
    }
  }

  /**
   * 返回此<code>DataFlavor</code>的副本。
   */
  public Object clone() throws CloneNotSupportedException {
    Object newObject = null;
    try {
      // Object.clone makes a shallow copy, so the strings and the Class reference are shared.
      newObject = super.clone();
    }
    catch (CloneNotSupportedException e) {

    }
    return newObject;
  }

  /**
   * 返回表示此<code>DataFlavor</code>字符串类的名称，mimeType的，和表示类。
   */
  public String toString() {
    // Output looks like
    // "java.awt.datatransfer.DataFlavor[representationClass=java.lang.String,mimeType=...]".
    StringBuffer buf = new StringBuffer("");
    buf.append(this.getClass().getName());
    buf.append("[" + "representationClass=");
    buf.append(getRepresentationClass().getName());
    buf.append("," + "mimeType=");
    buf.append(getMimeType());
    buf.append("]");
    return buf.toString();
  }
}
