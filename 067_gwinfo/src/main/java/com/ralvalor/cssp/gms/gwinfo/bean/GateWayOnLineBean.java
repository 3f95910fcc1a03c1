/*
 * Serializable holder for one gateway's online-state row: gateway code and name, an online id, a
 * user count held as text, deploy and cluster types, and a cluster code. The config service
 * interface returns lists and pages of these. Its getGwInfoByLite also takes one as the filter,
 * with searchCon carrying the keyword.
 */
package com.ralvalor.cssp.gms.gwinfo.bean;

import java.io.Serializable;

public class GateWayOnLineBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String gwCode;
	private String gwName;
	private String onlineUuid;
	/**
	 * Held as a String, not a number, so callers must parse it and handle null or non-numeric text
	 * themselves.
	 */
	private String userCount;
	/**
	 * Boxed Integer, like clusterType, so null can stand for a type that was not given.
	 */
	private Integer deployType;
	private Integer clusterType;
	private String clusterCode;
    private String searchCon; // 查询关键词  网关编码或网关名称
    
	public String getSearchCon() {
		return searchCon;
	}
	public void setSearchCon(String searchCon) {
		this.searchCon = searchCon;
	}
	public String getGwCode() {
		return gwCode;
	}
	public void setGwCode(String gwCode) {
		this.gwCode = gwCode;
	}
	public String getGwName() {
		return gwName;
	}
	public void setGwName(String gwName) {
		this.gwName = gwName;
	}
	public String getOnlineUuid() {
		return onlineUuid;
	}
	public void setOnlineUuid(String onlineUuid) {
		this.onlineUuid = onlineUuid;
	}
	public String getUserCount() {
		return userCount;
	}
	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}
	public Integer getDeployType() {
		return deployType;
	}
	public void setDeployType(Integer deployType) {
		this.deployType = deployType;
	}
	public Integer getClusterType() {
		return clusterType;
	}
	public void setClusterType(Integer clusterType) {
		this.clusterType = clusterType;
	}
	
	public String getClusterCode() {
		return clusterCode;
	}
	public void setClusterCode(String clusterCode) {
		this.clusterCode = clusterCode;
	}
}
