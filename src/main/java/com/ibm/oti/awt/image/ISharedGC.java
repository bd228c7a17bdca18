package com.ibm.oti.awt.image;

/**
 * A shared/pooled GC for use with AWT.
 * 
 * This interface is effectively a wrapper around SWT GC calls.
 */

public interface ISharedGC
{
	/**
	 * Releases the pooled GC; callers should call this once they have finished using it.
	 */
	void dispose();
	
}
