/*
 * Shared values for the service: the database name, error codes with the parameter-error message,
 * and the length of numeric accounts.
 */
package com.ralvalor.cssp.ras.service;

/**
 * 静态变量
 *
 */
public final class Constant {

    public static final String DB_RAS = "RAS";
    /**
     * 服务端错误码
     */
    public static final int SERVER_ERROR = -101;
    /**
     * 本地请求接口参数错误
     * 错误码
     */
    public static final int I_PARAM_ERROR = -201;
    /**
     * 本地请求接口参数错误
     * 错误信息
     */
    public static final String S_PARAM_ERROR = "参数错误";
    /**
     * 数字账号长度
     */
    public static int ACCOUNT_LENGTH = 9;

}
