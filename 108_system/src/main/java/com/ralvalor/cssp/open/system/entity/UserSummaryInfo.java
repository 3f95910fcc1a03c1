/*
 * Serializable holder for a developer summary: account name, e-mail, developer type, four Long
 * time stamps, three name fields and the developer's apps. Every field has a plain getter and
 * setter with no validation. The wrapper types (Integer, Long) let any value stay null when it was
 * never set, so readers must check before unboxing.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;
import java.util.List;

/** Summary of a developer for the personal centre. */
public class UserSummaryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	private String email;
	private Integer devType;
	private Long registTime;
	private Long activateTime;
	private Long applyTime;
	private Long auditTime;
	private String companyName;
	private String orgName;
	private String devName;
	/**
	 * A list of lists: each inner list holds UserApplyBriefInfo entries. Nothing in this class
	 * decides how entries are split into inner lists. The setter stores the given reference, so
	 * later changes to that list show through the getter.
	 */
	private List<List<UserApplyBriefInfo>> applyList;

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public Integer getDevType() { return devType; }
	public void setDevType(Integer devType) { this.devType = devType; }
	public Long getRegistTime() { return registTime; }
	public void setRegistTime(Long registTime) { this.registTime = registTime; }
	public Long getActivateTime() { return activateTime; }
	public void setActivateTime(Long activateTime) { this.activateTime = activateTime; }
	public Long getApplyTime() { return applyTime; }
	public void setApplyTime(Long applyTime) { this.applyTime = applyTime; }
	public Long getAuditTime() { return auditTime; }
	public void setAuditTime(Long auditTime) { this.auditTime = auditTime; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getOrgName() { return orgName; }
	public void setOrgName(String orgName) { this.orgName = orgName; }
	public String getDevName() { return devName; }
	public void setDevName(String devName) { this.devName = devName; }
	public List<List<UserApplyBriefInfo>> getApplyList() { return applyList; }
	public void setApplyList(List<List<UserApplyBriefInfo>> applyList) { this.applyList = applyList; }
}
