/*
 * Builds images from MemoryImageSource with direct and indexed colour models, then checks what
 * PixelGrabber, drawing on the Screen canvas and the standard crop, RGB, replicate-scale and
 * area-averaging filters produce. Further tests check scaling applied twice in a row, that a
 * filtered memory image signals completion once, and how colour models convert pixels, including
 * models that SWTImageProducer.createColorModel makes from SWT ImageData. The last test hands rows
 * to a PixelGrabber directly, as an ImageConsumer, and checks where it places them.
 */
package awt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.ColorModel;
import java.awt.image.CropImageFilter;
import java.awt.image.DirectColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;
import java.awt.image.ReplicateScaleFilter;
import java.util.Hashtable;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.junit.Rule;
import org.junit.Test;

import com.ibm.oti.awt.image.SWTImageProducer;

public class ImageProducerTest {
	@Rule
	public Screen screen = new Screen();

	/**
	 * Opaque ARGB red, green, blue and white.
	 */
	static final int R = 0xffff0000, G = 0xff00ff00, B = 0xff0000ff, W = 0xffffffff;

	static Image image(MemoryImageSource source) {
		return Toolkit.getDefaultToolkit().createImage(source);
	}

	/**
	 * With forceRGB the grabbed pixels come back as an int array in the default RGB model.
	 */
	static int[] grab(Image image, int x, int y, int w, int h) throws InterruptedException {
		PixelGrabber grabber = new PixelGrabber(image, x, y, w, h, true);
		assertTrue(grabber.grabPixels());
		return (int[]) grabber.getPixels();
	}

