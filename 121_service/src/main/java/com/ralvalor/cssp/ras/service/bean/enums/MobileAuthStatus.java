/*
 * Outcome codes for authenticating a mobile number with a password and security card, 0 for
 * success and 1 to 8 for failures.
 */
package com.ralvalor.cssp.ras.service.bean.enums;

/** 
 * 手机号和安全卡认证状态枚举类
 */
public enum MobileAuthStatus {

    /** 用户认证通过 */
    SUCCESS(0,"用户认证通过"),

    /** 手机号不存在 */
    MOBILE_NOT_EXIST(1,"手机号不存在"),

    /** 密码错误 */
    PASSWORD_VALIDATE(2,"密码错误"),

    /** 该安全卡不存在 */
    CARD_NOT_EXIST(3,"该安全卡不存在"),

    /** 该安全卡未注册 */
    CARD_NOT_REGISTER(4,"安全卡未注册"),

    /** 手机号与安全卡不匹配 */
    MOBILE_CARD_NOT_ACCORD(5,"手机号与安全卡不匹配"),

    /** 安全卡与SN不对应 */
    CARD_SN_NOT_ACCORD(6,"安全卡与SN不对应"),

    /** 证书被冻结 */
    CERT_FREEZE(7,"证书被冻结"),

    /** 证书被吊销*/
    CERT_REVOKED(8,"证书被吊销"),;

    /** 状态码 */
    public int code;

    /** 状态说明 */
    public String msg;

    /**
     * The password failure (2) and unregistered-card failure (4) shift the certificate codes, so
     * CERT_FREEZE is 7 here but 5 in AccountCardAuthStatus.
     */
    MobileAuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
