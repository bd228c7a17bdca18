package java.awt.image;

import java.util.Hashtable;

/**
 * By default every call is forwarded unchanged to consumer, and subclasses override the calls they
 * alter.
 */
public class ImageFilter implements ImageConsumer, Cloneable		//delegates calls to consumer, asume the consumer based filter by default
{
	protected ImageConsumer consumer;		

	public Object clone()					//declared public
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// This class implements Cloneable, so Object.clone does not throw here.
			return null;
		}
	}

	public ImageFilter getFilterInstance( ImageConsumer ic )		//link this filter to the consumer ic then clone the filter and return
	{
		// consumer is set on this instance before cloning, so the clone carries ic. This
		// instance's consumer is also overwritten on every call.
		consumer = ic;
		return (ImageFilter)this.clone();
	}


	public void imageComplete( int status )
	{
		consumer.imageComplete( status );
	}

	public void resendTopDownLeftRight( ImageProducer imageProducer )
	{
		imageProducer.requestTopDownLeftRightResend( this );
	}

	public void setColorModel( ColorModel cm )
	{
		consumer.setColorModel( cm );
	}


	public void setDimensions( int w, int h )
	{
		consumer.setDimensions( w, h );
	}

	public void setHints( int hints )
	{
		consumer.setHints( hints );
	}


	public void setPixels( int x, int y, int w, int h, ColorModel cm, int[] pixels, 
								int offset, int scansize )
	{
		consumer.setPixels( x, y, w, h, cm, pixels, offset, scansize );
	}


	public void setPixels( int x, int y, int w, int h, ColorModel cm, byte[] pixels, 
								int offset, int scansize )
	{
		consumer.setPixels( x, y, w, h, cm, pixels, offset, scansize );
	}


	void setProperty( Hashtable props, Object key, Object value )
	{
		Object oldValue = props.get( key );
		// A repeated key joins the values as strings. For example, an existing value A plus B
		// becomes "A B", built from their toString results.
		props.put( key, oldValue == null ? value : oldValue +  " "+ value );
	}

	
	public void setProperties( Hashtable props )
	{
		// Every filter in a chain appends itself to its own copy before forwarding, so the last
		// consumer sees all of them and the producer's table is left as it was.
		props = (Hashtable) props.clone();
		setProperty( props, "filters", this );
		consumer.setProperties( props );
	}

}
