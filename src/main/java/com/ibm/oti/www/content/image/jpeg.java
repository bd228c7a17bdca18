/*
 * Handler for jpeg content, inheriting the URL producer behaviour unchanged.
 */
package com.ibm.oti.www.content.image;

public class jpeg extends GenericImageContentHandler {
}
