/*
 * Holds one shared static Properties table and reads typed values from it. Values arrive through
 * either load method: the InputStream form merges into the existing table, while the Properties
 * form replaces it with the caller's object. Every typed getter goes through validation, which
 * calls getString, so a blank value is logged and then rejected before parsing. getDate also works
 * out a SimpleDateFormat pattern from the text itself. A load call must come before any getter,
 * because pps starts as null.
 */
package com.ralvalor.cssp.account.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SysCfg {
	private static Logger logger = LoggerFactory.getLogger(SysCfg.class);
	private static Properties pps;

	/**
	 * 重新加载系统属性的配置
	 * 
	 * @param inStream
	 */
	public static void load(InputStream inStream) throws IOException {
		// Creates the table on first use; later calls add to it, and keys in the new stream
		// override earlier keys of the same name.
		if (pps == null) {
			pps = new Properties();
		}
		pps.load(inStream);
	}

	/**
	 * 重新加载系统属性的配置
	 * 
	 * @param properties
	 */
	public static void load(Properties properties) throws IOException {
		if (pps == null) {
			pps = new Properties();
		}
		// Replaces the table with the caller's object, so earlier stream loads are dropped and
		// later changes to that object are seen here.
		pps = properties;
	}

	/**
	 * 获取属性值的String类型
	 * 
	 * @param key 属性的key
	 * @return String类型的值
	 */
	public static String getString(String key) {
		// Throws NullPointerException if neither load method has run yet, because pps is still
		// null.
		String string = pps.getProperty(key);
		// Blank values (null, empty or whitespace-only) are only logged here and returned
		// unchanged; the typed getters reject them in validation.
		if (StringUtils.isBlank(string)) {
			logger.warn("获取 [\"{}\"] 的值是null,请检查是否需要重新配置,在struts.properties文件", key);
		}
		return string;
	}

	/**
	 * 获取属性值的Long类型
	 * 
	 * @param key 属性的key
	 * @return Long类型的值
	 */
	public static Long getLong(String key) {
		return Long.parseLong(validation(key));
	}

	/**
	 * 获取属性值的Integer类型
	 * 
	 * @param key 属性的key
	 * @return Integer类型的值
	 */
	public static Integer getInteger(String key) {
		return Integer.parseInt(validation(key));
	}

	/**
	 * 获取属性值的Double类型
	 * 
	 * @param key 属性的key
	 * @return Double类型的值
	 */
	public static Double getDouble(String key) {
		return Double.parseDouble(validation(key));
	}

	/**
	 * 获取属性值的Float类型
	 * 
	 * @param key 属性的key
	 * @return Float类型的值
	 */
	public static Float getFloat(String key) {
		return Float.parseFloat(validation(key));
	}

	/**
	 * 获取属性值的Boolean型
	 * 
	 * @param key 属性的key
	 * @return Boolean类型的值
	 */
	public static Boolean getBoolean(String key) {
		// Any text other than true, in any letter case, yields false rather than an error.
		return Boolean.parseBoolean(validation(key));
	}

	/**
	 * 获取相应的Date类型
	 *
	 * @param key 属性的key
	 * @return Date类型的值
	 */
	public static Date getDate(String key) {
		return converterDate(validation(key));
	}

	/**
	 * 校验获取的值是否是null
	 * 
	 * @param key 属性的key
	 * @return 返回[key]对应的原始值
	 */
	private static String validation(String key) {
		String string = getString(key);
		// Rejects blank text so the error names the key; non-numeric text still reaches the parse
		// call and throws there.
		if (StringUtils.isBlank(string)) {
			throw new NullPointerException("获取 [\"" + key + "\"] 对应的值为null,不能进行转换");
		}
		return string;
	}

	/**
	 * 转换日期格式
	 *
	 * @param source 源日期字符串
	 * @return Date类型
	 */
	private static Date converterDate(String source) {
		// index counts the non-digit separators seen so far and picks the field letter for each
		// digit, so 2020-01-02 03:04:05 gives yyyy-MM-dd HH:mm:ss.
		int index = 0;
		StringBuffer pattern = new StringBuffer();
		char[] chars = source.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (Character.isDigit(chars[i])) {
				switch (index) {
				case 0:
					pattern.append("y");
					break;
				case 1:
					pattern.append("M");
					break;
				case 2:
					pattern.append("d");
					break;
				case 3:
					pattern.append("H");
					break;
				case 4:
					pattern.append("m");
					break;
				case 5:
					pattern.append("s");
					break;
				// Digits after a sixth separator get no pattern letter.
				default:
					break;
				}
			} else {
				// Each separator is copied into the pattern as is and moves on to the next field.
				pattern.append(chars[i]);
				index++;
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern.toString());
		try {
			return sdf.parse(source);
		} catch (ParseException e) {
			// On a parse failure the error is logged and null is returned, so callers of getDate
			// must handle null.
			logger.error("转换日期格式失败,请检查配置文件是否正确:" + e.getMessage(), e);
			return null;
		}
	}
}
