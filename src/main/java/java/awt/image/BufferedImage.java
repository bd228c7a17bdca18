/*
 * Holds an image as an SWT Image that an ImageProducer produces on demand by feeding an
 * SWTImageConsumer. The constructor picks the producer. Off-screen images get an
 * OffScreenImageProducer and the size passed in. Byte-array, file, URL and producer images start
 * production at once and read their size from the resulting SWT image. The consumer is given a
 * BBImage wrapper, whose methods reach this object's package-private state. Pixel reads and writes
 * go through SWT ImageData, and every write replaces the whole SWT image. flush and disposeImage
 * release the SWT resources so that they can be produced again.
 */
package java.awt.image;

import com.ibm.oti.awt.Util;
import com.ibm.oti.awt.image.BufferedImageHandler;
import com.ibm.oti.awt.image.ByteArrayImageProducer;
import com.ibm.oti.awt.image.FileImageProducer;
import com.ibm.oti.awt.image.GraphicsHandler;
import com.ibm.oti.awt.image.IBBImage;
import com.ibm.oti.awt.image.ISharedGC;
import com.ibm.oti.awt.image.OffScreenImageProducer;
import com.ibm.oti.awt.image.SWTImageConsumer;
import com.ibm.oti.awt.image.SWTImageProducer;
import com.ibm.oti.awt.image.URLImageProducer;
import com.qnx.ui.enhancements.FastImage;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.util.Hashtable;
import java.util.Set;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.OffscreenContainer;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * 
 * This class is a BufferedImage that serves an optimized
 * Image object that uses SWT images
 */
public class BufferedImage extends java.awt.Image {

	/**
	 * getType returns one of these codes.
	 */
	public static final int TYPE_CUSTOM = 0;
	public static final int TYPE_INT_RGB = 1;
	public static final int TYPE_INT_ARGB = 2;
	public static final int TYPE_INT_ARGB_PRE = 3;
	public static final int TYPE_INT_BGR = 4;
	public static final int TYPE_USHORT_565_RGB = 8;
	public static final int TYPE_USHORT_555_RGB = 9;
	public static final int TYPE_BYTE_BINARY = 12;
	public static final int TYPE_BYTE_INDEXED = 13;
	
	/**
	 * The SWT image holding the pixels; it is null until production sets it through setSWTImage,
	 * and null again after disposeImage.
	 */
	org.eclipse.swt.graphics.Image tSWTImage;
	/**
	 * The off-screen container set through setOffscreenContainer and disposed together with the
	 * image.
	 */
	OffscreenContainer tOffscreenContainer;
	/**
	 * The shared GC, created lazily by getSharedGC and disposed by disposeImage.
	 */
	ISharedGC fSharedGC;
	/**
	 * Cache for getColorModel; disposeImage clears it so that the next call rebuilds it from fresh
	 * image data.
	 */
	ColorModel fColorModel;
	/**
	 * At most one of these two is set, and only by the off-screen constructors; primCreateGraphics
	 * uses it to choose how to make a Graphics, and with neither set it cannot make one.
	 */
	Component fComponent;
	GraphicsConfiguration fGraphicsConfiguration;
	/**
	 * The source of the pixels; getSource returns it, and getSWTImage restarts it while tSWTImage
	 * is null.
	 */
	ImageProducer fProducer;
	/**
	 * The consumer receiving the producer's output; getSWTImage makes it lazily, _flush drops it,
	 * and the property methods read their table from it.
	 */
	ImageConsumer fConsumer;
	/**
	 * Observers waiting for image updates; notifyObservers drops any whose imageUpdate returns
	 * false, and _flush replaces the list.
	 */
	java.util.Vector fObservers = new java.util.Vector();
	/**
	 * The no-argument constructor and _flush reset this to 0; the BBImage wrapper sets it
	 * otherwise.
	 */
	private int fImageCompletionStatus;

	private int prevContext;

	private FastImage fi;

	/**
	 * Size fixed at construction: the given width and height for off-screen images, or the values
	 * readSize found; it is not updated when the SWT image changes later.
	 */
	private int width;

