/*
 * Reads image bytes from a URL. If opening fails, null is returned, and consumers then receive
 * IMAGEERROR.
 */
package com.ibm.oti.awt.image;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLImageProducer extends SWTImageProducer {
	URL fURL;
public URLImageProducer (URL url) {
	fURL = url;
}
InputStream openStream () {
	try {
		return fURL.openStream ();
	} catch (IOException e) {
	}
	return null;
}
}
