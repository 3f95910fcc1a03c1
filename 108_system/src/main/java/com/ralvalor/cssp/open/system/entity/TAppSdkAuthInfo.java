/*
 * Serializable record tying one SDK of one app to one auth server, with its token, suit style and
 * time; the sdkId, appId and authServer fields together say which authorisation it is.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

/** Authorisation of one SDK of an app on an auth server (t_app_sdk_auth_info). */
public class TAppSdkAuthInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sdkId;
	private String appId;
	private String authServer;
	private String token;
	private String suitStyle;
	/**
	 * Stored as a Long, like the other time fields of these beans.
	 */
	private Long time;

	public String getSdkId() { return sdkId; }
	public void setSdkId(String sdkId) { this.sdkId = sdkId; }
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAuthServer() { return authServer; }
	public void setAuthServer(String authServer) { this.authServer = authServer; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getSuitStyle() { return suitStyle; }
	public void setSuitStyle(String suitStyle) { this.suitStyle = suitStyle; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
}
