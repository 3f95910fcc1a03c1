/*
 * Fixed integer codes for three feedback types: account is 1, web is 2, admin is 3.
 */
package com.ralvalor.cssp.feedback;

public class Constants {
    public static final Integer FEEDBACK_TYPE_ACCOUNT = 1;
    public static final Integer FEEDBACK_TYPE_WEB = 2;
    public static final Integer FEEDBACK_TYPE_ADMIN = 3;
}
