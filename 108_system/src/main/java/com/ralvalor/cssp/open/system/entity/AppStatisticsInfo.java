/*
 * Serializable result row holding an app's identifier, name and type; the statistics test finds a
 * seeded authorised app in a list of these with type 2.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

/** An authorised app as given to the statistics callers. */
public class AppStatisticsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appIdentifier;
	private String appName;
	private Integer appType;

	public String getAppIdentifier() { return appIdentifier; }
	public void setAppIdentifier(String appIdentifier) { this.appIdentifier = appIdentifier; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public Integer getAppType() { return appType; }
	public void setAppType(Integer appType) { this.appType = appType; }
}
