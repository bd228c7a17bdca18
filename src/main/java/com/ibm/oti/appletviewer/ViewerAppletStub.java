package com.ibm.oti.appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.io.FilePermission;
import java.net.SocketPermission;
import java.net.URL;
import java.security.Permission;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The stub of one applet of the page: what its APPLET tag says, its window and whether it runs.
 */
public class ViewerAppletStub implements AppletStub {

	AppletViewer viewer;
	URL documentBase, codeBase;
	String code, archive, object, name;
	/* PARAM values by lower-case name */
	Hashtable parms = new Hashtable();
	Applet applet;
	ViewerFrame frame;
	boolean active, deserialized;

public ViewerAppletStub() {
}

void setAppletContext(AppletViewer viewer) {
	this.viewer = viewer;
}

public AppletContext getAppletContext() {
	return viewer;
}

public String getName() {
	return name;
}

void setName(String name) {
	this.name = name;
}

public Applet getApplet() {
	return applet;
}

public ViewerFrame getFrame() {
	return frame;
}

void setFrame(ViewerFrame frame) {
	this.frame = frame;
}

public URL getDocumentBase() {
	return documentBase;
}

void setDocumentBase(URL url) {
	documentBase = url;
}

public URL getCodeBase() {
	return codeBase;
}

void setCodeBase(URL url) {
	codeBase = url;
}

String getCode() {
	return code;
}

void setCode(String code) {
	this.code = code;
}

void setArchive(String archive) {
	this.archive = archive;
}

void setObject(String object) {
	this.object = object;
}

/**
 * Stored under the lower-cased name, so getParameter finds "Text" as "text"; a repeated name keeps
 * its last value.
 */
void addParm(String name, String value) {
	parms.put(name.toLowerCase(), value);
}

public String getParameter(String name) {
	return (String) parms.get(name.toLowerCase());
}

public boolean isActive() {
	return active;
}

void setActive(boolean active) {
	this.active = active;
}

boolean wasDeserialized() {
	return deserialized;
}

public void appletResize(int width, int height) {
	// The frame must be set first; before setFrame this throws NullPointerException.
	frame.appletResize(width, height);
}

/**
 * Loads the applet through a class loader over the code base and the ARCHIVE jars: read back from
 * OBJECT if the tag names one, otherwise a new instance of CODE. Then sets this as its stub.
 */
void loadApplet() throws Exception {
	Vector urls = new Vector();
	urls.add(codeBase);
	if (archive != null) {
		// ARCHIVE is a comma-separated list of jars relative to the code base, with spaces around
		// names trimmed. For example "a.jar, lib/b.jar" adds two URLs after the code base.
		StringTokenizer jars = new StringTokenizer(archive, ",");
		while (jars.hasMoreTokens()) urls.add(new URL(codeBase, jars.nextToken().trim()));
	}
	URL[] path = (URL[]) urls.toArray(new URL[urls.size()]);
	// The loader is given the single permission from codeBasePermission.
	AppletClassLoader loader = new AppletClassLoader(path, new Permission[] {codeBasePermission()});
	if (object != null) {
		AppletInputStream in = new AppletInputStream(loader, new URL(codeBase, object));
		try {
			applet = (Applet) in.readObject();
		} finally {
			// The stream is closed even when reading the object fails.
			in.close();
		}
		deserialized = true;
	} else {
		// CODE may name the class file: "pkg.Hello.class" loads as "pkg.Hello", six characters
		// shorter.
		String className = code.endsWith(".class") ? code.substring(0, code.length() - 6) : code;
		applet = (Applet) loader.loadClass(className).newInstance();
	}
	// Set after either branch, so a deserialized applet gets this stub too.
	applet.setStub(this);
}

/* An applet may read everything under a file code base, or connect to the host it came from. */
Permission codeBasePermission() throws Exception {
	if (codeBase.getProtocol().equals("file")) {
		// The trailing "-" covers every file in every directory below the code base; for example
		// file:/pages/ gives /pages/-.
		return new FilePermission(new File(codeBase.toURI()).getPath() + File.separator + "-", "read");
	}
	// Any other protocol may connect to and accept from the code base's host only.
	return new SocketPermission(codeBase.getHost(), "connect,accept");
}
}