	private int height;
	
/*
 * This static block sets the image factory for the BufferedImageHandler class.
 * This lets the BufferedImageHandler hand out BufferedImages (and associated classes)
 * in show methods, etc.
 */
static {
	BufferedImageHandler.setImageFactory( new BufferedImageFactory() );
}
BufferedImage() {
	setImageCompletionStatus( 0 );

}
BufferedImage( Component component, int width, int height ) {
	this();
	this.fComponent = component;
	// The producer writes into this image through the wrapper; no consumer is made here, so
	// production waits for the first getSWTImage.
	IBBImage bbImage = BufferedImageHandler.createBBImage( this );
	this.fProducer = new OffScreenImageProducer( bbImage, this.fComponent, null, width, height );
	this.width = width;
	this.height = height;
	}
BufferedImage( GraphicsConfiguration graphicsConfiguration, int width, int height ) {
	this();
	this.fGraphicsConfiguration = graphicsConfiguration;
	IBBImage bbImage = BufferedImageHandler.createBBImage( this );
	this.fProducer = new OffScreenImageProducer( bbImage, null, fGraphicsConfiguration.getColorModel(), width, height );
	this.width = width;
	this.height = height;
	}
BufferedImage( byte[] data, int offset, int length ) {
	this();
	this.fProducer = new ByteArrayImageProducer( data, offset, length );

	// The file, URL and producer constructors repeat this wrapper-and-consumer setup.
	IBBImage bbImage = BufferedImageHandler.createBBImage( this );
	this.fConsumer = new SWTImageConsumer( bbImage );
	// Production finishes synchronously within this call, so the next line finds tSWTImage set
	// unless the data could not be read.
	this.fProducer.startProduction( this.fConsumer );
	readSize();
}
BufferedImage( String fileName ) {
	this();
	this.fProducer = new FileImageProducer( fileName );

	IBBImage bbImage = BufferedImageHandler.createBBImage( this );
	this.fConsumer = new SWTImageConsumer( bbImage );
	this.fProducer.startProduction( this.fConsumer );
	readSize();
}
BufferedImage( java.net.URL url ) {
	this();
	this.fProducer = new URLImageProducer( url );

	IBBImage bbImage = BufferedImageHandler.createBBImage( this );
	this.fConsumer = new SWTImageConsumer( bbImage );
	this.fProducer.startProduction( this.fConsumer );
	readSize();
}
BufferedImage( ImageProducer imageProducer ) {
	this();
	this.fProducer = imageProducer;

	IBBImage bbImage = BufferedImageHandler.createBBImage( this );
	this.fConsumer = new SWTImageConsumer( bbImage );
	this.fProducer.startProduction( this.fConsumer );
	readSize();
}
/**
 * Takes the size from the SWT image that production made; an image that could not be made (a
 * missing file) keeps size 0 and its error status.
 */
private void readSize() {
	if ( tSWTImage != null ) {
		this.width = tSWTImage.getImageData().width;
		this.height = tSWTImage.getImageData().height;
	}
}
void disposeImage() {
	// The release is reported to Util before the runnable below nulls tSWTImage.
	if(tSWTImage!=null)Util.imageDisposed(tSWTImage);
	Util.syncExec( new Runnable() {
		public void run() {
			// Each resource is disposed only if present and is then nulled, so a second call has
			// nothing left to dispose.
			if (BufferedImage.this.fSharedGC != null) {
				BufferedImage.this.fSharedGC.dispose();
				BufferedImage.this.fSharedGC = null;
			}
			BufferedImage.this.fColorModel = null;
			if( BufferedImage.this.tSWTImage != null ) {
				BufferedImage.this.tSWTImage.dispose();
				BufferedImage.this.tSWTImage = null;
			}
			if( BufferedImage.this.tOffscreenContainer != null ) {
				BufferedImage.this.tOffscreenContainer.dispose();
				BufferedImage.this.tOffscreenContainer = null;
			}
		}
	});
}
protected void finalize() throws Throwable {
	// Deferred to the event queue so the finalizer thread does no SWT work; _flush(false) frees
	// off-screen buffers too, since nothing draws on an image that is collected.
	EventQueue.invokeLater( new Runnable() {
		public void run() {
			BufferedImage.this.flush();
			BufferedImage.this._flush(false);
		}
	});
}

/**
 * Synchronized so that concurrent callers share one GC and do not each create one.
 */
synchronized ISharedGC getSharedGC () {
	if (this.fSharedGC == null) {
		this.fSharedGC = GraphicsHandler.createSharedGC( this.fComponent, this );
	}
	return this.fSharedGC;
}	

/**
 * Returns null when production leaves no SWT image; otherwise it returns the ImageData that SWT
 * builds from the image.
 */
ImageData getImageData(java.awt.image.ImageObserver observer) {
	org.eclipse.swt.graphics.Image swtImage = getSWTImage(observer);
	if (swtImage == null) {
		return null;	
	}

	return swtImage.getImageData();
}

org.eclipse.swt.graphics.Image getSWTImage() {
	return getSWTImage( null );
}

/**
 * The observer is added only while the image is not ready; production is then started again with
 * the existing or a new consumer, and the result is whatever tSWTImage holds afterward, which may
 * still be null.
 */
org.eclipse.swt.graphics.Image getSWTImage(java.awt.image.ImageObserver imageObserver) {
	if ( this.tSWTImage == null ) {
		if ( imageObserver != null ) {
			this.fObservers.addElement( imageObserver );
		}
		if ( this.fConsumer == null ) {
			IBBImage bbImage = BufferedImageHandler.createBBImage( this );
			this.fConsumer = new SWTImageConsumer( bbImage );
		}
		this.fProducer.startProduction( this.fConsumer );
	}
	return this.tSWTImage;
}

/**
 * Disposing first frees the previous SWT image, GC and off-screen container and clears the cached
 * color model; the new image's size is then recorded with Util.
 */
void setSWTImage( org.eclipse.swt.graphics.Image swtImage, int size ) {
	disposeImage();
	Util.imageAllocated( swtImage, size );
	tSWTImage = swtImage;
}

void setOffscreenContainer( OffscreenContainer osc ) {
	this.tOffscreenContainer = osc;
}

/**
 * Walks from the end so that removing the current observer does not shift the ones still to visit.
 */
void notifyObservers( int infoflags, int x, int y, int width, int height ) {
	for(int i = this.fObservers.size() - 1; i >= 0; i--) {
		java.awt.image.ImageObserver observer = 
			(java.awt.image.ImageObserver) this.fObservers.elementAt( i );
		boolean keepNotifing = observer.imageUpdate( this, infoflags, x, y, width, height );
		if( !keepNotifing ) {
			this.fObservers.removeElement( observer );
		}
	}
}

public Graphics2D createGraphics() {
	return (Graphics2D) primCreateGraphics();
}

/**
 * Only off-screen images get a Graphics, from their component or their configuration; other images
 * throw IllegalAccessError, while SWT failures and IllegalArgumentException give a null result.
 */
Graphics primCreateGraphics() {
	try {
		if ( this.fComponent != null ) {
			return GraphicsHandler.createGraphics( this.fComponent, this );
		} else if ( this.fGraphicsConfiguration != null ) {
			return GraphicsHandler.createGraphics( this.fGraphicsConfiguration, this );
		} else {
			throw new IllegalAccessError( "getGraphics() only valid for images created with createImage(w, h)" );
		}
	} catch ( SWTException e ) {
		return null;	// fail silently
	} catch ( SWTError e ) {
		return null;	// fail silently
	} catch ( IllegalArgumentException e ) {
		return null;	// fail silently
	}
}

/**
 * Off-screen images are left untouched here; see _flush.
 */
public void flush() {
	this._flush( true );
}

/**
 * After disposal the status returns to 0 and the consumer is detached and dropped, so the next
 * getSWTImage builds a new consumer and produces again; registered observers are forgotten.
 */
synchronized void _flush( boolean checkForNonFlushables ) {
	/*
	 * An OffscreenImageProducer cannot be flushed.  This is to prevent our
	 * off-screen buffers from being disposed.  If an off-screen buffer is
	 * disposed, unexpected things can happen.
	 */
	if ( checkForNonFlushables &&
			( this.fProducer instanceof OffScreenImageProducer ) ) {
		return;
	}
	
	this.disposeImage();
	this.setImageCompletionStatus( 0 );
	if ( this.fProducer != null && this.fConsumer != null ) {
		this.fProducer.removeConsumer( this.fConsumer );
	}
	this.fConsumer = null;
	this.fObservers = new java.util.Vector();
}

/**
 * Built once from the current image data, then cached until disposeImage clears it.
 */
public ColorModel getColorModel() {
	if ( this.fColorModel == null ) {
		this.fColorModel =
				SWTImageProducer.createColorModel( getImageData( null ) );
	}
	return this.fColorModel;
}

public Graphics getGraphics() {
	return primCreateGraphics();
}

public int getHeight() {
	return getHeight(null);
}

public int getHeight(java.awt.image.ImageObserver observer) {
	return height;
}

public Object getProperty(String name) {
	return this.getProperty( name, null );
}

/**
 * Returns UndefinedProperty when there is no consumer, no property table or no such key.
 */
public Object getProperty(String name, java.awt.image.ImageObserver observer) {
    Object result = java.awt.Image.UndefinedProperty;
    if ( this.fConsumer != null ) {
    	Hashtable properties =
				( (SWTImageConsumer) this.fConsumer ).getProperties();
    	if ( properties != null ) {
    		if ( properties.containsKey( name ) ) {
    			result = properties.get( name );
    			if ( result == null && observer != null ) {
    				// haven't retrieved the value, putting the observer on the queue
    				this.fObservers.addElement( observer );
    			}
    		}
    	}
    }
    return result;
}

/**
 * Returns null, not an empty array, when there are no properties.
 */
public String[] getPropertyNames() {
	if ( this.fConsumer != null ) {
    	Hashtable properties =
				( (SWTImageConsumer) this.fConsumer ).getProperties();
    	if ( properties != null ) {
    		Set keys = properties.keySet();
    		if ( keys.size() > 0 ) {
    			return (String[]) keys.toArray( new String[ keys.size() ] );
    		}
    	}
	}
	return null;
}

/**
 * Reads the raw pixel from the SWT image data and converts it to default ARGB through
 * getColorModel.
 */
public int getRGB(int x, int y) {
	return getDefaultModelPixelValue( getImageData( null ), x, y );
}

public int[] getRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize) {
	ImageData imageData = getImageData( null );
	// A new array holds h rows of the larger of w and scansize, after offset.
	int result[] = ( rgbArray == null ) ? new int[ h * Math.max( w, scansize ) + offset ] : rgbArray;
	int pixel, x, y;
	// Pixel (x, y) lands at offset + (y - startY) * scansize + (x - startX); with startX=2,
	// startY=3, scansize=10 and offset 0, pixel (4,5) goes to 2*10+2 = 22.
	for (y = startY; y < startY + h; y++ ) {
		for (x = startX; x < startX + w; x++ ) {
			pixel = getDefaultModelPixelValue( imageData, x, y );
			result[ offset + ( y - startY ) * scansize + ( x - startX ) ] = pixel;
		}
	}
	return result;
}

