package com.ralvalor.cssp.open.web.util;

/** Card login settings of the admin console (set by ApplicationInit). */
public class Constants {
	public static String HTTPS_PORT;
	public static String ALLOWED_CARD_CERTAINER_NO;
	public static String CARD_DOWNLOAD_URL;
	public static String CARD_VERSION;
}
