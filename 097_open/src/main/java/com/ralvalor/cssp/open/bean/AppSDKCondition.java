/*
 * Serializable holder linking an application to an SDK: names and ids, the package path, and three
 * integer codes for upgradeability, the app's role and the licence type. Every member is a plain
 * accessor pair, so values pass through unchecked, and the integer codes are boxed and stay null
 * until set.
 */
package com.ralvalor.cssp.open.bean;

import java.io.Serializable;

/**
 * @ClassName: com.ralvalor.cssp.open.bean.AppSDKCondition.java
 * @Description:(查询关联到app sdk条件封装)
 */
public class AppSDKCondition implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * sdk名称
	 */
	private String sdkName;
	
	/**
	 * sdkId
	 */
	private String sdkId;
	
	/**
	 * 应用ID
	 */
	private String appId;
	
	/**
	 * sdk介绍
	 */
	private String introduction;
	
	/**
	 * sdk zip包路径
	 */
	private String zipPath;
	
	/**
	 * sdk是否可升级
	 */
	private Integer sdkUpdate;
	
	/**
	 * app的身份类型（0：作者；1：使用者；2：其他）
	 */
	private Integer appFlag;
	
	/**
	 * sdk授权类型 0-试用；1-商用；2-定制（商用）；3-定制（试用）
	 */
	private Integer sdkAuthority;
	
	/**
	 * 最近一次升级时间
	 */
	private Long updateTime;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	public String getSdkName() {
		return sdkName;
	}

	public void setSdkName(String sdkName) {
		this.sdkName = sdkName;
	}

	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public Integer getSdkUpdate() {
		return sdkUpdate;
	}

	public void setSdkUpdate(Integer sdkUpdate) {
		this.sdkUpdate = sdkUpdate;
	}

	public Integer getSdkAuthority() {
		return sdkAuthority;
	}

	public void setSdkAuthority(Integer sdkAuthority) {
		this.sdkAuthority = sdkAuthority;
	}

	/**
	 * Returns the boxed role code (0, 1 or 2 per the field's note); a caller that unboxes it to
	 * int gets a NullPointerException when it was never set.
	 */
	public Integer getAppFlag() {
		return appFlag;
	}

	public void setAppFlag(Integer appFlag) {
		this.appFlag = appFlag;
	}

	/**
	 * Latest upgrade time as a Long; this class does not fix its unit.
	 */
	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
}
