/*
 * Abstract base for images whose pixels come from an ImageProducer; subclasses supply size,
 * properties, drawing and the source. getScaledInstance builds a new image by passing that source
 * through a scaling filter and asking the default toolkit to create an image from the filtered
 * stream.
 */
package java.awt;

import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;

public abstract class Image {
	public static final int SCALE_DEFAULT = 1;

	public static final int SCALE_FAST = 2;

	public static final int SCALE_SMOOTH = 4;

	public static final int SCALE_REPLICATE = 8;

	public static final int SCALE_AREA_AVERAGING = 16;

	public abstract void flush();

	public abstract Graphics getGraphics();

	public abstract int getHeight(ImageObserver observer);

	public final static Object UndefinedProperty = new Object();

	public abstract Object getProperty(String name, ImageObserver observer);

	public Image getScaledInstance(int width, int height, int hints) {
		// A negative size is derived from the other to keep the aspect ratio; e.g. a 200x100 image
		// asked for width -1 and height 50 gets 200*50/100=100 wide. Both negative keeps the
		// original size.
		if (width < 0)
			if (height < 0)
				width = getWidth(null);
			else
				width = getWidth(null) * height / getHeight(null);
		if (height < 0)
			if (width < 0)
				height = getHeight(null);
			else
				height = getHeight(null) * width / getWidth(null);
		ImageFilter filter;
		// Smooth and area-averaging hints pick the averaging filter; every other hint, including
		// SCALE_FAST and SCALE_DEFAULT, uses pixel replication.
		if ((hints & SCALE_SMOOTH) > 0 || (hints & SCALE_AREA_AVERAGING) > 0)
			filter = new AreaAveragingScaleFilter(width, height);
		else
			filter = new ReplicateScaleFilter(width, height);
		return Toolkit.getDefaultToolkit().createImage(
			new FilteredImageSource(getSource(), filter));
	}

	public abstract ImageProducer getSource();

	public abstract int getWidth(ImageObserver observer);
}
