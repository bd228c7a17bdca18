/*
 * Exercises the toolkit's logical font list, the metrics of fonts built from those names, the
 * parsing done by Font.decode and Font.getFont, and one TextHitInfo index. The metric checks
 * compare values with each other rather than with fixed pixel counts, while the decode checks
 * compare exact toString output.
 */
package awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.font.TextHitInfo;
import java.util.Arrays;

import org.junit.Test;

public class FontTest {

	@Test
	public void logicalFontsMapToSwtFontsWhoseMetricsGrowWithTextAndSize() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		String[] names = toolkit.getFontList();
		// The toolkit's order is not relied on; sorting makes the list comparable with one fixed
		// string of the five logical names.
		Arrays.sort(names);
		assertEquals("[dialog, dialoginput, monospaced, sansserif, serif]", Arrays.toString(names));

		FontMetrics serif = toolkit.getFontMetrics(new Font("Serif", Font.BOLD, 14));
		assertTrue(serif.getHeight() > 10 && serif.getAscent() > 0);
		assertTrue(serif.stringWidth("iii") > serif.stringWidth("ii"));
		// Widths depend on the installed faces, so only comparisons are checked: three W's being
		// wider than three i's shows the serif face is proportional, while the monospaced face
		// must give both strings the same width.
		assertTrue("a proportional face", serif.stringWidth("WWW") > serif.stringWidth("iii"));
		FontMetrics mono = toolkit.getFontMetrics(new Font("Monospaced", Font.PLAIN, 14));
		assertEquals("a fixed-width face", mono.stringWidth("WWW"), mono.stringWidth("iii"));
		FontMetrics big = toolkit.getFontMetrics(new Font("Serif", Font.BOLD, 28));
		assertTrue(big.getHeight() > serif.getHeight());
		// Doubling the point size from 14 to 28 must raise both the line height and the width of
		// the same text.
		assertTrue(big.stringWidth("Hello") > serif.stringWidth("Hello"));
	}

	@Test
	public void decodeReadsNameStyleAndSizeAndGetFontReadsASystemProperty() {
		assertEquals("java.awt.Font[family=serif,name=Serif,style=bolditalic,size=20]",
				Font.decode("Serif-bolditalic-20").toString());
		assertEquals("java.awt.Font[family=monospaced,name=Monospaced,style=plain,size=15]",
				Font.decode("Monospaced 15").toString());
		// "Nonesuch-italic" gives no size, so the size is 12; the name is kept as given while the
		// family falls back to sansserif.
		assertEquals("an unknown name is a sansserif face", "java.awt.Font[family=sansserif,name=Nonesuch,style=italic,size=12]",
				Font.decode("Nonesuch-italic").toString());
		// getFont decodes the property's value as decode does, and answers null for a property
		// that is not set.
		System.setProperty("awt.FontTest.font", "Dialog-bold-11");
		assertEquals(new Font("Dialog", Font.BOLD, 11), Font.getFont("awt.FontTest.font"));
		assertNull(Font.getFont("awt.FontTest.none"));
	}

	@Test
	public void aHitBeforeAnOffsetInsertsAtThatOffset() {
		assertEquals(5, TextHitInfo.beforeOffset(5).getInsertionIndex());
	}
}
