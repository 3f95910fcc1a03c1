/*
 * Outcome codes for binding a device, 0 for success and 1 to 10 for failures across account,
 * password, asset-library, registration and certificate checks, plus refusal to bind an existing
 * logged-in account.
 */
package com.ralvalor.cssp.ras.service.bean.enums;

/**
 * 设备绑定状态
 */
public enum DeviceBindStatus {
    /** 设备绑定成功 */
    SUCCESS(0,"设备绑定成功"),

    /** 账户不存在 */
    ACCOUNT_NOT_EXIST(1,"账户不存在"),

    /** 密码错误 */
    PASSWORD_VALIDATE(2,"密码错误"),

    /** 该设备在资产库不存在 */
    DEVICE_NOT_EXIST(3,"该设备在资产库不存在"),

    /** 该安全卡在资产库不存在 */
    CARD_NOT_EXIST(4,"该安全卡在资产库不存在"),

    /** 设备已注册 */
    DEVICE_REGISTED(5,"设备已注册"),

    /** 安全卡已注册 */
    CARD_REGISTED(6,"安全卡已注册"),

    /** 卡号与SN不对应 */
    CARD_SN_NOT_ACCORD(7,"卡号与SN不对应"),

    /** 证书被冻结 */
    CERT_FREEZE(8,"证书被冻结"),

    /** 证书被吊销*/
    CERT_REVOKED(9,"证书被吊销"),
    
    /** 暂不支持登录已有账号绑定 */
    NONSUPPORT_LOGIN_ACCOUNT_BIND(10,"暂不支持登录已有账号绑定");

    /** 状态码 */
    public int code;

    /** 状态说明 */
    public String msg;

    /**
     * Codes 0 to 9 share their constant names with DeviceTestStatus, so a test result and a bind
     * result with one code name the same case; only code 10 is bind-only.
     */
    DeviceBindStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
