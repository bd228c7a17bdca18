/*
 * Creates a bean by name, preferring a serialized form: it looks up the name as a ".ser" resource
 * through the given loader, or the system loader when none is given, and reads it. Otherwise it
 * loads the class and calls its no-argument constructor. An applet bean then gets a context and a
 * stub whose code base comes from the resource URL, runs init() only when newly constructed, and
 * has its stub activated before return.
 */
package java.beans;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

import com.ibm.oti.appletviewer.AppletInputStream;

public class Beans {

public static Object instantiate(ClassLoader classloader, String bean) throws IOException, ClassNotFoundException {
	Object beanInstance = null;
	Class beanClass = null;
	// For example "a.b.Foo" becomes "a/b/Foo.ser".
	String resourceName = bean.replace('.','/').concat(".ser");
	if (classloader == null) {
		classloader = ClassLoader.getSystemClassLoader();
	}
	URL resourceUrl =  classloader.getResource(resourceName);
	if (resourceUrl != null) {
		// The bean's classes are resolved with the given loader.
		ObjectInputStream serStream = new AppletInputStream(classloader, resourceUrl);
		try {
			beanInstance = serStream.readObject();
		} finally {
			serStream.close();
		}
		if (beanInstance != null)
			beanClass = beanInstance.getClass();
	}
	if (beanInstance == null) {
		// no serialized form, so the resource name now refers to the class file
		resourceName = bean.replace('.','/').concat(".class");
		resourceUrl =  classloader.getResource(resourceName);
		beanClass = classloader.loadClass(bean);

		try {
			beanInstance = beanClass.newInstance();
		} catch (Exception e) {
			// Any construction failure, such as a missing public no-argument constructor, is
			// rethrown as ClassNotFoundException carrying the cause's text.
			throw new ClassNotFoundException("Unable to create bean instance ("+bean+") reason:"+e);
		} 	
	}
	if (beanInstance == null) {
		throw new ClassNotFoundException("Unable to create bean instance ("+bean+").");
	}
	if (Applet.class.isAssignableFrom(beanClass)) {
		Applet appletBean = (Applet) beanInstance;
		AppletContext appletcontext = new BeanAppletContext(appletBean);
		URL codeBase = null;
		URL docBase = null;
		if (resourceUrl != null) {
			String s = resourceUrl.toExternalForm();
			// Strips the resource path from the end of the URL: "file:/lib/a/b/Foo.class" minus
			// "a/b/Foo.class" leaves "file:/lib/", used as both code base and document base.
			codeBase = new URL(s.substring(0, s.length() - resourceName.length()));
			docBase = codeBase;
		}
		BeanAppletStub stub = new BeanAppletStub(appletcontext, codeBase , docBase);
		appletBean.setStub(stub);
		
		// only freshly created applets are initialized; deserialized ones already were
		if(resourceName.endsWith(".class")) {
			appletBean.init();
		}	
		stub.activate();
		return appletBean;

	}
	
	return beanInstance;
}

public static boolean isDesignTime() {
	return false;
}

public static boolean isGuiAvailable() {
	return true;
}

}
