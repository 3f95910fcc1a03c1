/*
 * Defines the service code "as", which the remote service interfaces in this package register
 * under, and the integer result codes for account checks by card serial number, the kubeps lookup,
 * device login and tickets.
 */
package com.ralvalor.cssp.as.service;

/**
 * <p>Description: as 服务对外提供的功能，错误码定义</p >
 */
public class AS {

    /**
     * 服务标识码
     */
    public static final String SERVICE_CODE = "as";

    /**
     * Success is 1, and every failure code below starts at 2.
     */
    public static final int RESULT_SUCCESS = 1;

    //-------------- 校验用户身份 -----------------

    /**
     * 传递的cardSn查询资产表和证书表，一个都没查到
     */
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_ASSET_NOT_EXISTS = 2;

    /**
     * 传递的cardSn无法查询到存在有效的证书
     */
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CERT_NOT_EXISTS = 3;
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CARD_SN_UNRELATION = 4;

    /**
     * 冻结状态证书
     */
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CERT_FREEZE = 5;
    /**
     * 被吊销的证书
     */
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CERT_REVOKE = 6;
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_ACCOUNT_NOT_ACTIVATE = 7;

    /**
     * 按照账号和parentId查询kubeps,kubeps不存在
     */
    public static final int RESULT_QUERY_KUEP_NOT_EXIST = 8;

    //-------------- 设备登录-------------
    /**
     * 设备没有注册
     */
    public static final int RESULT_DEVICE_NOT_REGISTER = 9;

    //===================================ticket错误码=======================================
    /**
     * 无效的票据
     */
    public static final int RESULT_VERIFY_TICKET_INVALID = 2;

    /**
     * The ticket codes reuse 2 from the account-check group, so a code can only be read together
     * with the call that returned it.
     */
    public static final int RESULT_LOGOUT_TICKET_RESOURCE_DISACCORD = 2;
}
