/*
 * A named permission built on BasicPermission. The shared constant names the file dialog
 * permission. The two-argument constructor passes the actions on, and BasicPermission ignores
 * them.
 */
package com.ibm.oti.security.permissions.awt;

import java.security.BasicPermission;

public class AWTPermissionEx extends BasicPermission {
	
	public static final AWTPermissionEx permissionToCreateFileDialog =
		new AWTPermissionEx("fileDialog"); //$NON-NLS-1$
/**
 * Constructs an <code>AWTPermissionEx</code>.
 */
public AWTPermissionEx(String permissionName) {
	super(permissionName);
}
/**
 * Constructs an <code>AWTPermissionEx</code>.
 */
public AWTPermissionEx(String name, String actions) {
	super(name, actions);
}
}
