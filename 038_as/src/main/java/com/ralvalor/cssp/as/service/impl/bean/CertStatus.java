/*
 * Fixed certificate-check outcomes, each pairing a public numeric code 1–5 with a description.
 */
package com.ralvalor.cssp.as.service.impl.bean;

public enum CertStatus {
	SUCCESS(1, "检测成功"), CARD_NOT_EXISTS(2, "安全卡不存在"), CARD_SN_DISACCORD(3,
			"卡号与SN不对应"), CERT_FREEZE(4, "证书被冻结"), CERT_REVOKED(5, "证书被吊销");

	public int value;
	public String desc;

	CertStatus(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}
}
