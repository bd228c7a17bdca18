package java.awt.font;

/**
 * Represents the caret or insertion position between characters or at the beginning or end
 * of text. 
 * Hit information is defined as a character index and a boolean value indicating which 
 * end of the character the position is on. 
 */
public final class TextHitInfo {
	/* current character index */
	private int fCharIndex;
	/* current position */
	private boolean fIsLeading;
/**
 * Creates a TextHitInfo for a hit on the leading edge of the character 
 * at a specified offset.
 * @param offset an offset in the text range
 */
public static TextHitInfo afterOffset( int offset) {
	// Names the hit after an offset; it is the same leading hit that leading(offset) builds.
	return new TextHitInfo( offset, true);
}
/**
 * Creates a TextHitInfo for a hit on the trailing edge of the character 
 * before a specified offset.
 * @param offset an offset in the text range
 */
public static TextHitInfo beforeOffset( int offset) {
	// Names the hit before an offset; it is the trailing hit that trailing(offset - 1) builds, at
	// insertion index offset.
	return new TextHitInfo( offset - 1, false);
}
/**
 * Creates a TextHitInfo for a hit on the leading edge of the character 
 * at a specified index.
 * @param charIndex the index of the character hit
 */
public static TextHitInfo leading( int charIndex) {
	return new TextHitInfo( charIndex, true);
}
/**
 * Creates a TextHitInfo for a hit on the trailing edge of the character 
 * at a specified index.
 * @param charIndex the index of the character hit
 */
public static TextHitInfo trailing( int charIndex) {
	return new TextHitInfo( charIndex, false);
}
/**
 * Package-private so callers go through the four factories; no range check, so negative or
 * past-the-end indexes are kept as given.
 */
TextHitInfo( int charIndex, boolean isLeading) {
	this.fCharIndex = charIndex;
	this.fIsLeading = isLeading;
}
/**
 * Returns a boolean indicating whether an object is identical to this TextHitInfo.
 * @param object Object to be compared
 */
public boolean equals( Object object) {
	// A null argument is never equal, and it never reaches the typed overload, which would throw
	// on null.
	if (object == null) {
		return false;
	}
	if (!(object instanceof TextHitInfo)) {
		return false;
	}
	return equals( (TextHitInfo) object);
}
/**
 * Returns a boolean indicating whether this TextHitInfo is equal to another 
 * TextHitInfo.
 * @param hitInfo TextHitInfo object to be compared 
 */
public boolean equals( TextHitInfo hitInfo) {
	// Two hits are equal only when both the index and the edge match, so leading(3) and
	// trailing(2) differ even though they share insertion index 3.
	if (hitInfo.fCharIndex != this.fCharIndex) {
		return false;
	}
	if (hitInfo.fIsLeading != this.fIsLeading) {
		return false;
	}
	return true;
}
/**
 * Returns the character index for this TextHitInfo.
 * @return index into the character array. 
 */
public int getCharIndex() {
	return this.fCharIndex;
}
/**
 * Returns the insertion index for this TextHitInfo.
 * @return the index into the sequence of characters. 
 */
public int getInsertionIndex() {
	if (isLeadingEdge()) {
		return getCharIndex();
	} else {
		// A trailing hit sits after its character, so trailing(4) gives insertion index 5 and
		// leading(4) gives 4.
		return getCharIndex() + 1;
	}
}
/**
 * Returns a TextHitInfo whose character index is offset by a specified amount from 
 * this TextHitInfo.
 * The new TextHitInfo has the same leading/trailing edge as this 
 * TextHitInfo.
 * @param offset amount to adjust the character index
 * @return the TextHitInfo with an adjusted character index 
 */
public TextHitInfo getOffsetHit( int offset) {
	// The edge is kept and the offset may be negative; the index is not checked against any text
	// length.
	return new TextHitInfo( (this.getCharIndex() + offset), this.isLeadingEdge());
}
/**
 * Returns a TextHitInfo on the other side of the same insertion point.
 * A leading hit on a character becomes a trailing hit on the previous
 * character, a trailing hit becomes a leading hit on the next character.
 * @return a TextHitInfo on the other side of the insertion point. 
 */
public TextHitInfo getOtherHit() {
	// Both results share one insertion index: leading(5) becomes trailing(4), and trailing(5)
	// becomes leading(6), both at insertion index 5.
	if (this.isLeadingEdge()) {
		return new TextHitInfo( (this.getCharIndex() - 1), false);
	} else {
		return new TextHitInfo( (this.getCharIndex() + 1), true);
	}
}
/**
 * Returns an unspecified number used for hashing.
 */
public int hashCode() {
	// Consistent with equals, since both use index and edge; leading(3) hashes to 2 and
	// trailing(3) to 3.
	return (this.isLeadingEdge() ? 1 : 0) ^ this.getCharIndex();
}
/**
 * Returns a boolean indicating the leading edge of the character the hit 
 * falls on.
 * @return true if the hit is on the leading edge of the character; otherwise returns false. 
 */
public boolean isLeadingEdge() {
	return this.fIsLeading;
}
/**
 * Converts this TextHitInfo to a String.
 * @return a text message indicating the state of the TextHitInfo. 
 */
public String toString() {
	return "TextHitInfo{" + getCharIndex() + (isLeadingEdge() ? ", leading}" : ", trailing}");
	
}
}
