/*
 * Adapts a BufferedImage to the IBBImage interface so that code outside this package can reach its
 * package-private members. Every method forwards to the wrapped image. getPrimitiveSWTImage and
 * getPrimitiveSharedGC read the fields directly, so unlike getSWTImage and getSharedGC they never
 * start production or create a shared GC.
 */
package java.awt.image;

import com.ibm.oti.awt.image.IBBImage;
import com.ibm.oti.awt.image.ISharedGC;

import java.awt.Graphics;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.OffscreenContainer;

/*
 * Java wrapper of a BufferedImage.
 */
class BBImage implements IBBImage {
/**
 * The wrapped image, set once by the constructor and used by every method.
 */
BufferedImage fBufferedImage;
BBImage(BufferedImage image) {
	this.fBufferedImage = image;
}
public Image getSWTImage() {
	return this.fBufferedImage.getSWTImage();
}
public Image getSWTImage(ImageObserver imageObserver) {
	return this.fBufferedImage.getSWTImage(imageObserver);
}
public Image getPrimitiveSWTImage() {
	return this.fBufferedImage.tSWTImage;
}
/**
 * Passes the image to BufferedImage.setSWTImage, which disposes the image's current SWT resources
 * before it stores the new one.
 */
public void setSWTImage(Image swtImage, int size) {
	this.fBufferedImage.setSWTImage(swtImage, size);
}
public void setOffscreenContainer(OffscreenContainer osc) {
	this.fBufferedImage.setOffscreenContainer(osc);
}
public Graphics getGraphics() {
	return this.fBufferedImage.getGraphics();
}
public ISharedGC getSharedGC() {
	return this.fBufferedImage.getSharedGC();
}
public ISharedGC getPrimitiveSharedGC() {
	return this.fBufferedImage.fSharedGC;
}
public int getImageCompletionStatus() {
	return this.fBufferedImage.getImageCompletionStatus();
}
public void setImageCompletionStatus(int imageCompletionStatus) {
	this.fBufferedImage.setImageCompletionStatus(imageCompletionStatus);
}
public void disposeImage() {
	this.fBufferedImage.disposeImage();
}
public void notifyObservers(int infoflags, int x, int y, int width, int height) {
	this.fBufferedImage.notifyObservers(infoflags, x, y, width, height);
}
public OffscreenContainer getOffscreenContainer() {
	return this.fBufferedImage.getOffscreenContainer();
}
}
