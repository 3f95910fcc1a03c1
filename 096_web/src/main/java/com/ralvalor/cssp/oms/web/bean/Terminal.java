/*
 * Carries a device binding record for display, with the bind time kept as formatted text and a
 * nested Terminal for a bound device. A static helper turns a numeric device type code into a
 * Chinese display name; the unbind flow elsewhere uses that name in its messages.
 */
package com.ralvalor.cssp.oms.web.bean;

import com.ralvalor.platform.util.DateTimeUtil;

public class Terminal {

    /** 绑定时间 */
    private String bindTime;
    /** 卡号 */
    private String cardNo;
    /** 名称 */
    private String name;
    /** 绑定的设备 */
    private Terminal terminal;
    /** 设备型号 */
    private String model;
    /** 动态码 */
    private String identify;
    /**序列号*/
    private String serialCode;
    /** 最后登录时间*/
    private String lastLoginTime;
    /**人社厅唯一标识*/
    private String snno;
    
    public String getBindTime() {
        return bindTime;
    }
    /**
     * Takes a long time value and stores it already formatted through DateTimeUtil, so the getter
     * returns text and the original number is not kept.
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
     * 根据设备类型枚举值获取设备名
     */
    public static String getTypeName(Integer deviceType){
        String typeName = "未知设备";
        if(deviceType == null){
            return typeName;
        }
        // Switching on an Integer unboxes it, so the null check above must stay first or a null
        // code would throw NullPointerException.
        switch(deviceType){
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
	        default:
	            break;
        }
        return typeName;
    }
    
}
