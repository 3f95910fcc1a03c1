/*
 * Security-card check outcomes, code 0 for success and 1 to 5 for failures, the last meaning no
 * account is bound to the card.
 */
package com.ralvalor.cssp.ras.service.bean.enums;

/** 
 * 安全卡认证状态枚举类
 */
public enum CardAuthStatus {

    /** 安全卡认证成功 */
    SUCCESS(0,"安全卡认证成功"),

    /** 安全卡不存在 */
    CARD_NOT_EXIST(1,"安全卡不存在"),

    /** 卡号与SN不对应 */
    CARD_SN_NOT_ACCORD(2,"卡号与SN不对应"),

    /** 证书被冻结 */
    CERT_FREEZE(3,"证书被冻结"),

    /** 证书被吊销*/
    CERT_REVOKED(4,"证书被吊销"),
    
    /** 安全卡未绑定账号 */
    CERT_NOT_REGIST(5,"安全卡未绑定账号");

    /** 状态码 */
    public int code;

    /** 状态说明 */
    public String msg;

    /**
     * Codes are per enum, so a code must be read together with its enum type.
     */
    CardAuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
