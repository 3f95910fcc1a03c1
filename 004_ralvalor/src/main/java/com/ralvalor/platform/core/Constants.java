/*
 * Holds mutable static settings shared across the application. Most start blank or null until
 * ApplicationInit.initialize assigns them from the property files.
 */
package com.ralvalor.platform.core;

import java.io.Serializable;

/**
 *  系统常量
 *  
 */
public class Constants implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public static String SERVER_SDK_CDN_URL = "";
	public static String SERVER_AUTHFILE_CDN_URL = "";
	public static String SDK_CDN_URL="";
	/**
	 * Stays null until initEmailAddress concatenates the email route parts.
	 */
	public static String EMAILADDRESS;
	
	public static String FAST_SERVER_URL;
	
	public static String OPEN_APP_INFO = "open_app_info";

	public static Long FILE_SWITCH_TIME;

	/**
	 * Pattern strings from config.properties.
	 */
	public static final class regex {

		public static  String EMAIL_REGEX;
		public static  String MOBILE_REGEX;
		public static  String NICKNAME_REGEX;
		public static String PASSWORD_REGEX;
		public static String NICKNAME_BLACKLIST;
		
	}
	
	/**
	 * Upload limits from system.properties.
	 */
	public static final class image {
		
		public static long IMAGE_SIZE;
		public static String IMAGE_SUFFIX;
		
	}
	
}
