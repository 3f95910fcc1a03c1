/*
 * Maps each SMS purpose to the string code held in its public value field, from "1" for
 * REG_BIND_MOBILE to "6" for MODIFY_MOBILE.
 */
package com.ralvalor.cssp.account.service.pojo;

public enum SmsType {
	
	/** 注册绑手机 */
	REG_BIND_MOBILE("1"),
	/** 登录 */
	LOGIN("2"),
	/** 重置密码 */
	RESET_PWD("3"),
	/** 授权设备 */
	ACCREDIT_DEVICE("4"),
	
	/**绑定手机号*/
	BIND_MOBILE("5"),
	/** 修改绑定手机号 */
	MODIFY_MOBILE("6");
	
	public String value;
	SmsType(String value) {
		this.value = value;
	}
}
