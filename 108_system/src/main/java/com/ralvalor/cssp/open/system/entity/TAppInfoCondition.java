/*
 * Serializable row of a developer's app list: identity, name, package, time and status, plus
 * platform and appFlag. Every field is a wrapper type, so a field not filled reads null, not zero.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

/** An app in a developer's app list. */
public class TAppInfoCondition implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appId;
	private String appName;
	private String packageName;
	private Long time;
	/**
	 * A wrapper type, so callers comparing it with ENUM_APP_STATUS values must check for null
	 * first.
	 */
	private Integer authorizeStatus;
	private Integer platform;
	private Integer appFlag;

	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
	public Integer getAuthorizeStatus() { return authorizeStatus; }
	public void setAuthorizeStatus(Integer authorizeStatus) { this.authorizeStatus = authorizeStatus; }
	public Integer getPlatform() { return platform; }
	public void setPlatform(Integer platform) { this.platform = platform; }
	public Integer getAppFlag() { return appFlag; }
	public void setAppFlag(Integer appFlag) { this.appFlag = appFlag; }
}
