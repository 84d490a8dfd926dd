/*
 * Loads client.properties from the classpath root once, when the class initializes, and answers
 * key lookups from it. On an IOException the stack trace is printed, and any key that was not
 * loaded gives null.
 */
package org.belririx.umf.client.rest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyManager {

	private static final Properties properties = new Properties();

	static {
		try (InputStream in = PropertyManager.class.getResourceAsStream("/client.properties")) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getString(String key) {
		return properties.getProperty(key);
	}
}
