package com.ibm.oti.appletviewer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;

/**
 * This class is used to deserialize applets and beans.
 * References to class files are resolved by the class loader that
 * is passed into the constructor for this class.
 */
public class AppletInputStream extends ObjectInputStream {
	/* To resolve class names... */
	protected ClassLoader classLoader;
/**
 * Create a stream reading serialized data from the given URL.
 * @param urlClassLoader java.lang.ClassLoader This is the class loader
 *	  to use to find classes referenced by the serialized data.
 * @param url java.net.URL	URL to serialized class data.
 * @exception java.io.IOException Throws if an I/O exception occurs.
 */
public AppletInputStream(ClassLoader urlClassLoader, URL url) throws IOException {
	// The ObjectInputStream constructor reads the stream header at once. An unreachable URL or bad
	// header therefore fails here, before classLoader is set.
	super(url.openStream());
	/* remember the url class loader for use in resolveClass() */
	classLoader = urlClassLoader; 
}
/**
 * Resolve a class by name.
 *
 * @return The Class corresponding to the ObjectStreamClass.
 *
 */
protected Class resolveClass(ObjectStreamClass desc)
		throws java.io.IOException, java.lang.ClassNotFoundException {
	// Classes named in the data are found through the applet's loader, not the loader of this
	// class. true runs their static initializers on resolution.
	return Class.forName(desc.getName(), true, classLoader);
}
}
