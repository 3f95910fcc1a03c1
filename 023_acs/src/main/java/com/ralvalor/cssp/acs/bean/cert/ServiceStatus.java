/*
 * Lists the possible results of a service-status check, each pairing a numeric code with a
 * readable description.
 */
package com.ralvalor.cssp.acs.bean.cert;

public enum ServiceStatus {
	/**
	 * Codes run from 1 to 4 in declaration order, and only SUCCESS means the service is open.
	 */
	SUCCESS(1, "服务已开通"),
	IMEI_NOT_EXISTS(2, "IMEI不存在"),
	IMEI_UN_BIND(3, "未查询到与IMEI对应的人员信息"),
	SERVICE_STOP(4, "集团服务未开通或超出使用期限"),;
	
	public int value;
	public String desc;
	
	private ServiceStatus(int value, String desc){
		this.value = value;
		this.desc = desc;
	}
}
