/*
 * Holds one process-wide Properties object; get throws NullPointerException if it is called before
 * setProperties, and returns null for absent keys.
 */
package com.ralvalor.cssp.key.api.init;

import java.util.Properties;

public class SystemPropertiesConfig
{

	private static Properties properties;

	public static void setProperties(Properties properties)
	{
		SystemPropertiesConfig.properties = properties;
	}

	public static String get(String key)
	{
		return SystemPropertiesConfig.properties.getProperty(key);
	}
}
