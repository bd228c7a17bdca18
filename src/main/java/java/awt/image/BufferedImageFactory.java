/*
 * Builds BufferedImages and their BBImage wrappers for BufferedImageHandler, which receives an
 * instance from BufferedImage's static initializer. Each method calls the matching package-private
 * BufferedImage constructor. The byte-array, file, URL and producer forms start production at
 * once, while the component and configuration forms only set up an off-screen producer.
 */
package java.awt.image;

import com.ibm.oti.awt.image.IBBImage;
import com.ibm.oti.awt.image.IImageFactory;

import java.awt.Component;
import java.awt.GraphicsConfiguration;

class BufferedImageFactory implements IImageFactory {
public BufferedImage createImage( byte[] data, int offset, int length ) {
	return new BufferedImage( data, offset, length );
}
public BufferedImage createImage( GraphicsConfiguration graphicsConfiguration, int width, int height ) {
	return new BufferedImage( graphicsConfiguration, width, height );
}
public BufferedImage createImage( Component component, int width, int height ) {
	return new BufferedImage( component, width, height );
}
public BufferedImage createImage( ImageProducer imageProducer ) {
	return new BufferedImage( imageProducer );
}
public BufferedImage createImage( String fileName ) {
	return new BufferedImage( fileName );
}
public BufferedImage createImage(java.net.URL url) {
	return new BufferedImage( url );
}
public IBBImage createBBImage( BufferedImage image ) {
	return new BBImage( image );
}
}
