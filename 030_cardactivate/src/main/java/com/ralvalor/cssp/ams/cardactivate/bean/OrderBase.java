/*
 * Holds one order's id, name, time, project name, activation type code and license value.
 * getTimeLable and getActiveTypeName turn the time and the activation type into display text.
 */
package com.ralvalor.cssp.ams.cardactivate.bean;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

public class OrderBase implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Long id;
	
	private String name;
	
	private Long time;
	
	private String projectName;
	
	private Integer activeType;
	
	private Integer activeLicense;

	/**
	 * Activation types 1 to 3 with their Chinese labels; getActiveTypeName matches activeType
	 * against these codes.
	 */
	public static enum ENUM_ORDER_ACTIVE_TYPE {
		unActivate(1, "无需激活"), activateNoControled(2, "激活不受控"), activateControled(
				3, "激活受控");

		public Integer value;
		public String status;

		private ENUM_ORDER_ACTIVE_TYPE(Integer v, String s) {
			this.value = v;
			this.status = s;
		}
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
	/**
	 * Returns "--" when time is null, otherwise DateTimeUtil's default date format.
	 */
	public String getTimeLable() {
		if(this.time == null){
			return "--";
		}
		return DateTimeUtil.longToDateStr(this.time);
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public Integer getActiveType() {
		return activeType;
	}
	
	/**
	 * Calls equals on the enum constant, so a null activeType matches nothing and returns null
	 * instead of throwing. Any code outside 1 to 3 also returns null. Example: activeType 3 gives
	 * the activateControled label.
	 */
	public String getActiveTypeName(){
		if(ENUM_ORDER_ACTIVE_TYPE.unActivate.value.equals(this.activeType)){
			return ENUM_ORDER_ACTIVE_TYPE.unActivate.status;
		}else if(ENUM_ORDER_ACTIVE_TYPE.activateNoControled.value.equals(this.activeType)){
			return ENUM_ORDER_ACTIVE_TYPE.activateNoControled.status;
		}else if(ENUM_ORDER_ACTIVE_TYPE.activateControled.value.equals(this.activeType)){
			return ENUM_ORDER_ACTIVE_TYPE.activateControled.status;
		}else{
			return null;
		}
	}

	public void setActiveType(Integer activeType) {
		this.activeType = activeType;
	}

	public Integer getActiveLicense() {
		return activeLicense;
	}

	public void setActiveLicense(Integer activeLicense) {
		this.activeLicense = activeLicense;
	}

	
}
