package com.ibm.oti.appletviewer;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;

/**
 * Class loader for the appletviewer.  It is a URLClassLoader that adds
 * a fixed set of extra permissions to every CodeSource it defines.
 */
class AppletClassLoader extends URLClassLoader {
	/* Permissions granted to this URL class loader */
	private Permission [] permissions;
	
	/**
	 * Create a URL class loader with the specified URLs.  
	 * The given permissions are granted in addition to the default ones.
	 * @param urls java.net.URL [] an array of URLs
	 * @param perms java.security.Permission [] the additional permissions
	 */
	public AppletClassLoader(URL [] urls, Permission [] perms) {
		super(urls);
		permissions = perms;
	}
	/**
	 * Get the Permissions for the CodeSource.  These are the permissions
	 * URLClassLoader grants plus the ones passed to the constructor.
	 * @param cs java.security.CodeSource The CodeSource
	 * @return A PermissionCollection of permissions.
	 */
	protected PermissionCollection getPermissions(CodeSource cs) {
		// The collection from URLClassLoader already holds the default grants for this CodeSource.
		// The extra permissions are added to it, so the CodeSource gets both sets.
		PermissionCollection pc = super.getPermissions(cs);
		// perms must not be null. It is stored as given and is read again each time a CodeSource
		// is defined.
		for (int i = 0; i < permissions.length; i++) {
			pc.add(permissions[i]);
		}
		return pc;
	}
}
