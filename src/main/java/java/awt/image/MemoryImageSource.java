/*
 * Pushes a fixed-size pixel buffer, held as int[] or byte[] with an offset and scanline stride, to
 * image consumers. A new consumer first receives dimensions, properties, color model and hints,
 * then the full image. When the source is not animated the consumer gets STATICIMAGEDONE at once
 * and is not kept; when animated it is kept in the consumer list so that newPixels can resend
 * regions followed by SINGLEFRAMEDONE. setAnimated(true) must therefore come before addConsumer
 * for updates to reach a consumer, and setAnimated(false) finishes and drops every kept consumer.
 */
package java.awt.image;

import java.util.Hashtable;
import java.util.Vector;

public class MemoryImageSource implements ImageProducer
{
		int width, height;
		int offset, scanline;
		Object pixels;			//stores the array of pixels as either int[] or byte[]
		ColorModel colorModel;
		Hashtable properties;
		Vector consumers;		// list of image consumers

		/**
		 * Defaults to false, so consumers are only retained once this has been turned on.
		 */
		boolean animated;

		/**
		 * When set, every region update resends the whole frame instead of the requested
		 * rectangle.
		 */
		boolean fullBuffers;
		

	public MemoryImageSource( int w, int h, int pix[], int off, int scan ) 
	{
		init( w, h, ColorModel.getRGBdefault(), pix, off, scan, null );
	}
	
	public MemoryImageSource( int w, int h, int pix[], int off, int scan,
											 Hashtable props )
	{
		init( w, h, ColorModel.getRGBdefault(), pix, off, scan, props );
	}


	public MemoryImageSource( int w, int h, ColorModel cm, byte pix[], int off, int scan )
	{
		init( w, h, cm, pix, off, scan, null );
	}

	public MemoryImageSource( int w, int h, ColorModel cm, int pix[], int off, int scan )
	{
		init( w, h, cm, pix, off, scan, null );
	}

	public MemoryImageSource( int w, int h, ColorModel cm, byte pix[], int off, int scan,
												Hashtable props )
	{
		init( w, h, cm, pix, off, scan, props );
	}


	public MemoryImageSource( int w, int h, ColorModel cm, int pix[], int off, int scan,
												 Hashtable props )
	{
		init( w, h, cm, pix, off, scan, props );
	}


	public synchronized void addConsumer( ImageConsumer ic )
	{
		if( isConsumer( ic ) ) return;
		// A consumer added while not animated gets one full delivery and is not stored, so
		// isConsumer stays false and adding it again delivers the image again.
		if( animated ) 
			consumers.addElement( ic );
		init( ic );
	}

	void init( ColorModel cm, Object pixels, int off, int scan )
	{
		colorModel = cm;
		this.pixels = pixels;
		offset = off;
		scanline = scan;
	}


	void init( int w, int h, ColorModel cm, Object pix, int off, int scan, Hashtable props )
	{
		init( cm, pix, off, scan );
		width = w;
		height = h;
		// The given table is kept as is and handed to every consumer through setProperties.
		properties = ( props == null ) ? new Hashtable() : props;	//single constructor for props or without props
		consumers = new Vector();
	}
		
	void  init( ImageConsumer ic )
	{
		// Setup calls come before any pixels so the consumer knows size, properties and color
		// model when setPixels arrives.
		ic.setDimensions( width, height );
		ic.setProperties( properties );
		ic.setColorModel( colorModel );
		int hint;
		// Animated full-buffer updates keep top-down complete scanlines; partial updates can
		// arrive in any order, so RANDOMPIXELORDER is hinted.
		if(animated)
			if( fullBuffers )
				hint = ( ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES );
			else
				hint = ImageConsumer.RANDOMPIXELORDER;
		else
			hint = ( ImageConsumer.SINGLEFRAME | ImageConsumer.SINGLEPASS |
											ImageConsumer.COMPLETESCANLINES | ImageConsumer.TOPDOWNLEFTRIGHT );
		ic.setHints( hint );
		setPixels( ic, 0, 0, width, height, true );		//always notify frame completion in case of init( ic )
	}


