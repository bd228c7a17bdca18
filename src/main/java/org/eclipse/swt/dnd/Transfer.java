package org.eclipse.swt.dnd;

public abstract class Transfer {
	
public abstract TransferData[] getSupportedTypes();
public abstract boolean isSupportedType(TransferData transferData);
protected abstract String[] getTypeNames();
protected abstract int[] getTypeIds();
protected abstract void javaToNative(Object object, TransferData transferData);
protected abstract Object nativeToJava(TransferData transferData);

/**
 * Compares by content, so only "TEXT", "files" and "RTF" map to 10, 11 and 12; any other string
 * gives 0.
 */
public static int registerType(String formatName) {
	if ("TEXT".equals(formatName)) return 10;
	if ("files".equals(formatName)) return 11;
	if ("RTF".equals(formatName)) return 12;
	return 0;
}

/**
 * Every object is accepted.
 */
protected boolean validate(Object object) {
	return true;
}

}
