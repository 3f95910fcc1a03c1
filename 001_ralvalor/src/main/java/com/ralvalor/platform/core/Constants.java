package com.ralvalor.platform.core;

/** Settings of the admin console (set by ApplicationInit from system.properties). */
public class Constants {
	public static String FASTDFS_DOWNLOAD_URL = "";
	public static String SDK_API_URL = "";
	public static String SDK_CDN_URL = "";
	public static String SERVER_SDK_CDN_URL = "";
	public static Long FILE_SWITCH_TIME;
}
