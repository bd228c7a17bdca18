package com.ibm.oti.awt.image;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ImageProducer that reads its image data from a file.
 */
public class FileImageProducer extends SWTImageProducer {
	
	String fFileName;
	
	public FileImageProducer(String filename) {
		fFileName = filename;
	}
	
	// opens fFileName as a FileInputStream, or returns null if it cannot be opened
	InputStream openStream() {
		// A missing or unreadable file yields null rather than an exception, so callers must check
		// for null.
		try {
			return new FileInputStream(fFileName);
		} catch (IOException e) {
			return null;
		}
	}
}
