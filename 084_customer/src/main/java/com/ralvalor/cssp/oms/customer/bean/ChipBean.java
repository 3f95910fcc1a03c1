/*
 * Holds one chip's code, type code, activation status and time, plus the order and app it is
 * linked to, and turns those codes into display text. The nested enums map stored codes to labels.
 * The label getters fall back to a default for unknown codes, except getTypeCN, which needs a
 * non-null type.
 */
package com.ralvalor.cssp.oms.customer.bean;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

public class ChipBean implements Serializable{

	/**
	 * Integer status codes 0, 1 and 2 with their display labels; value is the code that
	 * activateStatus stores.
	 */
	public static enum ENUM_CHIP_STATUS {
		unActivate(0, "未激活"), activateParam(1, "下发激活因子"), activate(2, "已激活");

		public Integer value;
		public String status;

		private ENUM_CHIP_STATUS(Integer value, String status) {
			this.value = value;
			this.status = status;
		}
	}

	/**
	 * Type codes are the Strings "1" to "6" and are matched against the String type field, not
	 * against an ordinal.
	 */
	public static enum ENUM_CHIP_TYPE {
		mobile("1", "手机"), pad("2", "平板"), route("3", "路由"), USBKEY(
				"4", "USBKEY"), TFCard("5", "TF卡"),chip("6","芯片");

		public String value;
		public String title;

		private ENUM_CHIP_TYPE(String value, String title) {
			this.value = value;
			this.title = title;
		}
	}

	private static final long serialVersionUID = 1L;

	private String chipCode;
	private String type;
	private Integer activateStatus;
	private Long activateTime;

	private Long orderId;

	private String orderName;

	private Long orderTime;

	/**
	 * Kept apart from orderId, orderName and orderTime; no setter here copies values between them.
	 */
	private OrderBase order;

	private String appName;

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

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * A null status is written back as 0 before matching, so this getter changes the bean.
	 * Matching uses equals on Integer: status 2 gives the activate label, while 0 or an unlisted
	 * code such as 7 gives the unActivate label.
	 */
	public String getActivateStatusCN() {
		if (activateStatus == null) {
			activateStatus = ENUM_CHIP_STATUS.unActivate.value;
		}
		if (activateStatus.equals(ENUM_CHIP_STATUS.activateParam.value)) {
			return ENUM_CHIP_STATUS.activateParam.status;
		} else if (activateStatus.equals(ENUM_CHIP_STATUS.activate.value)) {
			return ENUM_CHIP_STATUS.activate.status;
		}
		return ENUM_CHIP_STATUS.unActivate.status;
	}

	/**
	 * type must be set, because type.equals throws NullPointerException on null. Codes "1" to "5"
	 * get their own title; "6" and any other code, such as "9", fall through to the chip title.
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

	public String getTimeLable() {
		if (activateTime == null) {
			return "--";
		}
		return DateTimeUtil.longToDateStr(activateTime);
	}

	/**
	 * Only null becomes "--"; an empty name is returned as is.
	 */
	public String getAppNameCN() {
		if (appName == null) {
			return "--";
		}
		return appName;
	}

}
