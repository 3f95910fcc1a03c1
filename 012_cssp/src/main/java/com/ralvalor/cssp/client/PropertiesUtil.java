/*
 * Loads one classpath properties file as UTF-8 when built, then serves its values trimmed, as
 * strings or parsed ints, with defaults given by the caller.
 */
package com.ralvalor.cssp.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取类路径下的属性文件（UTF-8）
 */
public class PropertiesUtil {

	private final Properties properties = new Properties();

	private PropertiesUtil(String classpathFile) {
		try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(classpathFile)) {
			// A missing resource is not an error: the properties stay empty and every lookup
			// returns its default.
			if (in != null) {
				properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException("读取配置文件" + classpathFile + "失败", e);
		}
	}

	public static PropertiesUtil createProUtil(String classpathFile) {
		return new PropertiesUtil(classpathFile);
	}

	public String getPropStringValue(String key, String def) {
		// The default must be non-null when the key may be absent, since trim is called on the
		// result.
		return properties.getProperty(key, def).trim();
	}

	public int getPropIntValue(String key, String def) {
		// Whitespace is trimmed first, so " 42 " parses to 42; non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(getPropStringValue(key, def));
	}
}
