package java.awt;

import com.ibm.oti.awt.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * A font is the graphical representation of a set of character glyphs. A font
 * always has a point size, which determines the general size of the available
 * glyphs, and a style, which can be plain, bold, and/or italic.
 * <p/>
 * Fonts can be retrieved using {@link #getFont(String)} or
 * {@link #getFont(String, Font)}.
 * <p/>
 * The point size of a font is not necessarily the height of the font. {@link FontMetrics}
 * should be used to correctly space lines of text.
 *
 * @see FontMetrics
 */
public class Font implements Serializable {

    /**
     * Must stay fixed so that serialized fonts written earlier still deserialize into this class.
     */
    final static long serialVersionUID = -4206021311591459213L;

    /**
     * The name of this Font. This can be a logical or a physical font name.
     */
    protected String name;

    /**
     * The integer point size of the Font
     */
    protected int size;

    /**
     * The style of this Font, which can be a union of the style constants
     * PLAIN, BOLD and ITALIC. The value of style can also be BOLDITALIC.
     */
    protected int style;

    /**
     * The version of the font data after the last serialization.
     */
    private int fontSerializedDataVersion;

    /**
     * BOLD is a style constant representing a bold font style.
     */
    public final static int BOLD = 1;

    /**
     * BOLDITALIC is a style constant representing a font style which is both
     * bold and italic.
     */
    static final int BOLDITALIC = 3;

    /**
     * ITALIC is a style constant representing an italic font style.
     */
    public final static int ITALIC = 2;

    /**
     * PLAIN is a style constant representing a plain font style.
     */
    public final static int PLAIN = 0;

    /**
     * The cached Eclipse font.
     */
    transient org.eclipse.swt.graphics.Font swtFont;

    /*
     * The DPI of font. A large DPI will cause a larger font to be used.
     */
    private static int FontDPI = Util.getFontDPI();

    /*
     * A mapping of logical names as specified in the font.properties file to a
     * vector of physically available equivalents.
     */
    static Hashtable fonts = new Hashtable();

    /*
     * A mapping of font properties to the physical SWT font name.
     */
    static Properties foundFonts = new Properties();

    /*
     * A list of logical font names that were found in the font.properties file.
     */
    static String[] fontNames;

    static {
        // Loading runs once, when the class initializes. It runs privileged so that reading
        // java.home and the properties file does not depend on the permissions of whichever caller
        // first touches Font. An AWTError thrown here makes the class unusable.
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                loadFontProperties();
                return null;
            }
        });
    }

    /**
     * Constructs a new <code>Font</code> using the specified name, style and
     * point size.
     *
     * @param name  the font name. This can be a logical font name or a font face
     *                        name. If <code>name</code> is
     *                        <code>null</code>, the name of the font is set to
     * "Default".
     * @param style the style constant for the <code>Font</code>. The style
     * argument is an integer bitmask that may be <code>PLAIN</code>, or a
     * bitwise union of <code>BOLD</code> and/or <code>ITALIC</code> (for
     * example, <code>ITALIC</code> or <code>BOLD|ITALIC</code>). If the style
     * argument does not conform to one of the expected integer bitmasks then
     * the <code>style</code> argument is treated as <code>PLAIN</code>.
     * @param size  the point size of the <code>Font</code>
     */
    public Font(String name, int style, int size) {
        // The style is stored as given, even when out of range. getStyle, isPlain, isBold and
        // isItalic interpret it later, so an out-of-range value acts as PLAIN.
        this();
        this.name = name == null ? "Default" : name; //$NON-NLS-1$
        this.style = style;
        this.size = size;
    }

    private Font() {
        super();
    }

    /**
     * Returns a new <code>Font</code> from the specified string
     * representation.
     *
     * @param font the string name of the desired <code>Font</code>
     * @return the new <code>Font</code>
     */
    public static Font decode(String font) {
        // These defaults apply to every part the string leaves out, including a null string, which
        // yields dialog, plain, default size.
        String fontName = "dialog"; //$NON-NLS-1$
        String fontStyle = "plain"; //$NON-NLS-1$
        int fontSize = Util.getDefaultFontSize();
        String fontSizeString = String.valueOf(fontSize);

        if (font != null) {
            /*
             * Dashes are valid font name characters and spaces are valid
             * between words in font names. If there are no dashes present but
             * there is a trimmed length of more than zero, we use spaces as the
             * delimiter; else we use dashes.
             * 
             * If there's only one token we assume that it's the font name.
             * 
             * MyFont
             * 
             * If there are two tokens, we assume that it's the font name
             * followed by either the font size (if it starts with a digit) or
             * the font style:
             * 
             * MyFont-15 / MyFont-bold
             * 
             * If there are three tokens, we assume that it's the font name,
             * followed by the font style, followed by the font size:
             * 
             * MyFont-bold-15
             * 
             */
            String delimiter = (font.indexOf("-") == -1 && !font.trim().equals("")) ? " " : "-"; //$NON-NLS-1$ //$NON-NLS-2$
            // With the delimiter chosen, only the first and second occurrences matter. For
            // example, "MyFont-bold-15" splits at 6 and 11 into "MyFont", "bold" and "15".
            // Anything after the second delimiter becomes part of the size text.
            int firstIndex = font.indexOf(delimiter), lastIndex = -1;
            if (-1 != firstIndex) {
                lastIndex = font.indexOf(delimiter, firstIndex + 1);
            }
            if (-1 == firstIndex) {
                fontName = font;
            } else {
                if (-1 == lastIndex) {
                    fontName = font.substring(0, firstIndex);
                    String token = font.substring(firstIndex + 1);
                    // A second token is a size only if it starts with a digit. "MyFont-15" sets
                    // the size; "MyFont-bold" sets the style.
                    if (token.length() > 0 && Character.isDigit(token.charAt(0))) {
                        fontSizeString = token;
                    } else {
                        fontStyle = token;
                    }
                } else {
                    fontName = font.substring(0, firstIndex);
                    fontStyle = font.substring(firstIndex + 1, lastIndex);
                    fontSizeString = font.substring(lastIndex + 1);
                }
            }
        }

        int fontDecodedStyle;
        // Style names match case-insensitively. An unknown style word, such as a misspelling,
        // silently falls back to PLAIN.
        if (fontStyle.equalsIgnoreCase("bold")) { //$NON-NLS-1$
            fontDecodedStyle = BOLD;
        } else if (fontStyle.equalsIgnoreCase("bolditalic")) { //$NON-NLS-1$
            fontDecodedStyle = BOLDITALIC;
        } else if (fontStyle.equalsIgnoreCase("italic")) { //$NON-NLS-1$
            fontDecodedStyle = ITALIC;
        } else {
            fontDecodedStyle = PLAIN;
        }

        // A size that does not parse keeps the default size rather than failing.
        try {
            int i = Integer.parseInt(fontSizeString);
            // Math.abs(Integer.MIN_VALUE) is still negative, so that one value is skipped and the
            // default size kept. Any other negative size becomes positive.
            if (i != Integer.MIN_VALUE) {
                fontSize = Math.abs(i);
            }
        } catch (NumberFormatException ne) {
            /* keep the default size */
        }

        return new Font(fontName, fontDecodedStyle, fontSize);
    }

    /**
     * Returns the <code>Font</code> from the system properties list.
     *
     * @param propertyName the desired property name
     * @return the font or <code>null</code>
     */
    public static Font getFont(String propertyName) {
        return getFont(propertyName, null);
    }

    /**
     * Returns the <code>Font</code> from the system properties list or the
     * specified default value, if the requested property could not be found.
     *
     * @param propertyName the desired property name
     * @param defaultFont  the default value
     * @return  the valid <code>Font</code> or the specified default value
     */
    public static Font getFont(String propertyName, Font defaultFont) {
        // Only a set system property is decoded. An unset property returns defaultFont, which may
        // be null.
        String prop = System.getProperty(propertyName);
        if (prop != null) {
            return Font.decode(prop);
        }
        return defaultFont;
    }

    /*
     * Returns a list of available font names.
     */
    static String[] getFontList() {
        return fontNames;
    }

    /*
     * Convert operating system name to name found in 'font.properties' file.
     */
    static String getOSNameMatch(java.util.Enumeration props) {
        // get the OS name
        String name = System.getProperty("os.name"); //$NON-NLS-1$
        String upperName = name.toUpperCase();

        if (name == null) {
            return null;
        }

        Vector suffixes = new Vector();
        Vector upperSuffixes = new Vector();

        // Only the text after the last dot of each key is compared, so "dialog.Win32" contributes
        // "Win32". Both cases are kept so a match can return the key's own spelling.
        while (props.hasMoreElements()) {
            String key = (String) props.nextElement();
            String suffix = key.substring(key.lastIndexOf(".") + 1, key //$NON-NLS-1$
                .length());

            suffixes.add(suffix);
            upperSuffixes.add(suffix.toUpperCase());
        }

        // Do we have an exact match?
        if (upperSuffixes.contains(upperName)) {
            return name;
        }

        // otherwise take the longest key suffix that starts the OS name
        String closest = ""; //$NON-NLS-1$
        // With no exact match, the longest suffix that begins the OS name wins. Suffixes "Win" and
        // "Windows" against "WINDOWS XP" give "Windows".
        for (int i = 0; i < suffixes.size(); i++) {
            String upperSuffix = (String) upperSuffixes.elementAt(i);
            if (upperName.startsWith(upperSuffix)) {
                if (upperSuffix.length() > closest.length()) {
                    closest = (String) suffixes.elementAt(i);
                }
            }
        }

        if (closest.length() == 0) {
            return null;
        }

        return closest;
    }

    /**
     * Fills fonts and fontNames from font.properties. The java.home/lib file is tried first, then
     * a class resource next to Font. Only keys ending in ".<os name>" are used.
     */
    static void loadFontProperties() {
        ResourceBundle rb = null;

        try {
            /*
             * look for the file "font.properties" in java.home/lib and create a
             * PropertyResourceBundle for it.
             */
            String path = System.getProperty("java.home"); //$NON-NLS-1$
            // The path separator follows file.separator, so the same lookup works on Windows-style
            // and slash-style file systems.
            if (System.getProperty("file.separator").equals("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
                path = path + "\\lib\\font.properties"; //$NON-NLS-1$
            } else {
                path = path + "/lib/font.properties"; //$NON-NLS-1$
            }
            InputStream is = new FileInputStream(path);
            rb = new PropertyResourceBundle(is);
            is.close();
        } catch (java.io.IOException io) {
            rb = null;
        }

        /* In case we could not find the font.properties file in java.home/lib, load it as a class resource */
        if (rb == null) {
            InputStream is = Font.class.getResourceAsStream("font.properties"); //$NON-NLS-1$
            try {
                if (is == null) throw new IOException("font.properties not found"); //$NON-NLS-1$
                rb = new PropertyResourceBundle(is);
                is.close();
            } catch (IOException e) {
                // Not much we can do, but, we will still throw an exception a
                // couple lines down...
            }
        }
        // Having neither the file nor the resource is fatal. No font can be resolved without the
        // table.
        if (rb == null) {
            throw new AWTError("Unable to load font properties");
        }

        String osName = Util.getOSName();
        Vector logicalNames = new Vector();

        // When the OS name is unknown, no keys are read and fontNames ends up empty.
        if (osName != null) {

            // find all the font.properties keys that end with the
            // OS name (.Win32, .OS2, etc...)
            java.util.Enumeration props = rb.getKeys();
            while (props.hasMoreElements()) {

                String key = (String) props.nextElement();
                int i = key.lastIndexOf(".");

                if (i != -1) {

                    String suffix = key.substring(i + 1, key.length());

                    // The suffix is compared ignoring case. The logical name is the key before the
                    // last dot, so "serif.Win32" gives "serif".
                    if (suffix.equalsIgnoreCase(osName)) {
                        String logicalName = key.substring(0, i);
                        String physicalNames = (String) rb.getObject(key);
                        Vector physicalNamesList = new Vector();

                        for (StringTokenizer st = new StringTokenizer(
                            physicalNames, ","); //$NON-NLS-1$
                             st.hasMoreTokens();
                        ) {
                            // Physical names are comma-separated with surrounding blanks trimmed.
                            // For example, "FaceA, FaceB" becomes [FaceA, FaceB], in the order
                            // they are tried later.
                            physicalNamesList.add(st.nextToken().trim());
                        }

                        // Table keys are upper-cased so that lookups from getFamily and
                        // _getSWTFont are case-insensitive. fontNames keeps the spelling from the
                        // file.
                        fonts.put(logicalName.toUpperCase(), physicalNamesList);
                        logicalNames.add(logicalName);
                    }
                }
            }
        }
        fontNames = new String[logicalNames.size()];
        System.arraycopy(logicalNames.toArray(), 0, fontNames, 0, logicalNames
            .size());
    }

    /**
     * Compares the specified <code>Object</code> to this <code>Font</code>
     * and returns if they are equal. The Object <code>o</code> must be a
     * <code>Font</code> with the same name, style, and point size as this
     * <code>Font</code>.
     *
     * @param o the specified <code>Object</code> to be compared to this
     *                      <code>Font</code>
     * @return <code>true</code> if the specified <code>Object</code> is
     *         equal to this <code>Font</code>; <code>false</code>
     *         otherwise.
     * @see java.awt.Font#hashCode
     */
    public boolean equals(Object o) {
        // Fonts are equal on name, size and normalized style. Because getStyle maps out-of-range
        // styles to PLAIN, a font with style 7 equals one with style 0.
        if (o == this) {
            return true;
        }
        if (!(o instanceof Font)) {
            return false;
        }
        Font font = (Font) o;
        boolean b = false;
        if (getName() == null) {
            b = font.getName() == null;
        } else {
            b = getName().equals(font.getName());
        }
        if (b && getSize() == font.getSize() && getStyle() == font.getStyle()) {
            return true;
        }
        return false;
    }

    /**
     * @see Object#finalize
     */
    protected void finalize() throws Throwable {
        // The native font is disposed on the SWT display thread, reached through the event queue,
        // because SWT resources belong to their display's thread.
        if (swtFont == null) {
            return;
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                BBToolkit.syncExec(new Runnable() {
                    public void run() {
                        swtFont.dispose();
                        swtFont = null;
                    }
                });
            }
        });
    }

    /**
     * Returns the normalized font family name.
     *
     * @see java.awt.Font#getName
     */
    public String getFamily() {
        String res = "sansserif"; //$NON-NLS-1$
        if (name == null) {
            return res;
        }
        // Only names listed as logical fonts for this OS report themselves, in lower case. Every
        // other name reports "sansserif".
        return fonts.get(name.toUpperCase()) == null ? res : name
            .toLowerCase();
    }

    /**
     * Returns the font name. This is the text name of the font.
     *
     * @see java.awt.Font#getFamily
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the font size.
     */
    public int getSize() {
        return size;
    }

    /**
     * Returns the style of the font.
     *
     * @see java.awt.Font#isPlain
     */
    public int getStyle() {
        // Values outside 1..3 are reported as PLAIN, so callers only ever see 0, 1, 2 or 3.
        return isPlain() ? PLAIN : _getStyle();
    }

    private int _getStyle() {
        return style;
    }

    /**
     * Gets the corresponding Eclipse font.
     *
     * @return the corresponding eclipse font.
     */
    org.eclipse.swt.graphics.Font getSWTFont() {
        // swtFont is transient, so after deserialization it is rebuilt here on first use.
        if (swtFont != null) {
            return swtFont;
        }
        swtFont = _getSWTFont();
        return swtFont;
    }

    /*
     * Creates an SWT font to correspond to this Font.
     */
    org.eclipse.swt.graphics.Font _getSWTFont() {
        // Only exact style values 1, 2 and 3 map to SWT styles; anything else is NORMAL. Points
        // scale the size by 72 over the font DPI and never go below 1. For example, size 12 at 96
        // DPI gives 12*72/96 = 9, and size 1 gives 0, which is raised to 1.
        int swtStyle = SWT.NORMAL;
        Display display = BBToolkit.getSwtDisplay();
        if (style == BOLD) {
            swtStyle = SWT.BOLD;
        } else if (style == BOLDITALIC) {
            swtStyle = SWT.BOLD | SWT.ITALIC;
        } else if (style == ITALIC) {
            swtStyle = SWT.ITALIC;
        }

        /*
         * Get the points (height) of the font.
         */
        int points = Math.max(size * 72 / FontDPI, 1);

        /*
         * Accumulate the name of the font in all uppercase, without whitespace.
         */
        StringTokenizer st = new StringTokenizer(name.toUpperCase());
        // The lookup key is the upper-cased name with whitespace removed, so "Sans Serif" and
        // "sansserif" both become "SANSSERIF".
        String logicalName = new String();
        while (st.hasMoreTokens()) {
            logicalName = logicalName + st.nextElement();
        }

        /*
         * If we already know the correct physical name of the underlying font,
         * use it.
         */
        String physicalName = name;
        // A name resolved once is reused from foundFonts, so the display font list is queried at
        // most once per logical name.
        if (foundFonts.containsKey(logicalName)) {
            physicalName = foundFonts.getProperty(logicalName);
        }

        /*
         * If no physical name has mapped yet, determine the physical name by
         * trying all possible alternatives.
         */
        else if (fonts.containsKey(logicalName)) {
            // Candidates are tried in properties-file order, and the first one the display reports
            // as available wins. If none is available, the last candidate is used anyway.
            Vector physicalNames = (Vector) fonts.get(logicalName);
            boolean found = false;
            for (Enumeration e = physicalNames.elements(); e.hasMoreElements()
                && !found; ) {
                String candidateName = (String) e.nextElement();
                physicalName = candidateName;
                final FontData[][] result = new FontData[1][];
                // The font list is read on the display thread; the one-element array carries the
                // result back to this thread.
                display.syncExec(new Runnable() {
                    public void run() {
                        result[0] = display
                            .getFontList(candidateName, true);
                    }
                });
                FontData faces[] = result[0];
                if (faces.length > 0) {
                    found = true;
                }
            }
        }

        /*
         * Remember the resolved physical name in the foundFonts table.
         */
        foundFonts.put(logicalName, physicalName);
        // Each call creates a new native font. getSWTFont stores it, so it is released by
        // finalize.
        swtFont = new org.eclipse.swt.graphics.Font(display, physicalName,
            points, swtStyle);
        return swtFont;
    }

    /**
     * Returns an integer hash code for the receiver. Objects which are equal
     * return the same value for this method.
     *
     * @return the receiver's hash
     * @see java.awt.Font#equals
     */
    public int hashCode() {
        // Uses the same normalized style and size as equals, so equal fonts hash alike.
        return getName().hashCode() ^ getStyle() ^ getSize();
    }

    /**
     * Returns {@code true} if font's style attribute is {@link #BOLD}, else
     * {@code false}.
     *
     * @return {@code true} if font style is bold.
     */
    public boolean isBold() {
        // Bold means exactly BOLD or BOLDITALIC. Other bit patterns, such as 5, are neither bold
        // nor italic.
        if (!(_getStyle() != BOLD && _getStyle() != BOLDITALIC)) {
            return true;
        }
        return false;
    }

    /**
     * Returns {@code true} if font's style attribute is {@link #ITALIC}, else
     * {@code false}.
     *
     * @return {@code true} if font style is italic.
     */
    public boolean isItalic() {
        if (!(_getStyle() != ITALIC && _getStyle() != BOLDITALIC)) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether a font is <code>PLAIN</code>.
     *
     * @return <code>true</code> if the font is plain;
     *         <code>false</code> otherwise
     */
    public boolean isPlain() {
        // Plain is anything outside BOLD..BOLDITALIC, including negative styles and values of 4 or
        // more.
        if (!(_getStyle() < BOLD || _getStyle() > BOLDITALIC)) {
            return false;
        }
        return true;
    }

    /**
     * Returns a string description of the receiver.
     *
     * @return A description of the receiver.
     */
    public String toString() {
        // The style word is built from isBold and isItalic, so an out-of-range style prints as
        // "plain".
        String styleString = "plain"; //$NON-NLS-1$
        if (isBold() && isItalic()) {
            styleString = "bolditalic"; //$NON-NLS-1$
        } else if (isBold()) {
            styleString = "bold"; //$NON-NLS-1$
        } else if (isItalic()) {
            styleString = "italic"; //$NON-NLS-1$
        }
        return getClass().getName() + "[family=" + getFamily() //$NON-NLS-1$
            + ",name=" + getName() + ",style=" + styleString //$NON-NLS-1$ //$NON-NLS-2$
            + ",size=" + getSize() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /*
     * Writes default serializable fields to the stream.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    /*
     * Reads default serializable fields into class.
     */
    private void readObject(ObjectInputStream s) throws IOException,
        ClassNotFoundException {
        s.defaultReadObject();
    }

}