	public synchronized boolean isConsumer( ImageConsumer ic )
	{
		return consumers.contains( ic );
	}


	public void newPixels()
	{
		if( !animated ) return;
		// Resends the whole frame to every retained consumer and always signals frame completion.
		setPixels( 0, 0, width,	height, true );
	}

	
	public synchronized void newPixels( byte newpix[], ColorModel newCM, int offset, int scansize ) 
	{
		// Only the buffer, model and layout change; width and height stay, so the new array must
		// cover offset + (height - 1) * scansize + width entries.
		init( newCM, newpix, offset, scansize );
		newPixels();
	}

	public synchronized void newPixels( int newpix[], ColorModel newCM, int offset, int scansize )
	{
		init( newCM, newpix, offset, scansize  );
		newPixels();
	}


	public synchronized void newPixels( int x, int y, int w, int h )
	{
		newPixels( x, y, w, h, true );
	}


	public synchronized void newPixels ( int x, int y, int w, int h, boolean framenotify  )
	{
		if( !animated ) return;
		if( fullBuffers )
			setPixels( 0, 0, width, height, framenotify );
		else 
		{																	//acquire the maximum rectangle defined by (x, y, x + w, y + h)
			// Clips to the image: with width 100, x -10 and w 30 give x 0 and w 20, and x 90 with
			// w 20 gives w 10. A rectangle wholly outside leaves w or h at most 0, so no pixels
			// are sent but the frame notice still goes out.
			if( x < 0 ) { w += x; x = 0; } 			//that is completely inside (0, 0, width, height)
			if( y < 0 ) { h += y; y = 0; }
			if( x + w > width ) w = width - x;
			if( y + h > height ) h = height - y;
			setPixels( x, y, w, h, framenotify );
		}
	}

	public synchronized void removeConsumer( ImageConsumer ic )
	{
		consumers.removeElement( ic );
	}


	public void requestTopDownLeftRightResend( ImageConsumer ic )
	{
	}

	public synchronized void setAnimated( boolean animated )
	{
		this.animated = animated;
		if(!animated)
		{
			// Each retained consumer is told the image is finished before the list is emptied, so
			// later newPixels calls reach nobody.
			for(int i = 0; i < consumers.size(); i++)
			{
				ImageConsumer consumer = (ImageConsumer)consumers.elementAt( i );
				consumer.imageComplete( ImageConsumer.STATICIMAGEDONE );
			}
			consumers.removeAllElements();
		}
	}
	


	public synchronized void setFullBufferUpdates( boolean fbu )
	{
		fullBuffers = fbu;
	}


	synchronized void setPixels( int x, int y, int w, int h, boolean fn )
	{
		for(int i = 0; i < consumers.size(); i++)
		{
			ImageConsumer consumer = (ImageConsumer)consumers.elementAt( i );
			setPixels( consumer, x, y, w, h, fn );
		}
	}


 		void setPixels( ImageConsumer ic, int x, int y, int w, int h, boolean fn )
		{
			// Index of pixel (x, y) in the buffer: with offset 0 and scanline 100, pixel (5, 2)
			// starts at 205, and the consumer keeps stepping by scanline per row.
			int pixelOffset = offset + x + y * scanline;
			if( w > 0 && h > 0 )		//an update rectangle clipped to nothing sends no pixels
				if( pixels instanceof int[] )
					ic.setPixels( x, y, w, h, colorModel, (int[])pixels, pixelOffset, scanline );
				else
					ic.setPixels( x, y, w, h, colorModel, (byte[])pixels, pixelOffset, scanline );
			// Animated sources signal a frame only when fn asks for it; a static source always
			// reports the image as done.
			if(animated) 
			{
				if(fn)
					ic.imageComplete( ImageConsumer.SINGLEFRAMEDONE );
			}	
			else 				
				ic.imageComplete( ImageConsumer.STATICIMAGEDONE );
		}
		
	

	public void startProduction( ImageConsumer ic )
	{
		// Same as addConsumer, so a consumer already retained gets nothing new here.
		addConsumer( ic );
	}
}
