/*
 * Defines string codes for mail server configurations: whether the server needs SSL, and whether a
 * configuration is valid, invalid or awaiting audit.
 */
package com.ralvalor.cssp.oms.smail.util;

public class Constants {
    /**
     * 邮箱服务器是否需要ssl认证
     */
    public static String MAIL_SERVER_SSL_NEED = "1";
    public static String MAIL_SERVER_SSL_NOT_NEED = "2";

    /**
     * 邮箱服务器配置状态
     */
    public static String MAIL_SERVER_STATUS_VALID = "1";
    public static String MAIL_SERVER_STATUS_INVALID = "2";
    public static String MAIL_SERVER_STATUS_WAIT_AUDIT = "3";
}