int getDefaultModelPixelValue(ImageData imageData, int x, int y) {
	int pixel = imageData.getPixel( x, y );
	return getColorModel().getRGB( pixel );
}

public ImageProducer getSource() {
	return this.fProducer;
}

/**
 * Negative values, or a rectangle past the stored width or height, raise RasterFormatException; on
 * a 100-wide image, x=90 with w=20 fails because 110 > 100.
 */
public BufferedImage getSubimage(int x, int y, int w, int h) {
/* implementation notes:
 *     SUBIMAGE SHARES THE DATA WITH THE PARENT IMAGE
 */
	if ( x < 0 || y < 0 || w < 0 || h < 0 ) {
		throw new RasterFormatException( "" );
	} else if ( x + w > this.getWidth() || y + h > this.getHeight() ) {
		throw new RasterFormatException( "" );
	}
	return new SharedSubimage( this, x, y, w, h );
}

public int getType() {
	// Derives the type from the masks of the SWT PaletteData and from
	// the current ColorModel.
	ImageData imageData = getImageData( null );
	PaletteData p = imageData.palette;
	// Direct palettes are matched by their channel masks: red 0xf800, green 0x7e0 and blue 0x1f
	// give 565 RGB, and the 8-8-8 RGB masks are split further by the color model's alpha. Indexed
	// palettes are binary at depth 1 and indexed otherwise.
	if( p.isDirect ) {
		if( p.redMask == 0xff0000 && p.greenMask == 0xff00 && p.blueMask == 0xff) {
			DirectColorModel dcm = (DirectColorModel) getColorModel();
			if( dcm.hasAlpha() ) {
				if( dcm.isAlphaPremultiplied() ) {
					return TYPE_INT_ARGB_PRE;
				} else {
					return TYPE_INT_ARGB;
				}
			} else {
				return TYPE_INT_RGB;
			}
		} else if( p.blueMask == 0xff0000 && p.greenMask == 0xff00 && p.redMask == 0xff ) {
			return TYPE_INT_BGR;
		} else if( p.redMask == 0xf800 && p.greenMask == 0x7e0 && p.blueMask == 0x1f ) {
			return TYPE_USHORT_565_RGB;
		} else if( p.redMask == 0x7c00 && p.greenMask == 0x3e0 && p.blueMask == 0x1f) {
			return TYPE_USHORT_555_RGB;
		} else {
			return TYPE_CUSTOM;
		}
	} else {
		if( imageData.depth == 1 ) {
			return TYPE_BYTE_BINARY;
		} else {
			return TYPE_BYTE_INDEXED;
		}
	}	
}

