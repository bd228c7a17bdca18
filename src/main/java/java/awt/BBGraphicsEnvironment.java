/*
 * Provides the GraphicsEnvironment with one screen device, created when an instance is made. Font
 * family names merge the scalable fonts reported by the SWT display, fetched through syncExec,
 * with Font.getFontList; a Hashtable removes exact duplicates, and the result is sorted ignoring
 * case. getAllFonts turns each of those names into a plain Font of size 1.
 */
package java.awt;

import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

class BBGraphicsEnvironment extends GraphicsEnvironment {
	private GraphicsDevice[] screenDevices = new GraphicsDevice[] {new BBGraphicsDevice()};
protected BBGraphicsEnvironment() {
}
public Font[] getAllFonts() {
	String[] fontNames = getAvailableFontFamilyNames();
	Font[] fonts = new Font[fontNames.length];
	for(int i=0;i<fonts.length;i++){
		fonts[i] = new Font(fontNames[i],Font.PLAIN,1);
	};
	return fonts;
}
FontData[] getFontList(final boolean scalable) {
	Display display = BBToolkit.getSwtDisplay();
	// A one-element array lets the anonymous Runnable pass its result out; SWT's syncExec waits
	// for the Runnable to finish before returning, so result[0] is set when read.
	final FontData[][] result = new FontData[1][];
	display.syncExec(
		new Runnable() {
			public void run() {
				result[0] = display.getFontList(null,scalable);
			}
		}
	);
	return result[0];
}
public String[] getAvailableFontFamilyNames() {
	/* Getting the list might require an implicit call to the UIThread to 
	 * force fonts to load. */
	FontData[] fontList = getFontList(true);
	Hashtable fontNames = new Hashtable();
	for (int i = 0; i < fontList.length; i++) {
		String next = fontList[i].getName();
		fontNames.put(next, next);
	};
	String[] fontFamilies = Font.getFontList();
	for(int i=0;i<fontFamilies.length;i++){
		String next = fontFamilies[i];
		fontNames.put(next, next);
	};
	// The array is sized from the table, so each unique name is read from the keys enumeration
	// exactly once.
	String[] names = new String[fontNames.size()];
	Enumeration unique = fontNames.keys();
	for (int i = 0; i < names.length; i++) {
		names[i] = (String)unique.nextElement();
	};
	sort(names);
	return names;
}
	/**
	 * Sort an array of strings, ignoring case.
	 * Uses ShellSort.
	 */
	void sort(String[] s) {
		int l = s.length;
		// The gap halves each pass until it reaches 1; for five names the gaps are 2 then 1, and
		// the final pass is a plain insertion-style exchange. Names equal ignoring case may end up
		// in either order.
		for (int step = l/2; step > 0; step = step/2) {
			for (int i = step; i < l; i++) {
				for (int j = i - step; j >= 0; j -= step) {
					if (s[j].toLowerCase().compareTo(s[j + step].toLowerCase()) > 0) {
						String tmp = s[j]; s[j] = s[j + step]; s[j + step] = tmp;
					}
				}
			}
		};
	}
public String[] getAvailableFontFamilyNames(Locale locale) {
	/* the locale is ignored */
	return getAvailableFontFamilyNames();
}
public GraphicsDevice getDefaultScreenDevice() {
	return screenDevices[0];
}
public GraphicsDevice[] getScreenDevices() {
	return screenDevices;
}
public Graphics2D createGraphics(BufferedImage img) {
	// Delegates to the image's own getGraphics and casts the result, so it relies on that graphics
	// being a Graphics2D.
	return (Graphics2D) img.getGraphics();
}
}
