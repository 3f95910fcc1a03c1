/*
 * Outcome codes for authenticating an account by password and security card, 0 for success and 1
 * to 7 for failures.
 */
package com.ralvalor.cssp.ras.service.bean.enums;

/** 
 * 用户认证状态枚举类
 */
public enum UserAuthStatus {

	/** 用户认证通过 */
	SUCCESS(0,"用户认证通过"),

	/** 账户不存在 */
	ACCOUNT_NOT_EXIST(1,"账户不存在"),

	/** 密码错误 */
	PASSWORD_VALIDATE(2,"密码错误"),

	/** 该安全卡不存在 */
	CARD_NOT_EXIST(3,"该安全卡不存在"),

	/** 帐号与安全卡不匹配 */
	ACCOUNT_CARD_NOT_ACCORD(4,"帐号与安全卡不匹配"),
	
	/** 卡号与SN不对应 */
	CARD_SN_NOT_ACCORD(5,"卡号与SN不对应"),

	/** 证书被冻结 */
	CERT_FREEZE(6,"证书被冻结"),

	/** 证书被吊销*/
	CERT_REVOKED(7,"证书被吊销");

	/** 状态码 */
	public int code;

	/** 状态说明 */
	public String msg;

	/**
	 * Code 7 is CERT_REVOKED here while MobileAuthStatus uses 7 for CERT_FREEZE, so codes are read
	 * per enum.
	 */
	UserAuthStatus(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
