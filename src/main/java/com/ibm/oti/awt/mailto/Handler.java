/*
 * Handles mailto URLs by keeping only the text after the scheme, and never opens a connection.
 */
package com.ibm.oti.awt.mailto;

import java.net.URL;
import java.net.URLStreamHandler;

/**
 *
 * This is a simple implementation of a "Mailto" URL stream handler.
 */

public class Handler extends URLStreamHandler {
public java.net.URLConnection openConnection(java.net.URL u) {
	return null;
}
protected void parseURL(java.net.URL u, java.lang.String spec, int start, int end) {
	// Text after the first colon becomes the file. For example, "mailto:xyz" gives "xyz"; a spec
	// with no colon gives an empty file.
	int refIdx = spec.indexOf(':');
	if (refIdx == -1) {
		refIdx = end;
	}
	String file = "";
	if (refIdx < end) {
		file = spec.substring(refIdx + 1, end);
	}
	setURL(u, "mailto", "", -1, "", "", file, null, null);
}
protected String toExternalForm(URL url) {
	StringBuffer result = new StringBuffer("mailto:"); //$NON-NLS-1$
	result.append(url.getFile());
	return result.toString();
}
}
