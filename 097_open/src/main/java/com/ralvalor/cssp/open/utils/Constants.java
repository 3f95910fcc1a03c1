/*
 * Static settings shared across the open service: mail subjects and body pieces, the portal
 * address, phone-code limits and link lifetimes. Every field except OPEN_APP_INFO is non-final, so
 * readers see whatever value was last assigned. The lifetimes work out to 86,400,000 ms for
 * TOKENEXPTIME and 604,800,000 ms for RESETCODEEXPTIME.
 */
package com.ralvalor.cssp.open.utils;

/** Settings of the open service (mail texts, portal address, limits), set at start from its properties. */
public class Constants {
	/**
	 * The only final field, so it keeps this value whatever startup assigns to the others.
	 */
	public static final String OPEN_APP_INFO = "open_app_info";
	public static String OPEN_HTML_URL;
	public static String FROM_MAIL_ADDRESS;
	public static String REGISTER_EMAIL_SUBJECT;
	public static String REGISTER_EMAIL_CONTENT1;
	public static String REGISTER_EMAIL_CONTENT3;
	public static String REGISTER_EMAIL_CONTENT5;
	public static String FORGET_EMAIL_SUBJECT;
	public static String FORGET_EMAIL_CONTENT1;
	public static String FORGET_EMAIL_CONTENT3;
	public static String FORGET_EMAIL_CONTENT5;
	public static String PASS_EMAIL_SUBJECT;
	public static String PASS_EMAIL_CONTENT1;
	public static String PASS_EMAIL_CONTENT3;
	public static String REJECT_EMAIL_SUBJECT;
	public static String REJECT_EMAIL_CONTENT1;
	public static String REJECT_EMAIL_CONTENT3;
	public static String REJECT_EMAIL_CONTENT5;
	public static String CHANGE_EMAIL_SUBJECT;
	public static String CHANGE_EMAIL_CONTENT1;
	public static String CHANGE_EMAIL_CONTENT3;
	public static String CHANGE_EMAIL_CONTENT5;
	public static String COMMON_MAIL_CONTENT1;
	public static String COMMON_MAIL_CONTENT2;
	/**
	 * Starts at 5 and stays there unless startup assigns another value; the same holds for
	 * PHONE_CODE_ERROR.
	 */
	public static int PHONE_CODE_LIMIT = 5;
	public static int PHONE_CODE_ERROR = 5;
	/** Activation link lifetime, ms. */
	public static long TOKENEXPTIME = 24L * 3600 * 1000;
	/** Reset link lifetime, ms (7 days). */
	public static long RESETCODEEXPTIME = 7L * 24 * 3600 * 1000;
}
