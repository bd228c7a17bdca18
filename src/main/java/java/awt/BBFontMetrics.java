/*
 * Measures text in a Font using SWT graphics contexts, each created in a Runnable passed to
 * Util.syncExec and disposed after use. Ascent and descent are read in initialize, both at
 * construction and after deserialization. Widths of characters 0 to 255 are cached in a table;
 * other characters are measured with a fresh GC on each call.
 */
package java.awt;

import com.ibm.oti.awt.Util;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.eclipse.swt.graphics.GC;

class BBFontMetrics extends FontMetrics {

	transient int ascent;
	transient int descent;
	transient int leading;
	transient int maxAdvance;
	transient int widths[]; 
	


	// Reused buffer for strings of up to 256 characters
	char[] cacheBuf = new char[256];

protected BBFontMetrics(Font f) {
	super(f);
	initialize();
}

public static BBFontMetrics createFromFont(Font f) {
	return new BBFontMetrics(f);
}

GC getGC(){
	final GC[] gc = new GC[1];
	Util.syncExec(new Runnable() {
		public void run() {
			gc[0] = new GC(BBToolkit.getSwtDisplay());
			gc[0].setFont(font.getSWTFont());
		}
	});
	return gc[0];
}

public int charWidth(char c) {
	if (c < 256 && c >=0) {
		return getWidths()[c];
	}
	GC gc = getGC();
	int result = gc.stringExtent(String.valueOf(c)).x;
	gc.dispose();
	return result;
}
public int getAscent() {
	return ascent;
}
public int getDescent() {
	return descent;
}
public int getLeading() {
	return leading;
}
public int getMaxAdvance() {
	return super.getMaxAdvance();
}
public synchronized int[] getWidths() {
	// The table is built once. After deserialization the transient field is null again, so it is
	// rebuilt here.
	if ( widths != null ) 
		return widths;
	widths = new int[256];
	GC gc = getGC();
	for (int i= 0; i < 31; i++)
		widths[i] = 0;
	for (int i= 32; i<256; i++)
		widths[i]=gc.stringExtent(String.valueOf((char)i)).x;
	gc.dispose();
	return widths;
}
public boolean equals(Object obj) {
	if (obj == this) {
		return true;
	}
	if (!(obj instanceof BBFontMetrics)) {
		return false;
	}
	BBFontMetrics fm = (BBFontMetrics) obj;
	return getFont().equals(fm.getFont());
}

public int hashCode() {
	return getFont().hashCode();
}

void initialize(){
	GC gc = getGC();
	org.eclipse.swt.graphics.FontMetrics fm = gc.getFontMetrics();
	// Leading is folded into the ascent, so getLeading reports 0 while ascent plus descent still
	// includes it.
	ascent = fm.getAscent() + fm.getLeading();
	descent = fm.getDescent();
	leading = 0;
	gc.dispose();
	getWidths();
}
private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
	stream.defaultReadObject();
	initialize();
}
public int stringWidth(String s) {
	if (s == null) throw new NullPointerException();
	int len = s.length();
	if (len == 0) return 0;
	int w = 0;
	char [] buf = len <= cacheBuf.length ? cacheBuf : new char[len];
	s.getChars(0, len, buf, 0);
	for (int i=0; i< len; i++) {
		// A single char above 255 discards the partial sum and measures the whole string in one GC
		// call; otherwise the width of "ab" is widths['a'] plus widths['b'].
		if (buf[i]>255) { // special case > 0x00FF							  
			GC gc = getGC();
			w=gc.stringExtent(s).x;
			gc.dispose();
			return w;
		}
		w+=widths[buf[i]];
	}
	return w;
}
}
