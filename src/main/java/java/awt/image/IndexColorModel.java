/*
 * Stores a color table of up to size entries as four parallel byte arrays (red, green, blue,
 * alpha) and answers per-pixel queries by using the pixel value as an index into them. Every
 * constructor validates bits and size first, then fills all four arrays with exactly size entries,
 * then sets transPixel, hasAlpha and transparency. Tables built without alpha get 0xFF in every
 * alpha slot, and a valid transparent index then zeroes that one slot.
 */
package java.awt.image;

public class IndexColorModel extends ColorModel
{
	byte []alphas;
	byte []reds;
	byte []greens;
	byte []blues;
	int transPixel;

	
	public IndexColorModel( int bits, int size, byte r[], byte g[], byte b[] )
	{
		super( bits );
		checkArgs( bits, size );
		init( size, r, g, b );
		transPixel = -1;
		hasAlpha = false;
		transparency = OPAQUE;
	}


	public IndexColorModel( int bits, int size, byte r[], byte g[], byte b[], int transIndex )
	{
		super( bits );
		checkArgs( bits, size );
		init( size, r, g, b );
		// An index outside 0..size-1 means there is no transparent entry: with size 16, a
		// transIndex of 16 or -2 both give -1.
		transPixel = (transIndex >= 0 && transIndex <= size - 1) ? transIndex : -1;
		if(transPixel == -1)
			hasAlpha = false;
		else
		{
			hasAlpha = true;
			// Every alpha was set to 0xFF by init, so this one entry becomes fully transparent and
			// every other entry stays opaque, which is why transparency is BITMASK.
			alphas[transPixel] = 0;
		}
		transparency = (transPixel == -1) ? OPAQUE : BITMASK;
	}


	public IndexColorModel( int bits, int size, byte r[], byte g[], byte b[], byte a[] )
	{
		super( bits );
		checkArgs( bits, size );
		init( size, r, g, b, a );
		transPixel = -1;
		hasAlpha = true;
		transparency = TRANSLUCENT;
	}


	public IndexColorModel( int bits, int size, byte cmap[], int start, boolean hasAlpha )
	{
		this( bits, size, cmap, start, hasAlpha, -1 );
	}


	public IndexColorModel( int bits, int size, byte cmap[], int start, boolean hasAlpha, int trans )
	{
		super( bits );
		checkArgs( bits, size );
		reds = new byte[size];
		greens = new byte[size];
		blues = new byte[size];
		alphas = new byte[size];

		// Packed entries are 4 bytes with alpha, 3 without: with start 0 and no alpha, entry 2
		// reads red, green and blue from cmap[6], cmap[7] and cmap[8].
		int pixelSize = hasAlpha ? 4 : 3;	
		for(int i = 0; i < size; i++)		
		{
			int pix = start + i * pixelSize;
			reds[i] = cmap[pix];
			greens[i] = cmap[pix + 1];
			blues[i] = cmap[pix + 2];
			if(hasAlpha)
				alphas[i] = cmap[pix + 3];
			else
				alphas[i] = (byte)0xFF;
		}

		transPixel = (trans >= 0 && trans <= size - 1) ? trans : -1;
		if(transPixel == -1)
			this.hasAlpha = hasAlpha;
		else
		{
			this.hasAlpha = true;
			alphas[transPixel] = 0;
		}
	
		// hasAlpha here is the parameter, which shadows the field set just above, so a table with
		// alpha is TRANSLUCENT whether or not a transparent index was given.
		if(hasAlpha)
			transparency = TRANSLUCENT;
		else if(transPixel == -1)
			transparency = OPAQUE;
		else
			transparency = BITMASK;
	}


	private void checkArgs( int bits, int size )
	{
		// Accepts 1 to 16 bits and at least one entry; size is not compared with the number of
		// values the bits can hold.
		if(bits < 1 || bits > 16 || size < 1)
			throw new IllegalArgumentException();
	}


	public void finalize()
	{
	}


	/**
	 * A pixel outside 0..getMapSize()-1, negative included, is caught and reads as alpha 0; the
	 * other channel getters give 0 the same way.
	 */
	public final int getAlpha( int pixel )
	{
		try
		{
			return alphas[pixel] & 0xFF;
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			return 0;
		}
	}
	

	public final void getAlphas( byte []a )
	{
		// Copies getMapSize() entries, so the caller's array must be at least that long or
		// arraycopy throws.
		System.arraycopy( alphas, 0, a, 0, getMapSize() );
	}


	public final int getBlue( int pixel )
	{
		try
		{
			return blues[pixel] & 0xFF;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return 0;
		}	
	}


	public final void getBlues( byte []b )
	{
		System.arraycopy( blues, 0, b, 0, getMapSize() );
	}


	public final int getGreen( int pixel )
	{
		try
		{
			return (greens[pixel] & 0xFF);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return 0;	
		}
	}


	public final void getGreens( byte []g )
	{
		System.arraycopy( greens, 0, g, 0, getMapSize() );
	}

	
	public final int getMapSize()
	{
		// All four arrays are allocated with length size, so the red array's length is the entry
		// count.
		return reds.length;
	}
	
	
	public final int getRed( int pixel )
	{
		try
		{
			return (reds[pixel] & 0xFF);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return 0;
		}
	}	


	public final void getReds( byte []r )
	{
		System.arraycopy( reds, 0, r, 0, getMapSize() );
	}


	public final int getRGB( int pixel )
	{
		return super.getRGB( pixel );
	}

	public final int getTransparentPixel()	
	{
		return transPixel;
	}


	/**
	 * Copies the first size entries so later edits to the caller's arrays do not change the model;
	 * each source array must hold at least size entries.
	 */
	private void init( int size, byte []r, byte []g, byte []b )
	{
		reds = new byte[size];
		System.arraycopy( r, 0, reds, 0, size );
		greens = new byte[size];
		System.arraycopy( g, 0, greens, 0, size );
		blues = new byte[size];
		System.arraycopy( b, 0, blues, 0, size);
		alphas = new byte[size];
		for(int i = 0; i < size; i++)
			alphas[i] = (byte)0xFF;
	}


	private void init( int size, byte []r, byte []g, byte []b, byte []a )
	{
		reds = new byte[size];
		System.arraycopy( r, 0, reds, 0, size );
		greens = new byte[size];
		System.arraycopy( g, 0, greens, 0, size );
		blues = new byte[size];
		System.arraycopy( b, 0, blues, 0, size);
		alphas = new byte[size];
		System.arraycopy( a, 0, alphas, 0, size );
	}


	public String toString()
	{
		StringBuffer s = new StringBuffer("");
		s.append( "IndexColorModel: pixelBits=" ).append( getPixelSize() );
		s.append( " numComponents=" ).append( getNumComponents() );
		s.append(" color space=" ).append( getColorSpace() );
		s.append( " transparency=" ).append( getTransparency() );
		s.append( " has alpha=" ).append( hasAlpha() );
		s.append( " isAlphaPre=" ).append( isAlphaPremultiplied() );
		return s.toString();
	}


}
