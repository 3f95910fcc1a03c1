/*
 * Display bean for a terminal that stores its fields, including times, as strings. setBindTime
 * takes an epoch long and keeps only the formatted string from DateTimeUtil, so the raw number
 * cannot be read back. The static getTypeName turns a numeric device type code into a Chinese
 * label for display.
 */
package com.ralvalor.cssp.tpoms.web.bean;

import com.ralvalor.platform.util.DateTimeUtil;

public class Terminal {

	/**
	 * Holds another Terminal instance; only the setter below ever assigns it.
	 */
	private Terminal terminal;
	
	private String identify;
	
	private String bindTime;

	private String cardNo;
	
	private String name;
	
	private String model;
	
	private String serialCode;
	
	private String lastLoginTime;
	
	private String snno;
	
	public String getBindTime() {
		return bindTime;
	}

	/**
	 * Formats the value when it is set, so getBindTime returns the string from
	 * DateTimeUtil.longToDateStr and never a number.
	 */
	public void setBindTime(long bindTime) {
		this.bindTime = DateTimeUtil.longToDateStr(bindTime);
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Terminal getTerminal() {
		return terminal;
	}

	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getSerialCode() {
		return serialCode;
	}

	public void setSerialCode(String serialCode) {
		this.serialCode = serialCode;
	}

	public String getSnno() {
		return snno;
	}

	public void setSnno(String snno) {
		this.snno = snno;
	}

	/**
	 * Codes 1 to 5 get their own label; null and every other code keep the default, so 6 or 0 both
	 * return "未知设备".
	 */
	public static String getTypeName(Integer deviceType){
		String typeName = "未知设备";
		if(null==deviceType)
			return typeName;
		switch (deviceType) {
		case 1:
			typeName = "手机";
			break;
		case 2:
			typeName = "平板";
			break;
		case 3:
			typeName = "路由器";
			break;
		case 4:
			typeName = "USB Key";
			break;
		case 5:
			typeName = "TF卡";
			break;
		}
		return typeName;
	}
	
}
