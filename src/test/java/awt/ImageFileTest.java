/*
 * Writes small PNG, GIF and JPEG files into a temporary folder once per class, then loads them
 * back through the toolkit from paths, URLs, byte arrays and URL content handlers. Each load is
 * checked by comparing one grabbed row with red, red, blue, blue. Other tests cover the image
 * cache, the checkImage and prepareImage flags, MediaTracker status for a missing file, a corrupt
 * GIF that must end in an error without leaving files open, and waiting on a failed image.
 * writeImages has to run before the tests, since every test reads the files it writes.
 */
package awt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageFileTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Opaque ARGB values, as PixelGrabber answers them when forceRGB is set.
	 */
	static final int RED = 0xffff0000, BLUE = 0xff0000ff;

	/** Writes t.png, t.gif and t.jpg: 4x3 pixels, the left half red and the right half blue. */
	@BeforeClass
	public static void writeImages() {
		// The property is set before any URL content is asked for, so that getContent in the last
		// test looks for content handlers in that package.
		System.setProperty("java.content.handler.pkgs", "com.ibm.oti.www.content");
		// Eight-bit indexed data with two palette entries: index 0 is red and index 1 is blue.
		ImageData data = new ImageData(4, 3, 8, new PaletteData(new RGB[] {new RGB(255, 0, 0), new RGB(0, 0, 255)}));
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				// x / 2 gives index 0 for x 0 and 1, and index 1 for x 2 and 3.
				data.setPixel(x, y, x / 2);
			}
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] {data};
		loader.save(file("t.gif"), SWT.IMAGE_GIF);
		loader.save(file("t.png"), SWT.IMAGE_PNG);
		// The JPEG is saved from 24-bit direct data instead of the palette.
		ImageData direct = new ImageData(4, 3, 24, new PaletteData(0xff0000, 0xff00, 0xff));
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				direct.setPixel(x, y, x < 2 ? 0xff0000 : 0x0000ff);
			}
		}
		loader.data = new ImageData[] {direct};
		loader.save(file("t.jpg"), SWT.IMAGE_JPEG);
	}

	/**
	 * Paths resolve inside the class rule's folder, which exists only while the class runs.
	 */
	static String file(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	static int[] row(Image image) throws InterruptedException {
		// Grabs the four pixels of row 1 as ARGB ints.
		PixelGrabber grabber = new PixelGrabber(image, 0, 1, 4, 1, true);
		assertTrue(grabber.grabPixels());
		int[] pixels = (int[]) grabber.getPixels();
		for (int i = 0; i < 4; i++) {
			// JPEG is lossy: each channel is rounded to 0 or 255
			int p = pixels[i];
			// Each channel keeps only its top bit, stretched to 0 or 255, and alpha is kept, so
			// 0xfffa0806 becomes 0xffff0000.
			pixels[i] = (p & 0xff000000) | ((p & 0x800000) != 0 ? 0xff0000 : 0) | ((p & 0x8000) != 0 ? 0xff00 : 0) | ((p & 0x80) != 0 ? 0xff : 0);
		}
		return pixels;
	}

	@Test
	public void imagesComeFromFilesUrlsAndBytesAndTellObserversTheyAreComplete() throws Exception {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		int[] expected = {RED, RED, BLUE, BLUE};
		for (String name : new String[] {"t.png", "t.gif", "t.jpg"}) {
			Image image = toolkit.getImage(file(name));
			// Asking twice for the same path must answer the same Image object.
			assertSame("the cache answers the same image", image, toolkit.getImage(file(name)));
			assertEquals(4, image.getWidth(null));
			assertEquals(3, image.getHeight(null));
			assertArrayEquals(name, expected, row(image));
			assertArrayEquals(name, expected, row(toolkit.createImage(new File(file(name)).toURI().toURL())));
			assertArrayEquals(name, expected, row(toolkit.createImage(Files.readAllBytes(new File(file(name)).toPath()))));
		}
		Image image = toolkit.getImage(file("t.png"));
		assertEquals(ImageObserver.ALLBITS, toolkit.checkImage(image, -1, -1, null));
		// flush drops the loaded data, so checkImage then reports no bits at all.
		image.flush();
		assertEquals(0, toolkit.checkImage(image, -1, -1, null));
		int[] flags = new int[1];
		// prepareImage starts loading again and answers false; the observer ORs together every
		// flag it is given, so ALLBITS can be checked afterwards.
		assertFalse(toolkit.prepareImage(image, -1, -1, (img, infoflags, x, y, w, h) -> {
			flags[0] |= infoflags;
			return true;
		}));
		assertEquals(ImageObserver.ALLBITS, flags[0] & ImageObserver.ALLBITS);
		// Once loaded, the same call answers true even without an observer.
		assertTrue(toolkit.prepareImage(image, -1, -1, null));
	}

	@Test
	public void mediaTrackerReportsAMissingFileAsAnError() throws Exception {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The tracker only needs a component, so the frame is never shown.
		MediaTracker tracker = new MediaTracker(new Frame());
		tracker.addImage(toolkit.getImage(file("t.gif")), 0);
		tracker.addImage(toolkit.getImage(file("missing.gif")), 1);
		tracker.waitForAll();
		assertTrue(tracker.isErrorAny());
		assertFalse(tracker.isErrorID(0));
		assertEquals(MediaTracker.COMPLETE, tracker.statusID(0, false));
		assertEquals(MediaTracker.ERRORED, tracker.statusID(1, false));
	}

	@Test(timeout = 20000)
	public void aCorruptFileIsGrabbedAsAnError() throws Exception {
		// A GIF header followed by data too short to decode.
		Files.write(new File(file("bad.gif")).toPath(), "GIF89a\4\0\3\0\200\0\0abcdefg".getBytes("ISO-8859-1"));
		// Width and height -1 ask the grabber for the whole image.
		PixelGrabber grabber = new PixelGrabber(Toolkit.getDefaultToolkit().getImage(file("bad.gif")), 0, 0, -1, -1, true);
		assertFalse(grabber.grabPixels());
		assertEquals(ImageObserver.ERROR | ImageObserver.ABORT, grabber.getStatus());
		// Counts this process's open file descriptors through the Linux /proc file system.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			Toolkit.getDefaultToolkit().createImage(file("bad.gif"));
		}
		// A margin of five allows for descriptors opened elsewhere in the meantime, while reads
		// that kept the file open would add ten.
		assertTrue("each read closes the file", new File("/proc/self/fd").list().length < open + 5);
	}

	@Test
	public void waitingWithNoTimeLimitAnswersFalseForAFailedImage() throws Exception {
		MediaTracker tracker = new MediaTracker(new Frame());
		tracker.addImage(Toolkit.getDefaultToolkit().createImage(file("missing.gif")), 1);
		// With a time of 0, both waits must answer false because the only image failed.
		assertFalse(tracker.waitForAll(0));
		assertFalse(tracker.waitForID(1, 0));
	}

	@Test
	public void gifAndJpegUrlsAnswerAnImageProducerThroughTheContentHandlers() throws Exception {
		for (String name : new String[] {"t.gif", "t.jpg"}) {
			// URL.getContent picks a handler by content type, and the handler package set in
			// writeImages makes it answer an ImageProducer.
			Object content = new File(file(name)).toURI().toURL().getContent();
			assertTrue(name, content instanceof ImageProducer);
			Image image = Toolkit.getDefaultToolkit().createImage((ImageProducer) content);
			assertArrayEquals(name, new int[] {RED, RED, BLUE, BLUE}, row(image));
		}
	}
}
