/*
 * Carries one chip's row for activation reports: code, type, status codes, timestamps, order
 * details and app name. Setters fill it, and the *CN and *Lable getters turn the raw codes and
 * times into display text. The nested enums supply both the numeric or string codes that are
 * compared and the Chinese labels that are returned. Two status scales are in use:
 * ENUM_ACTIVATE_STATUS (1/2) for assetStatus and ENUM_CHIP_STATUS (0/1/2) for activateStatus. Null
 * times and a null app name render as "--".
 */
package com.ralvalor.cssp.ams.cardactivate.bean;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

public class ChipBeanCondition implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String chipCode;
	private String type;
	/**
	 * Compared against the ENUM_CHIP_STATUS codes 0 to 2 in getActivateStatusCN; when it is null,
	 * that method falls back to assetStatus.
	 */
	private Integer activateStatus;
	/**
	 * Compared only against ENUM_ACTIVATE_STATUS.active (1), and read only when activateStatus is
	 * null.
	 */
	private Integer assetStatus;
	private Long activateTime;
	private Long orderId;
	private String orderName;
	private Long orderTime;
	private OrderBase order;
	private Long productionTime;
	private Long customerTime;
	private String activateInfo;
	private Long assetTime;
	private String appName;
	
	public static enum ENUM_ACTIVATE_STATUS{
		active(1),
		unactive(2);
		
		public Integer value;
		private ENUM_ACTIVATE_STATUS(Integer v){
			this.value = v;
		}
	}
	
	public static enum ENUM_CHIP_STATUS{
		unActivate(0,"未激活"),
		activateParam(1,"下发激活因子"),
		activate(2,"已激活");
		public Integer value;
		public String status;
		private ENUM_CHIP_STATUS(Integer v,String s){
			this.value = v;
			this.status=s;
		}
	}
	
	public static enum ENUM_CHIP_TYPE{
		mobile("1","手机"),
		pad("2","平板"),
		route("3","路由"),
		USBKEY("4","USBKEY"),
		TFCard("5","TF卡"),
		chip("6","芯片");
		
		public String value;
		public String title;

		private ENUM_CHIP_TYPE(String v,String title){
			this.value = v;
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
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	/**
	 * Example: activateStatus 1 gives the activateParam label, 2 gives the activate label, and 0
	 * or any other code gives the unActivate label. With activateStatus null, assetStatus 1 gives
	 * the activate label and anything else gives the unActivate label. assetStatus must then be
	 * non-null, since equals is called on it.
	 */
	public String getActivateStatusCN() {
		if(activateStatus==null){
			if(this.assetStatus.equals(ENUM_ACTIVATE_STATUS.active.value)){
				return ENUM_CHIP_STATUS.activate.status;
			}else{
				return ENUM_CHIP_STATUS.unActivate.status;
			}
		}
		if(this.activateStatus.equals(ENUM_CHIP_STATUS.activateParam.value)){
			return ENUM_CHIP_STATUS.activateParam.status;
		}else if(this.activateStatus.equals(ENUM_CHIP_STATUS.activate.value)){
			return ENUM_CHIP_STATUS.activate.status;
		}else{
			return ENUM_CHIP_STATUS.unActivate.status;
		}	
	}
	/**
	 * type must be non-null because equals is called on it. Codes "1" to "5" map to their own
	 * titles, and every other string, "6" included, gets the chip title.
	 */
	public String getTypeCN() {
		if(this.type.equals(ENUM_CHIP_TYPE.mobile.value)){
			return ENUM_CHIP_TYPE.mobile.title;
		}else if(this.type.equals(ENUM_CHIP_TYPE.pad.value)){
			return ENUM_CHIP_TYPE.pad.title;
		}else if(this.type.equals(ENUM_CHIP_TYPE.route.value)){
			return ENUM_CHIP_TYPE.route.title;
		}else if(this.type.equals(ENUM_CHIP_TYPE.USBKEY.value)){
			return ENUM_CHIP_TYPE.USBKEY.title;
		}else if(this.type.equals(ENUM_CHIP_TYPE.TFCard.value)){
			return ENUM_CHIP_TYPE.TFCard.title;
		}else{
			return ENUM_CHIP_TYPE.chip.title;
		}
	}
	/**
	 * Uses DateTimeUtil's default format, unlike the production and customer labels below, which
	 * pass "yyyy-MM-dd".
	 */
	public String getTimeLable() {
		if(this.activateTime == null){
			return "--";
		}
		return DateTimeUtil.longToDateStr(this.activateTime);
	}
	public String getProductionTimeLable(){
		if(this.productionTime == null){
			return "--";
		}
		return DateTimeUtil.longToDateStr(this.productionTime, "yyyy-MM-dd");
	}
	public String getCustomerTimeLable(){
		if(this.customerTime == null){
			return "--";
		}
		return DateTimeUtil.longToDateStr(this.customerTime, "yyyy-MM-dd");
	}
	/**
	 * Returns the app name unchanged, not translated; only null becomes "--".
	 */
	public String getAppNameCN(){
		if(this.appName == null){
			return "--";
		}
		return this.appName;
	}

	public Integer getAssetStatus() {
		return assetStatus;
	}

	public void setAssetStatus(Integer assetStatus) {
		this.assetStatus = assetStatus;
	}

	public Long getAssetTime() {
		return assetTime;
	}

	public void setAssetTime(Long assetTime) {
		this.assetTime = assetTime;
	}

	public Long getProductionTime() {
		return productionTime;
	}

	public void setProductionTime(Long productionTime) {
		this.productionTime = productionTime;
	}

	public Long getCustomerTime() {
		return customerTime;
	}

	public void setCustomerTime(Long customerTime) {
		this.customerTime = customerTime;
	}

	public String getActivateInfo() {
		return activateInfo;
	}

	public void setActivateInfo(String activateInfo) {
		this.activateInfo = activateInfo;
	}
	
}
