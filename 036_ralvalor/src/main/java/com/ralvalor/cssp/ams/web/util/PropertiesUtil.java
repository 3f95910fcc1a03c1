/*
 * Loads a classpath properties file as UTF-8 once, at creation, and answers string and int lookups
 * with defaults. A missing file yields an empty set, so every lookup returns its default; a read
 * error raises IllegalStateException.
 */
package com.ralvalor.cssp.ams.web.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads a properties file (UTF-8) from the classpath.
 */
public class PropertiesUtil {

    private final Properties props = new Properties();

    public static PropertiesUtil createProUtil(String classpathFile) {
        PropertiesUtil util = new PropertiesUtil();
        try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(classpathFile)) {
            if (in != null) {
                util.props.load(new InputStreamReader(in, "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("读取配置文件失败: " + classpathFile, e);
        }
        return util;
    }

    public String getPropStringValue(String key, String def) {
        String v = props.getProperty(key);
        return StringUtils.isBlank(v) ? def : v.trim();
    }

    public int getPropIntValue(String key, String def) {
        // The default is parsed too, so a non-numeric value or default throws
        // NumberFormatException; e.g. with the key absent and def "30", the result is 30.
        return Integer.parseInt(getPropStringValue(key, def));
    }
}
