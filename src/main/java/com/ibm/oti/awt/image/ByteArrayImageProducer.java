package com.ibm.oti.awt.image;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * ImageProducer that reads its image data from a byte array.
 */
public class ByteArrayImageProducer extends SWTImageProducer {
	
	byte[] fData;
	int fOffset;
	int fLength;
	
	public ByteArrayImageProducer(byte[] data, int offset, int length) {
		fData = data;
		fOffset = offset;
		fLength = length;
	}
	
	// opens fData as a ByteArrayInputStream
	InputStream openStream() {
		// The stream covers only fLength bytes from fOffset, so the bytes around that range are
		// never read.
		return new ByteArrayInputStream(fData, fOffset, fLength);
	}
}
