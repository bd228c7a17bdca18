package java.awt;

import java.security.BasicPermission;

/**
 * A named permission for AWT operations, such as "listenToAllAWTEvents",
 * "accessClipboard", "accessEventQueue" or "showWindowWithoutWarningBanner".
 */
public final class AWTPermission extends BasicPermission {

	static final long serialVersionUID = 8890392402588814465L;

/**
 * Constructs a new permission with the given name.
 * @param name the name of the permission
 */
public AWTPermission(String name) {
	// As with any BasicPermission, a null name throws NullPointerException and an empty one
	// IllegalArgumentException.
	super(name);
}
}
