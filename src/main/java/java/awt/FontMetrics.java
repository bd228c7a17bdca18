package java.awt;

import java.io.Serializable;

/**
 * FontMetrics is an abstract class which stores information about a Font: the
 * height, ascent, descent and leading height values.
 * <p/>
 * FontMetrics objects are platform specific, since the same Font may appear
 * differently on each platform. FontMetrics objects are constructed with a Font
 * object.
 *
 */
public abstract class FontMetrics implements Serializable {
    final static long serialVersionUID = 1681126225205050147L;

    /**
     * The Font in which this FontMetrics was obtained.
     */
    protected Font font;

    /**
     * Constructs a FontMetrics object using the specified Font object.
     *
     * @param font the font
     */
    protected FontMetrics(Font font) {
        super();
        this.font = font;
    }

    /**
     * Returns the total width of a byte array.
     *
     * @param data the byte array
     * @param off the offset
     * @param len the length
     * @return the total width of the specified byte array
     */
    public int bytesWidth(byte[] data, int off, int len) {
        // The bytes are decoded with the platform default charset before measuring.
        return stringWidth(new String(data, off, len));
    }

    /**
     * Returns the total width of a character array.
     *
     * @param chars the character array
     * @param off the offset
     * @param len the length
     * @return the total width of the specified character array
     */
    public int charsWidth(char[] chars, int off, int len) {
        return stringWidth(new String(chars, off, len));
    }

    /**
     * Returns the width of a specified character.
     *
     * @param ch the character
     * @return the width of the specified character
     */
    public int charWidth(char ch) {
        // Characters below 256 are looked up in the width table. Because getWidths builds its
        // table through charWidth(int), a subclass must override charWidth or getWidths; otherwise
        // the two call each other without end.
        if (ch < '\u0100' && ch >= '\0') {
            return getWidths()[ch];
        }
        return stringWidth(String.valueOf(ch));
    }

    /**
     * Returns the width of a specified character as an int. The value is
     * cast to a <code>char</code> before the width is computed.
     *
     * @param ch the character (in integer format)
     * @return the width of the specified character
     * @see java.awt.FontMetrics#charWidth
     */
    public int charWidth(int ch) {
        // The cast keeps the low 16 bits, so 0x10041 is measured as 0x0041.
        return charWidth((char) ch);
    }

    /**
     * Returns the ascent for this FontMetrics and its font.
     *
     * @return the ascent of the font
     * @see java.awt.FontMetrics#getMaxAscent
     */
    public int getAscent() {
        // Ascent, descent, height and leading are each derived from the other three. A subclass
        // must override at least three of them, or these calls recurse without end.
        return getHeight() - getDescent() - getLeading();
    }

    /**
     * Returns the descent for this FontMetrics and its font.
     *
     * @return the descent of the font
     * @see java.awt.FontMetrics#getMaxDescent
     */
    public int getDescent() {
        return getHeight() - getAscent() - getLeading();
    }

    /**
     * Returns the Font this FontMetrics object is measuring.
     *
     * @return the Font associated with this font metrics
     */
    public Font getFont() {
        return font;
    }

    /**
     * Returns the total line height for this FontMetrics
     *
     * @return the total line height
     */
    public int getHeight() {
        return getAscent() + getDescent() + getLeading();
    }

    /**
     * Returns the leading for this FontMetrics and its font.
     *
     * @return the leading for the font
     * @see java.awt.FontMetrics#getHeight
     */
    public int getLeading() {
        return getHeight() - getDescent() - getAscent();
    }

    /**
     * Gets the maximum advance of this FontMetrics and its font.
     *
     * @return the maximum advance of the font
     */
    public int getMaxAdvance() {
        // Only the first 256 characters are considered, so wider glyphs beyond that range do not
        // raise the result.
        int maxAdvance = 0;
        int[] widthData = getWidths();
        for (int i = 0; i < widthData.length; i++) {
            maxAdvance = Math.max(maxAdvance, widthData[i]);
        }
        return maxAdvance;
    }

    /**
     * Returns the maximum ascent for this FontMetrics and its font.
     *
     * @return the max ascent of the font
     */
    public int getMaxAscent() {
        return getAscent();
    }

    /**
     * Returns the maximum descent for this FontMetrics and its font.
     */
    public int getMaxDecent() {
        return getMaxDescent();
    }

    /**
     * Returns the maximum descent for this FontMetrics and its font.
     *
     * @return the max descent of the font
     * @see java.awt.FontMetrics#getDescent
     */
    public int getMaxDescent() {
        return getDescent();
    }

    /**
     * Returns an array of the widths of the first 256 characters.
     *
     * @return the character widths
     */
    public synchronized int[] getWidths() {
        // A new 256-entry array is built on every call, so callers may modify it without affecting
        // later results.
        int[] widthData = new int[256];
        for (int i = 0; i < 256; i++) {
            widthData[i] = charWidth(i);
        }
        return widthData;
    }

    /**
     * Returns the total width of a String.
     *
     * @param target the String
     * @return the total width of the specified String
     */
    public int stringWidth(String target) {
        // stringWidth and charsWidth are defined through each other, so a subclass must override
        // at least one of them.
        if (target == null) {
            throw new NullPointerException();
        }

        int length = target.length();
        char[] chars = new char[length];
        target.getChars(0, length, chars, 0);
        return charsWidth(chars, 0, length);
    }

    /**
     * Returns a String representation of this FontMetrics object.
     *
     * @return a String representation of this FontMetrics.
     */
    public String toString() {
        return getClass().getName() + "[" + //$NON-NLS-1$
            getFont().toString() + "]"; //$NON-NLS-1$
    }
}
