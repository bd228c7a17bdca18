package java.awt;

import com.ibm.oti.awt.Util;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * An sRGB color with an alpha value. Its SWT color is made on the display thread when first asked
 * for and is shared, through colorCache, by every Color of the same RGB value.
 */
public class Color {

	/**
	 * The shared SWT colors, keyed by RGB value (without alpha). Used on the display thread only.
	 */
	static ColorCache colorCache = new ColorCache();

	/*
	 * Where SWT colors must be disposed, the holder that disposes each cached color, weakly, by the
	 * same key. Every Color using the color keeps its holder, so it is finalized after the last one.
	 */
	private static Hashtable holders = new Hashtable();

	public static final Color white = new Color(0xffffff);

	public static final Color black = new Color(0x000000);

	/* Alpha in bits 24-31, red 16-23, green 8-15, blue 0-7. */
	int value;

	/**
	 * Null until the first getSWTColor call. It is shared with every Color of the same RGB, so no
	 * single Color disposes it.
	 */
	transient org.eclipse.swt.graphics.Color swtColor;

	transient ColorFinalizationHolder holder;

/**
 * Creates an opaque color from the red (bits 16-23), green (8-15) and blue (0-7) of rgb.
 * @param rgb the RGB value
 */
public Color(int rgb) {
	// Any alpha bits in rgb are overwritten, so new Color(0x80ff0000) is opaque red, 0xffff0000.
	value = 0xff000000 | rgb;
}

/**
 * Wraps a widget's SWT color; the widget owns it, so it is never disposed here.
 */
Color(org.eclipse.swt.graphics.Color swtColor) {
	// The widget color's alpha is not read, so the result is always opaque.
	this(swtColor.getRed() << 16 | swtColor.getGreen() << 8 | swtColor.getBlue());
	this.swtColor = swtColor;
}

/**
 * Answers the RGB value with the alpha in the top byte.
 */
public int getRGB() {
	return value;
}

public int getAlpha() {
	return (value >> 24) & 0xff;
}

public int getRed() {
	return (value >> 16) & 0xff;
}

public int getGreen() {
	return (value >> 8) & 0xff;
}

public int getBlue() {
	return value & 0xff;
}

/**
 * Colors are equal when their RGB and alpha values are.
 */
public boolean equals(Object object) {
	// Colors that differ only in alpha are unequal, yet they share one SWT color, since the cache
	// key leaves out alpha.
	return object instanceof Color && ((Color) object).value == value;
}

public int hashCode() {
	return value;
}

/**
 * Answers the SWT color of this color's RGB value, made on the display thread the first time.
 */
org.eclipse.swt.graphics.Color getSWTColor() {
	// This check runs off the display thread. fetchSWTColor checks again there, because two
	// threads may both see null.
	if (swtColor == null) {
		BBToolkit.syncExec(new Runnable() {
			public void run() {
				fetchSWTColor();
			}
		});
	}
	return swtColor;
}

/* Runs on the display thread: takes the cached SWT color of the key, or makes and caches one. */
private void fetchSWTColor() {
	if (swtColor != null) return;
	// Example: 0x80336699 and 0xff336699 both use the key 0x336699.
	int key = value & 0xffffff;
	if (Util.mustColorsBeDisposed()) {
		// A cleared weak reference counts as not found, so a fresh SWT color and holder are made
		// for the key.
		WeakReference ref = (WeakReference) holders.get(new Integer(key));
		ColorFinalizationHolder found = ref == null ? null : (ColorFinalizationHolder) ref.get();
		if (found == null) {
			found = new ColorFinalizationHolder(createSWTColor(), key);
			holders.put(new Integer(key), new WeakReference(found));
			colorCache.putColor(key, found.swtColor);
		}
		holder = found;
		swtColor = found.swtColor;
	} else {
		org.eclipse.swt.graphics.Color cached = colorCache.getColor(key);
		if (cached == null) {
			cached = createSWTColor();
			colorCache.putColor(key, cached);
		}
		swtColor = cached;
	}
}

private org.eclipse.swt.graphics.Color createSWTColor() {
	return new org.eclipse.swt.graphics.Color(Util.getDisplay(), getRed(), getGreen(), getBlue());
}
}
