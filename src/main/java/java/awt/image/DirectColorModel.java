package java.awt.image;

import java.awt.color.ColorSpace;

/**
 * Each component is one contiguous run of bits in the pixel, chosen by its mask.
 */
public class DirectColorModel extends ColorModel
{
	int alphaMask;
	int redMask;
	int greenMask;		//each mask information of a pixel
	int blueMask;

	int alphaShift;		
	int redShift;
	int greenShift;
	int blueShift;

	int alphaMax;
	int redMax;
	int greenMax;
	int blueMax;			//maximum values of each component

	public DirectColorModel ( int bits, int rMask, int gMask, int bMask )
	{
		this( bits, rMask, gMask, bMask, 0 );
	}


	public DirectColorModel ( int bits, int rMask, int gMask, int bMask, int aMask )
	{
		super( bits );
		init( rMask, gMask, bMask, aMask );
	}


	public DirectColorModel ( ColorSpace cspace, int bits, int rMask, int gMask, int bMask, int aMask,
							 boolean isAlphaPremultiplied, int transferType )	// transferType : int,short or byte
	{
		// A null cspace throws NullPointerException in the next line, and any non-RGB space is
		// rejected.
		super( bits, null, cspace, false, isAlphaPremultiplied, OPAQUE, transferType );
		if( cspace.getType() != ColorSpace.TYPE_RGB )
			throw new IllegalArgumentException();
		init( rMask, gMask, bMask, aMask );
	}
	
	void init( int rMask, int gMask, int bMask, int aMask )			//do all the activities that constructors need in common
	{
		if( rMask == 0 || gMask == 0 || bMask == 0 )
			throw new IllegalArgumentException( "rgb masks can not be 0" );		//only aMask can be 0
		
		alphaMask = aMask;
		redMask = rMask;
		greenMask = gMask;
		blueMask = bMask;

		// The count of low zero bits gives the shift, and the count of the following ones gives
		// the width. For example, 0x00FF0000 gives shift 16, 8 bits and max 255. A zero aMask
		// gives 0 bits and alphaMax 0.
		alphaShift = countBits( aMask, 0 );
		int aBits = countBits( aMask >>> alphaShift, 1 );		//get size of the alpha component in bit
		checkMask( aMask, alphaShift, aBits, "alpha");
		alphaMax = ( 1 << aBits ) - 1;			//(1 << size) - 1 is the max value that the shifted alpha can have

		redShift = countBits( rMask, 0 );
		int rBits = countBits( rMask >>> redShift, 1 );		//get size of the red component in bit
		checkMask( rMask, redShift, rBits, "red" );
		redMax = ( 1 << rBits ) - 1;

		greenShift = countBits( gMask, 0 );
		int gBits = countBits( gMask >>> greenShift, 1 );		//get size of the green component in bit
		checkMask( gMask, greenShift, gBits, "green" );
		greenMax = ( 1 << gBits ) - 1;

		blueShift = countBits( bMask, 0 );
		int bBits = countBits( bMask >>> blueShift, 1 );		//get size of the blue component in bit
		checkMask( bMask, blueShift, bBits, "blue" );
		blueMax = ( 1 << bBits ) - 1;

		// This must follow the mask setup, because getAlpha reads alphaMask, alphaShift and
		// alphaMax.
		initAlphaInfo();	
		
		// Alpha is listed last, and only when an alpha mask is present.
		if( aBits > 0 )
			setComponentSize( new int[]{ rBits, gBits, bBits, aBits } );
		else
			setComponentSize( new int[]{ rBits, gBits, bBits } );
	}

	void initAlphaInfo()	//a zero alpha mask makes every pixel opaque
	{
		int alpha = getAlpha(0);		//get the alpha component of pixel 0 and treat as other pixels' alpha
		// Any nonzero alpha mask gives pixel 0 an alpha of 0, so such a model is always
		// TRANSLUCENT.
		if(alpha == 255)
		{
			hasAlpha = false;
			transparency = OPAQUE;
		}
		else
		{
			hasAlpha = true;
			transparency = TRANSLUCENT;
		}
	}

	void checkMask( int mask, int shift, int bits, String comp )
	{
		long fullMask = ( 1L << getPixelSize() ) - 1;	//participating bits in this implementation is (mostly) determined by
		// For example, with 16 pixel bits fullMask is 0xFFFF, so a mask of 0x10000 is rejected.
		if(mask  > fullMask)			//getPixelSize() bits
			throw new IllegalArgumentException( comp + " mask overflows: " + Integer.toHexString( mask ) );
		else if( mask >>> (shift + bits) > 0 )
			throw new IllegalArgumentException( comp + " mask not contiguos: " + Integer.toHexString( mask ) );
	}

	int countBits( int mask, int bit )
	{
		int count = 0;
		// The mask != 0 test stops the scan. With bit 0 and a zero mask the loop would never end,
		// because 0 >>> 1 stays 0.
		while( mask != 0 && ( mask & 1 ) == bit )
		{
			++count;
			mask >>>= 1;
		}
		return count;
	}

	public final int getAlpha( int pixel )
	{
		if(alphaMask == 0)
			return 255;	// 0xFF
		int a = (pixel & alphaMask) >>> alphaShift;		//extract the pixel value 
		// This scales the component to 0..255. For example, a 5-bit value of 31 gives 255, and 16
		// gives 16*255/31 = 131.
		if(alphaMax != 0)
			a = (a * 255) / alphaMax;
		return a;
	}

	
	public final int getAlphaMask()
	{
		return alphaMask;
	}

	public final int getBlue( int pixel )
	{
		int b = (pixel & blueMask) >>> blueShift;
		if(blueMax != 0)
			b = (b * 255) / blueMax;
		// This undoes premultiplication. For example, b = 64 with a = 128 gives 127. An alpha of 0
		// yields 0 rather than dividing by zero.
		if(isAlphaPremultiplied())
		{
			int a = getAlpha(pixel);
			b = (a == 0 ? 0 : (b * 255) / a);
		}
		return b;
	}

	public final int getBlueMask()
	{
		return blueMask;
	}

	public final int getGreen( int pixel )
	{
		int g = (pixel & greenMask) >>> greenShift;
		if(greenMax != 0)
			g = (g * 255) / greenMax;
		if(isAlphaPremultiplied())
		{
			int a = getAlpha(pixel);
			g = (a == 0 ? 0 : (g * 255) / a);
		}
		return g;
	}

	public final int getGreenMask()
	{
		return greenMask;
	}

	public final int getRed( int pixel )
	{
		int r = (pixel & redMask) >>> redShift;
		if(redMax != 0)
			r = (r * 255) / redMax;
		if(isAlphaPremultiplied())
		{
			int a = getAlpha(pixel);
			r = (a == 0 ? 0 : (r * 255) / a);
		}
		return r;
	}

	public final int getRedMask()
	{
		return redMask;
	}

	public final int getRGB( int pixel )
	{
		return super.getRGB( pixel );
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer( "" );
		s.append( "DirectColorModel: rmask=" );
		s.append( Integer.toHexString( getRedMask() ) );
		s.append( " gmask=" ).append( Integer.toHexString( getGreenMask() ) );
		s.append( " bmask=" ).append( Integer.toHexString( getBlueMask() ) );
		s.append( " amask=" ).append( Integer.toHexString( getAlphaMask() ) );
		return s.toString();
	}
}
