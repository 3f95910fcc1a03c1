/*
 * Serializable bean for one app: its identity, its keys, and the developer's and company's contact
 * details, together with the SDKs tied to it. The admin list test sets only appName and type on
 * one as a filter, and reads appId back from the paged result. The credential lookups read
 * secretKey and package values from apps matched by their appId and package pair.
 */
package com.ralvalor.cssp.open.system.entity;

import com.ralvalor.cssp.open.bean.AppSDKCondition;
import java.io.Serializable;
import java.util.List;

/** An authorised application of a developer (t_app_info). */
public class TAppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Codes 1 for authorised and 2 for unauthorised; in the tests, rows seeded with n_status 2 are
	 * left out of the credential and statistics results, and rows with 1 come back.
	 */
	public enum ENUM_APP_STATUS {
		authorized(1), unAuthorized(2);
		public final int value;
		ENUM_APP_STATUS(int value) { this.value = value; }
	}
	/**
	 * Together with packageName, this forms the pair the credential lookup matches, so an id given
	 * with another app's package finds nothing.
	 */
	private String appId;
	private String appName;
	private String packageName;
	private String packageSize;
	private String certHashval;
	private String authPath;
	private String authHashval;
	private String authFileName;
	/**
	 * Returned to callers of the credential lookup; the tests read back the key seeded for each
	 * app.
	 */
	private String secretKey;
	private String token;
	/**
	 * The admin list compares this against the DateQueryBean bounds: with a stored 5, a start of 5
	 * keeps the app and 6 drops it.
	 */
	private Long time;
	/**
	 * Used as an exact filter in the admin list, where the test filters on 2.
	 */
	private Integer type;
	private Long devId;
	private String suitStyle;
	/**
	 * The getter hands back the stored array itself, so changes a caller makes to its elements
	 * show in this bean.
	 */
	private String[] sdkIds;
	private Integer authorizeStatus;
	private String copyRight;
	private String appNote;
	private String internalVersion;
	private String version;
	private String surName;
	private String name;
	private String mobile;
	private String country;
	private String city;
	private String email;
	private String companyName;
	private Long auditTime;
	/**
	 * Elements are AppSDKCondition objects; the list is null until set.
	 */
	private List<AppSDKCondition> sdkList;

	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageSize() { return packageSize; }
	public void setPackageSize(String packageSize) { this.packageSize = packageSize; }
	public String getCertHashval() { return certHashval; }
	public void setCertHashval(String certHashval) { this.certHashval = certHashval; }
	public String getAuthPath() { return authPath; }
	public void setAuthPath(String authPath) { this.authPath = authPath; }
	public String getAuthHashval() { return authHashval; }
	public void setAuthHashval(String authHashval) { this.authHashval = authHashval; }
	public String getAuthFileName() { return authFileName; }
	public void setAuthFileName(String authFileName) { this.authFileName = authFileName; }
	public String getSecretKey() { return secretKey; }
	public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public Long getDevId() { return devId; }
	public void setDevId(Long devId) { this.devId = devId; }
	public String getSuitStyle() { return suitStyle; }
	public void setSuitStyle(String suitStyle) { this.suitStyle = suitStyle; }
	public String[] getSdkIds() { return sdkIds; }
	public void setSdkIds(String[] sdkIds) { this.sdkIds = sdkIds; }
	public Integer getAuthorizeStatus() { return authorizeStatus; }
	public void setAuthorizeStatus(Integer authorizeStatus) { this.authorizeStatus = authorizeStatus; }
	public String getCopyRight() { return copyRight; }
	public void setCopyRight(String copyRight) { this.copyRight = copyRight; }
	public String getAppNote() { return appNote; }
	public void setAppNote(String appNote) { this.appNote = appNote; }
	public String getInternalVersion() { return internalVersion; }
	public void setInternalVersion(String internalVersion) { this.internalVersion = internalVersion; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getSurName() { return surName; }
	public void setSurName(String surName) { this.surName = surName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public Long getAuditTime() { return auditTime; }
	public void setAuditTime(Long auditTime) { this.auditTime = auditTime; }
	public List<AppSDKCondition> getSdkList() { return sdkList; }
	public void setSdkList(List<AppSDKCondition> sdkList) { this.sdkList = sdkList; }
}
