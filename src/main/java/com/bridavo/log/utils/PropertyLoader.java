/*
 * Reads log.properties from the classpath root into one shared Properties table when the class is
 * first initialized, then serves string, boolean and int lookups with defaults. If the file is
 * absent, the table stays empty and every getter returns null or its default.
 */
package com.bridavo.log.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径根下的 log.properties 只读一次
 */
public class PropertyLoader {

	private static Properties properties = new Properties();

	static {
		InputStream in = PropertyLoader.class
				.getResourceAsStream("/log.properties");
		if (in != null) {
			try {
				properties.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static String getStringProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public static boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Any value other than "true" (case ignored), such as "yes", gives false.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		// A non-numeric value such as "4k" throws NumberFormatException instead of returning the
		// default.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
