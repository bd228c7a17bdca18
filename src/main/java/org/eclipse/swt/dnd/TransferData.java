/*
 * Plain holder of four public int fields describing one transfer.
 */
package org.eclipse.swt.dnd;

public class TransferData {
	public int type, pData, length, result;
}
