package java.awt.image;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Passes on only the part of each pixel block that lies inside cropRect, shifted so the crop's
 * top-left corner becomes (0, 0).
 */
public class CropImageFilter extends ImageFilter
{
	Rectangle cropRect;

	public CropImageFilter ( int x, int y, int width, int height )
	{
		cropRect = new Rectangle( x, y, width, height );	//rectangle for the image to crop
	}


	public void setDimensions( int width, int height )		//we use the cropRect dimensions rather than the width and height parameters
	{
		super.setDimensions( cropRect.width, cropRect.height );	
	}

	public void setPixels( int x, int y, int w, int h, ColorModel model, 
											int pixels[], int off, int scansize )
	{
		Rectangle r = cropRect.intersection( new Rectangle( x, y, w, h ) );	//rectangle takes (x, y) as the upper left corner,
		// For example, with a crop at (10, 5), a block at (0, 0, 20, 20), scansize 20 and off 0, r
		// starts at (10, 5), so pixel 5*20 + 10 = 110 is sent to (0, 0).
		if( !r.isEmpty() ) 																	//rather than lower left corner, mind that
			super.setPixels( r.x - cropRect.x, r.y - cropRect.y, r.width, r.height, model, pixels,
					( r.y - y ) * scansize + ( r.x - x ) + off, scansize );
	}


	public void setPixels( int x, int y, int w, int h, ColorModel model,
											byte pixels[], int off, int scansize )
	{
		Rectangle r = cropRect.intersection( new Rectangle( x, y, w, h ) );
		if( !r.isEmpty() )
			super.setPixels( r.x - cropRect.x, r.y - cropRect.y, r.width, r.height, model, pixels,
					( r.y - y ) * scansize + ( r.x - x ) + off, scansize );
	}

	public void setProperties( Hashtable props )			//add to image properties a "croprect" property
	{	
		// This is added to a copy before forwarding so the consumer sees it. An existing croprect
		// value gets this one appended after a space.
		props = (Hashtable) props.clone();
		setProperty( props, "croprect", cropRect);
		super.setProperties( props );
	}

}
