package com.ibm.oti.awt;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The texts the applet viewer shows, read from MessageStrings.properties beside this class.
 */
public class MessageStrings {

	private static final Properties strings = load(MessageStrings.class, "MessageStrings.properties");

	/**
	 * Answers the text for the key, or null if there is none.
	 */
	public static String getString(String key) {
		// A missing key answers null, so callers get no text rather than an error.
		return strings.getProperty(key);
	}

	/* Reads a properties resource beside the class; a missing or unreadable one gives no keys. */
	static Properties load(Class cls, String name) {
		Properties properties = new Properties();
		try {
			InputStream in = cls.getResourceAsStream(name);
			if (in != null) {
				properties.load(in);
				// A read error is ignored, and the keys read before it stay.
				in.close();
			}
		} catch (IOException e) {
		}
		return properties;
	}
}
