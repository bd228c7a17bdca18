package java.awt.datatransfer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DataFlavor implements Externalizable,Cloneable {

	static final long serialVersionUID = 8367026044764648243L;

  /**
   * The flavor whose representation class is <code>java.lang.String</code>,
   * with the human presentable name "Unicode String".
   */
  public final static DataFlavor stringFlavor;

  /**
   * The flavor of MIME type "text/plain; charset=unicode", whose
   * representation class is <code>java.io.InputStream</code>.
   */
  public final static DataFlavor plainTextFlavor;

  /**
   * <code>serializedObjectMimeType</code> is the MIME type of flavors that
   * stand for serialized objects.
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
   * Creates a <code>DataFlavor</code> from the given
   * <code>representationClass</code> and <code>humanPresentableName</code>.
   * Its <code>mimeType</code> is <code>serializedObjectMimeType</code>
   * followed by "; class=&lt;name of representationClass&gt;".
   * <p>If <code>humanPresentableName</code> is
   * <code>null</code>, the <code>mimeType</code> without parameters is the human presentable name.
   * @param representationClass the class of the objects
   * that carry data of this flavor
   * @param humanPresentableName the name of the flavor for people
   * @exception NullPointerException if <code>representationClass</code> is null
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
   * Creates a <code>DataFlavor</code> from the given MIME type and human presentable name.
   *
   * @param mimeType              the MIME type
   * @param humanPresentableName  the name of the flavor that user interface elements show
   * @exception NullPointerException if <code>mimeType</code> is null
   * @exception IllegalArgumentException if <code>mimeType</code> cannot be parsed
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
   * Indicates whether the given object is a <code>DataFlavor</code> with the same MIME type and <code>representationClass</code> as this one.
   * @param o        the object to compare with this <code>DataFlavor</code>
   * @return true if both flavors have the same MIME type and <code>representationClass</code>, false otherwise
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
      // the charset parameter may be absent
      return thisCharSet == null ? thatCharSet == null : thisCharSet.equals(thatCharSet);
    }
    else {
      return initEqual;
    }
  }

  /**
   * Indicates whether the given <code>DataFlavor</code> has the same MIME type and <code>representationClass</code> as this one.
   * @param that      the <code>DataFlavor</code> to compare with this one
   * @return true if both flavors have the same MIME type and <code>representationClass</code>, false otherwise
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
   * Returns the human presentable name of this <code>DataFlavor</code>.
   */
  public String getHumanPresentableName() {
    return humanPresentableName;
  }

  /**
   * Returns the MIME type of this <code>DataFlavor</code>.
   * @return a MIME type string
   */
  public String getMimeType() {
    return mimeType;
  }

  /**
   * Returns the representation class of this <code>DataFlavor</code>.
   */
  public Class getRepresentationClass() {
    return representationClass;
  }

  /**
   * Returns the hash code of this <code>DataFlavor</code>. <BR> It is the sum of the hash codes of the MIME type without parameters and of the representation class.
   */
  public int hashCode() {
    return extractMimeType(getMimeType()).hashCode() + getRepresentationClass().hashCode();
  }

  /**
   * Compares the MIME types alone, whatever the other attributes.
   * @param dataFlavor            the flavor to compare with this
   *                                <code>DataFlavor</code>
   * @return    <code>true</code> if the MIME types match, <code>false</code> otherwise
   */
  public final boolean isMimeTypeEqual(DataFlavor dataFlavor) {
    return isMimeTypeEqual(dataFlavor.getMimeType());
  }

  /**
   * Compares the MIME types alone, whatever the other attributes.
   * @param mimeType            the MIME type to compare with the MIME type
   *                                of this <code>DataFlavor</code>
   * @return    <code>true</code> if the MIME types match, <code>false</code> otherwise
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
   * Returns the MIME type string as it is.
   */
  protected String normalizeMimeType(String mimeType) {
    return mimeType;
  }

  /**
   * Returns the value of the MIME type parameter as it is.
   */
  protected String normalizeMimeTypeParameter(String parameterName,
      String parameterValue) {
    return parameterValue;
  }

  /**
   * Sets the human presentable name, e.g. a localized one.
   * @param humanPresentableName        the new human presentable name
   */
  public void setHumanPresentableName(String humanPresentableName) {
    this.humanPresentableName = humanPresentableName;
  }

  /**
   * Indicates whether the given flavor equals this flavor.
   * @return <code>true</code> or <code>false</code>
   */
  public boolean match(DataFlavor that) {
    // A null argument gives false rather than a NullPointerException.
    return that == null ? false : equals(that);
  }

  /**
   * Writes this <code>DataFlavor</code> to the stream in its serialized form.
   */
  public void writeExternal(ObjectOutput os) throws IOException {
    // The write order (mime type, name, class name) must match the read order in readExternal.
    os.writeUTF(mimeType);
    os.writeUTF(humanPresentableName);
    os.writeUTF(representationClass.getName());
  }

  /**
   * Reads a <code>DataFlavor</code> from the stream in its serialized form.<br>
   * <p>If the name of the representation class is empty, <code>representationClass</code> is not set.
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
   * Returns a copy of this <code>DataFlavor</code>.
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
   * Returns a string of the class name, the representation class and the MIME type of this <code>DataFlavor</code>.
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
