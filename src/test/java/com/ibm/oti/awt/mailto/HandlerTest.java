/*
 * Checks that a mailto URL, once the com.ibm.oti.awt handler package is registered, keeps the
 * address as its file, prints back unchanged and opens no connection.
 */
package com.ibm.oti.awt.mailto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

public class HandlerTest {

	@BeforeClass
	public static void registerHandlers() {
		// Runs once before the URL in the test is built, so the property is set before a mailto
		// handler is looked up.
		System.setProperty("java.protocol.handler.pkgs", "com.ibm.oti.awt");
	}

	@Test
	public void mailtoUrlKeepsTheAddressAsItsFile() throws Exception {
		URL url = new URL("mailto:someone@example.org");
		assertEquals("mailto", url.getProtocol());
		assertEquals("someone@example.org", url.getFile());
		assertEquals("mailto:someone@example.org", url.toExternalForm());
		assertNull("the project's handler opens no connection", url.openConnection());
	}
}