public int getWidth() {
	return getWidth(null);
}

public int getWidth(java.awt.image.ImageObserver observer) {
	return width;
}

/**
 * Alpha is dropped, because only red, green and blue pick the palette value. The whole SWT image
 * is rebuilt from the changed data on every call, so a per-pixel loop repeats that work each time.
 */
public void setRGB( int x, int y, int rgb ) {
	java.awt.image.ColorModel defaultColorModel = ColorModel.getRGBdefault();
	ImageData imageData = getImageData( null );
	int pixelValue = getPalettePixelValue( defaultColorModel,
			imageData.palette, rgb );
	imageData.setPixel( x, y, pixelValue );
	this.setSWTImage( new org.eclipse.swt.graphics.Image( Util.getDisplay(), imageData ), (imageData.data.length) );
}

public void setRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize) {
	java.awt.image.ColorModel defaultColorModel = ColorModel.getRGBdefault();
	ImageData imageData = getImageData( null );
	// Packs the w-by-h block into an array in which element i comes from source index offset + (i
	// / w) * scansize + (i % w); with w=3, scansize=5 and offset 0, i=4 reads index 6.
	int[] convertedArray = new int[ h * w ];
	for( int i = 0; i < convertedArray.length; i++ ) {
		convertedArray[ i ] =
				getPalettePixelValue( defaultColorModel, imageData.palette,
						rgbArray[ offset + ( i / w ) * scansize + ( i % w ) ] );
	}
	int alpha;
	int transparentIndex = -1;
	boolean hasMultipleAlphas = false;
	// This pass looks only at alpha: a fully transparent source records its index, with the last
	// one winning, and any alpha from 1 to 254 marks partial transparency.
	for ( int i = 0; i < convertedArray.length; i++ ) {
		alpha = defaultColorModel.getAlpha( rgbArray[ offset + ( i / w ) * scansize + ( i % w ) ] );
		if (alpha == 0) {
			transparentIndex = i;
		} else if (alpha != 255) {
			hasMultipleAlphas = true;
		}
	}
	if ( !hasMultipleAlphas && transparentIndex != -1 ) {
		// An extremely naive way of setting only a single alpha.
		imageData.transparentPixel = convertedArray[ transparentIndex ];
	}
	// Converted row i is written to image row startY + i, starting at column startX.
	for ( int i = 0; i < h; i++ ) {
		imageData.setPixels( startX, startY + i, w, convertedArray, i * w );
	}
	this.setSWTImage( new org.eclipse.swt.graphics.Image( Util.getDisplay(), imageData ), (imageData.data.length ) );
}

/**
 * Looks up the SWT palette value for the red, green and blue of rgb as read through colorModel;
 * alpha plays no part.
 */
int getPalettePixelValue(java.awt.image.ColorModel colorModel, PaletteData palette, int rgb) {
	RGB swtRGB = new RGB( colorModel.getRed( rgb ), colorModel.getGreen( rgb ),
			colorModel.getBlue( rgb ) );
	return palette.getPixel( swtRGB );
}

public String toString() {
	return super.toString();
}

void setImageCompletionStatus( int imageCompletionStatus ) {
	this.fImageCompletionStatus = imageCompletionStatus;
}

int getImageCompletionStatus() {
	return this.fImageCompletionStatus;
}

public OffscreenContainer getOffscreenContainer() {
	return tOffscreenContainer;
}

/*
 * The following method is QNX specific.
 */

/**
 * Returns a new FastImage of this image, which can be used for displaying
 * the image efficiently.
 * 
 * @return FastImage representing this image.
 */
public FastImage createFastImage() {
    // The FastImage gets the current SWT image, which is null if none has been produced or it was
    // disposed, along with the stored size and the producer.
    return new FastImage( tSWTImage, getWidth(), getHeight(), fProducer);
}
} // class BufferedImage
