package com.ralvalor.cssp.open.bean;

import java.io.Serializable;

/** Filter of the SDK lists, bound from the request. */
public class SdkQueryCondition implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer platform;
	private String platformVersion;
	private String copyright;
	private String keyword;
	private Integer sdkAuthority;

	public Integer getPlatform() { return platform; }
	public void setPlatform(Integer platform) { this.platform = platform; }
	public String getPlatformVersion() { return platformVersion; }
	public void setPlatformVersion(String platformVersion) { this.platformVersion = platformVersion; }
	public String getCopyright() { return copyright; }
	public void setCopyright(String copyright) { this.copyright = copyright; }
	public String getKeyword() { return keyword; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public Integer getSdkAuthority() { return sdkAuthority; }
	public void setSdkAuthority(Integer sdkAuthority) { this.sdkAuthority = sdkAuthority; }
}
