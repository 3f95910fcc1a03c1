/*
 * Outcome codes for checking an account together with its security card, each constant pairing a
 * code, 0 for success and 1 to 6 for failures, with a message.
 */
package com.ralvalor.cssp.ras.service.bean.enums;

/** 
 * 用户和安全卡认证状态枚举类
 */
public enum AccountCardAuthStatus {

    /** 用户认证通过 */
    SUCCESS(0,"用户认证通过"),

    /** 账户不存在 */
    ACCOUNT_NOT_EXIST(1,"账户不存在"),

    /** 安全卡不存在 */
    CARD_NOT_EXIST(2,"安全卡不存在"),

    /** 帐号与安全卡不匹配 */
    ACCOUNT_CARD_NOT_ACCORD(3,"帐号与安全卡不匹配"),

    /** 卡号与SN不对应 */
    CARD_SN_NOT_ACCORD(4,"卡号与SN不对应"),

    /** 证书被冻结 */
    CERT_FREEZE(5,"证书被冻结"),

    /** 证书被吊销*/
    CERT_REVOKED(6,"证书被吊销"),;

    /** 状态码 */
    public int code;

    /** 状态说明 */
    public String msg;

    /**
     * Code equals declaration position, but values differ across enums: CARD_NOT_EXIST is 2 here
     * and 1 in CardAuthStatus.
     */
    AccountCardAuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
