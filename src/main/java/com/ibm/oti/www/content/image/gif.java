/*
 * Handler for gif content, inheriting the URL producer behaviour unchanged.
 */
package com.ibm.oti.www.content.image;

public class gif extends GenericImageContentHandler {
}
