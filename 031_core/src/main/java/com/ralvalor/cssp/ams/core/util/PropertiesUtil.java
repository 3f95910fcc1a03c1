/*
 * Loads a classpath properties file as UTF-8 into a per-instance Properties object. It then
 * answers string and int lookups, each with a default.
 */
package com.ralvalor.cssp.ams.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取classpath下的属性文件
 */
public class PropertiesUtil {

    private final Properties props = new Properties();

    public static PropertiesUtil createProUtil(String file) {
        PropertiesUtil util = new PropertiesUtil();
        InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(file);
        // A missing resource is not an error: the instance stays empty and every lookup returns
        // its default. Try-with-resources closes the reader and the stream beneath it.
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                util.props.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("读取配置文件" + file + "失败", e);
            }
        }
        return util;
    }

    public String getPropStringValue(String key, String def) {
        String v = props.getProperty(key);
        // Blank values count as missing, and found values are trimmed, so " 8080 " yields "8080".
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    public int getPropIntValue(String key, String def) {
        // The default is a String and is parsed as well, so a non-numeric stored value or default
        // throws NumberFormatException.
        return Integer.parseInt(getPropStringValue(key, def));
    }
}
