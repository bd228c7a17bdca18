/*
 * Stand-in for a call into the virtual machine, which this JDK does not offer. This plain version
 * finds the same class loader with StackWalker.
 */
package com.ibm.oti.vm;

/**
 * Services of the virtual machine.
 */
public final class VM {
	private VM() {
	}

	/**
	 * Answers the class loader of the nearest caller on the stack that the boot loader did not
	 * load, or null if every caller is a boot class.
	 * @return the class loader
	 */
	public static ClassLoader getNonBootstrapClassLoader() {
		return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
				.map(frame -> frame.getDeclaringClass().getClassLoader())
				.filter(loader -> loader != null)
				.findFirst().orElse(null));
	}
}
