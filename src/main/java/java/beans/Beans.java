package java.beans;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

import com.ibm.oti.appletviewer.AppletInputStream;

public class Beans {
	
static Class appletClass;

/**
 * Loads a serialized ".ser" resource for the bean if the loader has one, otherwise loads the class
 * and calls its no-arg constructor. For example "a.b.C" looks for "a/b/C.ser" first, then
 * "a/b/C.class".
 */
public static Object instantiate(ClassLoader classloader, String bean) throws IOException, ClassNotFoundException {
	Object beanInstance = null;
	Class beanClass = null;
	String serName = bean.replace('.','/').concat(".ser");
	// A null loader falls back to the system class loader.
	if (classloader == null) {
		classloader = ClassLoader.getSystemClassLoader();
	}
	URL serCls =  classloader.getResource(serName);
	if (serCls != null) {
		// The bean's classes are resolved with the given loader.
		ObjectInputStream serStream = new AppletInputStream(classloader, serCls);
		try {
			beanInstance = serStream.readObject();
		} finally {
			serStream.close();
		}
		if (beanInstance != null)
			beanClass = beanInstance.getClass();
	}
	// Reached when no ".ser" resource exists or it deserialized to null.
	if (beanInstance == null) {
		// no serialized form, so the resource name now refers to the class file
		serName = bean.replace('.','/').concat(".class");
		serCls =  classloader.getResource(serName);
		beanClass = classloader.loadClass(bean);

		try {
			// Any constructor failure is rethrown as ClassNotFoundException with the cause text in
			// the message.
			beanInstance = beanClass.newInstance();
		} catch (Exception e) {
			throw new ClassNotFoundException("Unable to create bean instance ("+bean+") reason:"+e);
		} 	
	}
	if (beanInstance == null) {
		throw new ClassNotFoundException("Unable to create bean instance ("+bean+").");
	}
	// The Applet class is looked up once and cached in appletClass for later calls.
	Class applet = appletClass;
	if (applet == null && beanInstance != null) {
		try {
			applet =   Class.forName("java.applet.Applet");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		appletClass = applet;
	}
	// Applets get a stub and context before they are returned.
	if ( applet != null && applet.isAssignableFrom(beanClass)) {
		Applet tmpSer = (Applet) beanInstance;
		AppletContext appletcontext = new BeanAppletContext(tmpSer);
		URL codeBase = null;
		URL docBase = null;
		// The code base is the resource URL minus the resource name, so "file:/x/a/b/C.class"
		// gives "file:/x/".
		if (serCls != null) {
			String s = serCls.toExternalForm();
			codeBase = new URL(s.substring(0, s.length() - serName.length()));
			docBase = codeBase;
		}
		BeanAppletStub stub = new BeanAppletStub(appletcontext, codeBase , docBase);
		tmpSer.setStub(stub);
		
		// only freshly created applets are initialized; deserialized ones already were
		if(serName.endsWith(".class")) {
			tmpSer.init();
		}	
		stub.activate();
		return tmpSer;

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
