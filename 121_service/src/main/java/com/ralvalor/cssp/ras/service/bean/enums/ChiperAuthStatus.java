/*
 * Chip validity outcomes: 0 when valid, 1 to 4 for a missing card, a card/SN mismatch, or a frozen
 * or revoked certificate.
 */
package com.ralvalor.cssp.ras.service.bean.enums;

public enum ChiperAuthStatus {
    /** 芯片有效 */
    SUCCESS(0,"芯片有效"),

    /** 该安全卡不存在 */
    CARD_NOT_EXIST(1,"该安全卡不存在"),

    /** 卡号与SN不对应 */
    CARD_SN_NOT_ACCORD(2,"卡号与SN不对应"),

    /** 证书被冻结 */
    CERT_FREEZE(3,"证书被冻结"),

    /** 证书被吊销*/
    CERT_REVOKED(4,"证书被吊销");

    /** 状态码 */
    public int code;

    /** 状态说明 */
    public String msg;

    /**
     * Codes 1 to 4 carry the same constant names as CardAuthStatus 1 to 4.
     */
    ChiperAuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
