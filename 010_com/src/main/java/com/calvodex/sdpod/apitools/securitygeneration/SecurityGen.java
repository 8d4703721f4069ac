package com.calvodex.sdpod.apitools.securitygeneration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the security-rule generation for v3 API input: for each field type of the entities
 * (string, long, boolean, datetime, reference) the data type its rule checks, and the longest
 * string value where a field names no max_length. Built-in values, overridden by
 * conf/v3api/securitygen.properties when that file exists (keys "type.TYPE", "max-len").
 */
public class SecurityGen
{
	private static Properties attrDefaults;

	public static Properties getAttrDefaults()
	{
		return attrDefaults;
	}

	public static synchronized void initConfig(String confDir) throws Exception
	{
		Properties defaults = new Properties();
		defaults.setProperty("type.string", "String");
		defaults.setProperty("type.long", "long");
		defaults.setProperty("type.boolean", "boolean");
		defaults.setProperty("type.datetime", "JSONObject");
		defaults.setProperty("type.reference", "JSONObject");
		defaults.setProperty("max-len", "250");
		File file = new File(new File(confDir, "v3api"), "securitygen.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				defaults.load(in);
			}
		}
		attrDefaults = defaults;
	}

	static String dataType(String fieldType)
	{
		return attrDefaults.getProperty("type." + fieldType, "String");
	}
}
