package com.ibm.oti.awt;

import java.util.Properties;

/**
 * The toolkit properties that Toolkit.getProperty answers, read from KeyStrings.properties beside
 * this class.
 */
public class KeyStrings {

	/**
	 * Loaded once when the class initializes; with no file every key answers null.
	 */
	private static final Properties strings = MessageStrings.load(KeyStrings.class, "KeyStrings.properties");

	/**
	 * Answers the text for the key, or null if there is none.
	 */
	public static String getString(String key) {
		return strings.getProperty(key);
	}
}
