package awt;

import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

import org.junit.Test;

public class ImageLimitTest {

	/** Makes a 200x100 image (60000 bytes of 24-bit data) or a 100x100 one and says how it went. */
	static Image make(String name, int width) {
		try {
			// Zero-filled pixels. At 3 bytes each, 200x100 is 60000 bytes and 100x100 is 30000.
			Image image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, 100, new int[width * 100], 0, width));
			System.out.println(name + " made");
			return image;
		} catch (OutOfMemoryError e) {
			System.out.println(name + ": " + e.getMessage());
			return null;
		}
	}

	/** The program run with a limit of 100000 bytes of image data. */
	public static void main(String[] args) {
		// 60000 fits under 100000, but a second 60000 would make 120000 and fails. Flushing the
		// first frees its share, so 30000 more fits.
		Image first = make("first", 200);
		make("second", 200);
		first.flush();
		make("third", 100);
		System.exit(0);
	}

	@Test
	public void imagesOverTheDataLimitFailUntilOthersAreFlushed() throws Exception {
		// Runs main in a separate JVM with the limit set. Lines mentioning SWT are dropped from
		// its output before comparing.
		String out = Screen.runJava(ImageLimitTest.class, "-Dcom.ibm.oti.awt.MaxImageDataSize=100000");
		assertEquals("first made\nsecond: Exceeded image data limit of 100000 bytes.\nthird made\n", out.replaceAll("(?m)^.*SWT.*\n", ""));
	}
}
