/*
 * Serializable chip record holding the chip code, type code, activation status and time, and the
 * linked order's id, name, time and object. It also has display helpers that turn the stored codes
 * into Chinese labels. The two nested enums hold the code-to-label pairs. getActivateStatusCN and
 * getTypeCN compare the stored fields against those pairs, and getTimeLable formats the activation
 * time.
 */
package com.ralvalor.cssp.oms.customer.bean;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

public class ChipBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String chipCode;
    /**
     * Holds a string code that getTypeCN matches against the ENUM_CHIP_TYPE values "1" to "6".
     */
    private String type;
    /**
     * Compared against the ENUM_CHIP_STATUS values, where 1 means activated and any other number
     * is shown as not activated.
     */
    private Integer activateStatus;
    private Long activateTime;
    private Long orderId;
    private String orderName;
    private Long orderTime;
    private OrderBase order;

    public static enum ENUM_CHIP_STATUS {
    	activate(1, "已激活"),
    	unActivate(2, "未激活");
    	public Integer value;
    	public String status;
    	private ENUM_CHIP_STATUS(Integer value, String status) {
    		this.value = value;
    		this.status = status;
    	}
    }
    public static enum ENUM_CHIP_TYPE {
    	mobile("1", "手机"),
    	pad("2", "平板"),
    	route("3", "路由"),
    	USBKEY("4", "USBKEY"),
    	TFCard("5", "TF卡"),
    	chip("6", "芯片");
    	/**
    	 * The value is a String here, unlike the Integer value in ENUM_CHIP_STATUS, so it is
    	 * compared directly with the String type field.
    	 */
    	public String value;
    	public String title;
    	private ENUM_CHIP_TYPE(String value, String title) {
    		this.value = value;
    		this.title = title;
    	}
    }

	public String getChipCode() {
		return chipCode;
	}

	public void setChipCode(String chipCode) {
		this.chipCode = chipCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getActivateStatus() {
		return activateStatus;
	}

	public void setActivateStatus(Integer activateStatus) {
		this.activateStatus = activateStatus;
	}

	public Long getActivateTime() {
		return activateTime;
	}

	public void setActivateTime(Long activateTime) {
		this.activateTime = activateTime;
	}

	public OrderBase getOrder() {
		return order;
	}

	public void setOrder(OrderBase order) {
		this.order = order;
	}
	
	public Long getOrderId() {
		return orderId;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public Long getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(Long orderTime) {
		this.orderTime = orderTime;
	}
	
	/**
	 * activateStatus must be non-null, since equals is called on it. For example, 1 gives the
	 * activated label, while 2 or any other number gives the unactivated label.
	 */
	public String getActivateStatusCN() {
    	if (activateStatus.equals(ENUM_CHIP_STATUS.activate.value)) {
    		return ENUM_CHIP_STATUS.activate.status;
    	} 
    	return ENUM_CHIP_STATUS.unActivate.status;
    }
	
	/**
	 * type must be non-null. Each of "1" through "5" maps to its own title, while "6" or any
	 * unmatched string such as "9" falls through to the chip title.
	 */
	public String getTypeCN() {
    	if (type.equals(ENUM_CHIP_TYPE.mobile.value)) {
    		return ENUM_CHIP_TYPE.mobile.title;
    	} else if (type.equals(ENUM_CHIP_TYPE.pad.value)) {
    		return ENUM_CHIP_TYPE.pad.title;
    	} else if (type.equals(ENUM_CHIP_TYPE.route.value)) {
    		return ENUM_CHIP_TYPE.route.title;
    	} else if (type.equals(ENUM_CHIP_TYPE.USBKEY.value)) {
    		return ENUM_CHIP_TYPE.USBKEY.title;
    	} else if (type.equals(ENUM_CHIP_TYPE.TFCard.value)) {
    		return ENUM_CHIP_TYPE.TFCard.title;
    	} 
    	return ENUM_CHIP_TYPE.chip.title;
	}
	/**
	 * 激活时间
	 * @return
	 */
	public String getTimeLable() {
		// A missing activation time is shown as "--" instead of being passed to DateTimeUtil.
		if(activateTime==null){
			return "--";
		}
		return DateTimeUtil.longToDateStr(activateTime);
	}

    
    
}
