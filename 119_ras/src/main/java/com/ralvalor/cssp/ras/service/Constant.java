/*
 * Holds shared values: the database name, numeric and text error codes, and the account digit
 * count. ACCOUNT_LENGTH and the SC_ fields are not final, and the SC_ fields stay null until
 * assigned.
 */
package com.ralvalor.cssp.ras.service;

public final class Constant {
    public static final String DB_RAS = "RAS";//数据库名
    public static final int SERVER_ERROR = -101;
    public static final int I_PARAM_ERROR = -201;
    public static final String S_PARAM_ERROR = "参数错误";
    public static int ACCOUNT_LENGTH = 9;
    public static String SC_IP;
    public static String SC_PORT;
    public static String SC_APP_ACCOUNT;
    public static String SC_APP_PASSWORD;
    public static String SC_APP_ID;
}