	static Image filtered(Image image, ImageFilter filter) {
		return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter));
	}

	@Test
	public void memoryImagesAreGrabbedWholeAndInPartAndFilteredIntoCropsColoursAndSizes() throws Exception {
		// Four by two pixels: row 0 is R G B W and row 1 is W B G R.
		Image direct = image(new MemoryImageSource(4, 2, new int[] {R, G, B, W, W, B, G, R}, 0, 4));
		assertEquals(4, direct.getWidth(null));
		assertArrayEquals(new int[] {R, G, B, W, W, B, G, R}, grab(direct, 0, 0, 4, 2));
		// Columns 1 and 2 of both rows give G B from row 0 and B G from row 1.
		assertArrayEquals(new int[] {G, B, B, G}, grab(direct, 1, 0, 2, 2));
		// Two bits per index and three entries; a byte of -1 is 255, so entry 0 is red, 1 green
		// and 2 blue, and the bytes 2, 0, 1 read blue, red, green.
		IndexColorModel palette = new IndexColorModel(2, 3, new byte[] {-1, 0, 0}, new byte[] {0, -1, 0}, new byte[] {0, 0, -1});
		Image indexed = image(new MemoryImageSource(3, 1, palette, new byte[] {2, 0, 1}, 0, 3));
		assertArrayEquals(new int[] {B, R, G}, grab(indexed, 0, 0, 3, 1));
		screen.paint(g -> {
			g.drawImage(direct, 0, 0, null);
			g.drawImage(indexed, 0, 10, null);
		});
		// rgb answers colour without alpha, hence the masks.
		assertEquals(B & 0xffffff, screen.rgb(2, 0));
		assertEquals(G & 0xffffff, screen.rgb(2, 1));
		assertEquals(R & 0xffffff, screen.rgb(1, 10));
		assertEquals(G & 0xffffff, screen.rgb(2, 10));

		assertArrayEquals(new int[] {G, B, B, G}, grab(filtered(direct, new CropImageFilter(1, 0, 2, 2)), 0, 0, 2, 2));
		RGBImageFilter swapRedAndBlue = new RGBImageFilter() {
			public int filterRGB(int x, int y, int rgb) {
				// Keeps alpha and green, moves red from bits 16-23 down to blue and blue up to
				// red, so R becomes B and W stays W.
				return rgb & 0xff00ff00 | rgb >> 16 & 0xff | (rgb & 0xff) << 16;
			}
		};
		assertArrayEquals(new int[] {B, G, R, W}, grab(filtered(direct, swapRedAndBlue), 0, 0, 4, 1));
		// The indexed image through the same filter: B R G becomes R B G.
		assertArrayEquals(new int[] {R, B, G}, grab(filtered(indexed, swapRedAndBlue), 0, 0, 3, 1));
		Image doubled = filtered(direct, new ReplicateScaleFilter(8, 4));
		assertEquals(8, doubled.getWidth(null));
		// Scaling to 8x4 repeats each pixel twice across, and row 1 of the result comes from
		// source row 0.
		assertArrayEquals(new int[] {R, R, G, G, B, B, W, W}, grab(doubled, 0, 1, 8, 1));
		Image halved = filtered(direct, new AreaAveragingScaleFilter(2, 1));
		assertEquals(2, halved.getWidth(null));
		assertEquals(1, halved.getHeight(null));
	}

	@Test
	public void rowsFromAnEarlierScaleAreScaledDownAndAFilteredMemoryImageIsSentOnce() throws Exception {
		Image direct = image(new MemoryImageSource(4, 2, new int[] {R, G, B, W, W, B, G, R}, 0, 4));
		// Replicate scaling takes source column x * 8 / 2, so columns 0 and 4 of the doubled row R
		// R G G B B W W, which are R and B.
		Image twice = direct.getScaledInstance(8, 4, Image.SCALE_FAST).getScaledInstance(2, 1, Image.SCALE_FAST);
		assertArrayEquals(new int[] {R, B}, grab(twice, 0, 0, 2, 1));
		IndexColorModel palette = new IndexColorModel(2, 3, new byte[] {-1, 0, 0}, new byte[] {0, -1, 0}, new byte[] {0, 0, -1});
		Image indexed = image(new MemoryImageSource(3, 1, palette, new byte[] {2, 0, 1}, 0, 3));
		// Three columns doubled to six then halved back to three give the original B R G, and both
		// output rows come from the single source row.
		Image indexedTwice = indexed.getScaledInstance(6, 4, Image.SCALE_FAST).getScaledInstance(3, 2, Image.SCALE_FAST);
		assertArrayEquals(new int[] {B, R, G, B, R, G}, grab(indexedTwice, 0, 0, 3, 2));

		int[] completes = new int[1];
		// A consumer that ignores everything but imageComplete, so it can count how often
		// completion is signalled.
		new FilteredImageSource(direct.getSource(), new CropImageFilter(0, 0, 2, 2)).startProduction(new ImageConsumer() {
			public void setDimensions(int w, int h) {}
			public void setProperties(Hashtable props) {}
			public void setColorModel(ColorModel model) {}
			public void setHints(int hints) {}
			public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scan) {}
			public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scan) {}
			public void imageComplete(int status) {
				completes[0]++;
			}
		});
		assertEquals(1, completes[0]);
	}

	@Test
	public void colourModelsConvertPixelsToRgb() {
		ColorModel rgb = ColorModel.getRGBdefault();
		assertEquals(0x80123456, rgb.getRGB(0x80123456));
		assertEquals(0x80, rgb.getAlpha(0x80123456));
		DirectColorModel rgb565 = new DirectColorModel(16, 0xf800, 0x07e0, 0x001f);
		assertEquals("5 and 6 bit channels stretch to 8", 0xffffffff, rgb565.getRGB(0xffff));
		// The red bit 0x8000 is 16 of 31 in five bits and stretches to 16 * 255 / 31 = 131; the
		// green bit 0x0400 is 32 of 63 and gives 129. Multiply and divide bind before the shift,
		// and the shift before the or.
		assertEquals(0xff000000 | 16 * 255 / 31 << 16, rgb565.getRGB(0x8000));
		assertEquals(0xff000000 | 32 * 255 / 63 << 8, rgb565.getRGB(0x0400));
		// A one-bit map of two entries, with index 1 as the transparent pixel.
		IndexColorModel clear1 = new IndexColorModel(1, 2, new byte[] {1, 2}, new byte[] {3, 4}, new byte[] {5, 6}, 1);
		assertEquals(0xff010305, clear1.getRGB(0));
		assertEquals("the transparent index has alpha 0", 0x00020406, clear1.getRGB(1));
		// Index 7 is outside the two entries and is expected to give 0.
		assertEquals("a pixel outside the map", 0, clear1.getRGB(7));
		assertEquals("components are named from 0", "red", rgb.getColorSpace().getName(0));

		ImageData data = new ImageData(1, 1, 4, new PaletteData(new RGB[] {new RGB(9, 8, 7), new RGB(1, 2, 3)}));
		// Index 5 lies beyond the two-entry palette.
		data.transparentPixel = 5;
		IndexColorModel fromPalette = (IndexColorModel) SWTImageProducer.createColorModel(data);
		assertEquals(0xff010203, fromPalette.getRGB(1));
		assertEquals("a transparent pixel outside the palette is none", -1, fromPalette.getTransparentPixel());
		// The masks put red in the low byte and blue in the high byte, so pixel 0x010203 has red
		// 03, green 02 and blue 01.
		ImageData bgr = new ImageData(1, 1, 24, new PaletteData(0xff, 0xff00, 0xff0000));
		assertEquals(0xff030201, SWTImageProducer.createColorModel(bgr).getRGB(0x010203));
	}

	@Test
	public void pixelGrabberPlacesRowsDeliveredFromPastTheFirstColumn() {
		Image blank = image(new MemoryImageSource(4, 1, new int[4], 0, 4));
		int[] rgb = new int[4];
		// setPixels is called directly, as a producer would call it, with a 2-pixel row starting
		// at x 2; with offset 0 and scansize 4 it fills indices 2 and 3 and leaves 0 and 1 at
		// zero.
		new PixelGrabber(blank, 0, 0, 4, 1, rgb, 0, 4).setPixels(2, 0, 2, 1, ColorModel.getRGBdefault(), new int[] {R, G}, 0, 2);
		assertArrayEquals(new int[] {0, 0, R, G}, rgb);
		// Without forceRGB the grabber keeps the raw index bytes.
		PixelGrabber raw = new PixelGrabber(blank, 0, 0, 4, 1, false);
		IndexColorModel grey = new IndexColorModel(2, 4, new byte[4], new byte[4], new byte[4]);
		// The three indices delivered from x 1 fill bytes 1 to 3, and since raw indices are kept
		// the palette's colours do not enter the result.
		raw.setPixels(1, 0, 3, 1, grey, new byte[] {1, 2, 3}, 0, 3);
		assertArrayEquals(new byte[] {0, 1, 2, 3}, (byte[]) raw.getPixels());
	}
}
