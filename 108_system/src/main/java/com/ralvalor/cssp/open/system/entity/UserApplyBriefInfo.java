/*
 * Serializable holder for one app entry in a developer summary: app name, package name, an integer
 * platform code and a Long authorisation time. Each field has a plain getter and setter with no
 * checks, and the wrapper types mean any value may be null when it was never set.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

/** One authorised app in a developer summary. */
public class UserApplyBriefInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appName;
	private String packageName;
	private Integer platform;
	private Long authTime;

	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public Integer getPlatform() { return platform; }
	public void setPlatform(Integer platform) { this.platform = platform; }
	public Long getAuthTime() { return authTime; }
	public void setAuthTime(Long authTime) { this.authTime = authTime; }
}
