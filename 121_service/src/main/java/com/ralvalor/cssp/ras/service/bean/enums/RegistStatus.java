/*
 * Outcome codes for registering an account with a device and security card, 0 for success and 1 to
 * 8 for failures from a duplicate account through asset, registration and certificate checks.
 */
package com.ralvalor.cssp.ras.service.bean.enums;

/**
 * 用户注册状态枚举类
 */
public enum RegistStatus {
    /** 注册成功 */
    SUCCESS(0,"注册成功"),
    
    /** 账户已存在 */
    ACCOUNT_EXIST(1,"账户已存在"),
    
    /** 该设备在资产库不存在 */
    DEVICE_NOT_EXIST(2,"该设备在资产库不存在"),
    
    /** 该安全卡在资产库不存在 */
    CARD_NOT_EXIST(3,"该安全卡在资产库不存在"),
    
    /** 设备已注册 */
    DEVICE_REGISTED(4,"设备已注册"),
    
    /** 安全卡已注册 */
    CARD_REGISTED(5,"安全卡已注册"),

    /** 卡号与SN不对应 */
    CARD_SN_NOT_ACCORD(6,"卡号与SN不对应"),
    
    /** 证书被冻结 */
    CERT_FREEZE(7,"证书被冻结"),

    /** 证书被吊销*/
    CERT_REVOKED(8,"证书被吊销");

    /** 状态码 */
    public int code;

    /** 状态说明 */
    public String msg;

    /**
     * Each code equals its declaration position, 0 through 8, as constants are listed in ascending
     * order.
     */
    RegistStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
