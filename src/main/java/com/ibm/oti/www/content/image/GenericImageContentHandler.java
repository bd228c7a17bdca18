/*
 * Content handler that answers an image URL connection with a URLImageProducer for that URL.
 */
package com.ibm.oti.www.content.image;

import com.ibm.oti.awt.image.URLImageProducer;

import java.net.ContentHandler;

public class GenericImageContentHandler extends ContentHandler {
public Object getContent(java.net.URLConnection uConn) throws java.io.IOException {
	return new URLImageProducer (uConn.getURL ());
}
}
