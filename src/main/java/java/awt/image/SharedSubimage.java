package java.awt.image;

import com.ibm.oti.awt.image.SubimageProducer;

import org.eclipse.swt.graphics.Image;

/**
 * 
 * Shared subimage is a BufferedImage that uses the same data as the 
 * underlying BufferedImage. This allows direct changes to the parent image if 
 * shared data is used.
 */
class SharedSubimage extends BufferedImage {
	int fX;

	int fY;

	int fWidth;

	int fHeight;

	BufferedImage fSourceImage;

	/**
	 * Coordinates are offset by fX, fY into the source image, so reads and writes go to the
	 * parent's pixels.
	 */
	SharedSubimage(BufferedImage sourceImage, int x, int y, int width,
			int height) {
	    super();
	    
		fX = x;
		fY = y;
		fWidth = width;
		fHeight = height;

		fSourceImage = sourceImage;
		
		// Production reads the given region of the source image.
		fProducer = new SubimageProducer(this, sourceImage, x, y, width, height);
	}
	
	@Override
	Image getSWTImage(ImageObserver observer) {
	    // disposeImage runs before every conversion, because the pixels live in the source image
	    // and can change through it or through setRGB here.
	    disposeImage();
	    return super.getSWTImage(observer);
	}
	
	@Override
	public ColorModel getColorModel() {
		return fSourceImage.getColorModel();
	}
	
	@Override
	public int getHeight(ImageObserver observer) {
		return fHeight;
	}
	
	@Override
	public int getRGB(int x, int y) {
		return fSourceImage.getRGB(x + fX, y + fY);
	}
	
	@Override
	public int[] getRGB(int startX, int startY, int w, int h,
			int[] rgbArray, int offset, int scansize) {
			
		// reject negative start coordinates
		if (startX < 0 || startY < 0) {
			// Bounds are checked in subimage coordinates, before translation to the source.
			throw new IllegalArgumentException();
		}

		if (w < 0 || h < 0) {
			throw new IllegalArgumentException();
		}

		// reject regions that extend past the subimage
		if (startX + w > fWidth || startY + h > fHeight) {
			throw new IllegalArgumentException();
		}

		return fSourceImage.getRGB(startX + fX, startY + fY, w, h, rgbArray, offset,
				scansize);
	}

	@Override
	public int getWidth(ImageObserver observer) {
		return fWidth;
	}
	
	@Override
	public void setRGB(int x, int y, int rgb) {
		fSourceImage.setRGB(x + fX, y + fY, rgb);
	}
	
	@Override
	public void setRGB(int startX, int startY, int w, int h,
			int[] rgbArray, int offset, int scansize) {
		fSourceImage.setRGB(startX + fX, startY + fY, w, h, rgbArray, offset,
				scansize);
	}
}
