/*
 * JPA entity for a developer account: each persisted field is bound to one column by @Column, and
 * id is generated when the account is stored. Fields marked @Transient are not stored, so they
 * must be filled in by whatever builds the object. The three nested enums give the integer codes
 * kept in the status, usingStatus and deleteFlag columns.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/** A developer account of the portal (t_dev_account_info); accType/devType come from t_dev_info. */
@Entity
@Table(name = "t_dev_account_info")
public class TAccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Codes for n_status. Store and compare .value, never ordinal(): auditThrough has ordinal 3
	 * but value 4, and 4 is what the activation test expects for an internal address.
	 */
	public enum ENUM_ACCOUNT_STATUS {
		registered(1), activated(2), applied(3), auditThrough(4), auditNotApproved(5);
		/**
		 * The number held in the column, for example registered is 1 and auditNotApproved is 5.
		 */
		public final int value;
		ENUM_ACCOUNT_STATUS(int value) { this.value = value; }
	}
	/**
	 * Codes for n_using_status: 1 for normal, 2 for stopped.
	 */
	public enum ENUM_USING_STATUS {
		normalStatus(1), stopStatus(2);
		public final int value;
		ENUM_USING_STATUS(int value) { this.value = value; }
	}
	/**
	 * Codes for n_delete_flag: 1 for normal, 2 for deleted.
	 */
	public enum ENUM_DELETE_FLAG {
		normalFlag(1), deleteFlag(2);
		public final int value;
		ENUM_DELETE_FLAG(int value) { this.value = value; }
	}
	@Id
	@GeneratedValue
	@Column(name = "n_id")
	private Long id;
	@Column(name = "c_user_name")
	private String userName;
	@Column(name = "c_password")
	private String password;
	@Column(name = "c_email")
	private String email;
	@Column(name = "n_delete_flag")
	private Integer deleteFlag;
	@Column(name = "n_using_status")
	private Integer usingStatus;
	/**
	 * A wrapper type, so it is null until set; comparing it with an enum's value through ==
	 * unboxes it and throws NullPointerException on null.
	 */
	@Column(name = "n_status")
	private Integer status;
	@Column(name = "n_time")
	private Long time;
	@Column(name = "n_audit_time")
	private Long auditTime;
	@Column(name = "n_audit_id")
	private Long auditId;
	@Column(name = "n_activate_time")
	private Long activateTime;
	@Column(name = "c_audit_remark")
	private String auditRemark;
	@Column(name = "c_active_code")
	private String activeCode;
	@Column(name = "c_token_exptime")
	private Long tokenExptime;
	@Column(name = "c_reset_code")
	private String resetCode;
	@Column(name = "c_reset_time")
	private Long resetTime;
	@Column(name = "n_headimg")
	private String headImg;
	@Column(name = "n_headimg_time")
	private Long headImgTime;
	@Column(name = "n_updatenic_times")
	private Integer updatenicTimes;
	@Transient
	private Integer accType;
	@Transient
	private Integer devType;
	@Transient
	private String keyWord;
	/**
	 * A primitive, so it reads false when never set, while imgFlag below is a Boolean and reads
	 * null.
	 */
	@Transient
	private boolean statusFlag;
	@Transient
	private Boolean imgFlag;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public Integer getDeleteFlag() { return deleteFlag; }
	public void setDeleteFlag(Integer deleteFlag) { this.deleteFlag = deleteFlag; }
	public Integer getUsingStatus() { return usingStatus; }
	public void setUsingStatus(Integer usingStatus) { this.usingStatus = usingStatus; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
	public Long getAuditTime() { return auditTime; }
	public void setAuditTime(Long auditTime) { this.auditTime = auditTime; }
	public Long getAuditId() { return auditId; }
	public void setAuditId(Long auditId) { this.auditId = auditId; }
	public Long getActivateTime() { return activateTime; }
	public void setActivateTime(Long activateTime) { this.activateTime = activateTime; }
	public String getAuditRemark() { return auditRemark; }
	public void setAuditRemark(String auditRemark) { this.auditRemark = auditRemark; }
	public String getActiveCode() { return activeCode; }
	public void setActiveCode(String activeCode) { this.activeCode = activeCode; }
	public Long getTokenExptime() { return tokenExptime; }
	public void setTokenExptime(Long tokenExptime) { this.tokenExptime = tokenExptime; }
	public String getResetCode() { return resetCode; }
	public void setResetCode(String resetCode) { this.resetCode = resetCode; }
	public Long getResetTime() { return resetTime; }
	public void setResetTime(Long resetTime) { this.resetTime = resetTime; }
	public String getHeadImg() { return headImg; }
	public void setHeadImg(String headImg) { this.headImg = headImg; }
	public Long getHeadImgTime() { return headImgTime; }
	public void setHeadImgTime(Long headImgTime) { this.headImgTime = headImgTime; }
	public Integer getUpdatenicTimes() { return updatenicTimes; }
	public void setUpdatenicTimes(Integer updatenicTimes) { this.updatenicTimes = updatenicTimes; }
	public Integer getAccType() { return accType; }
	public void setAccType(Integer accType) { this.accType = accType; }
	public Integer getDevType() { return devType; }
	public void setDevType(Integer devType) { this.devType = devType; }
	public String getKeyWord() { return keyWord; }
	public void setKeyWord(String keyWord) { this.keyWord = keyWord; }
	public boolean isStatusFlag() { return statusFlag; }
	public void setStatusFlag(boolean statusFlag) { this.statusFlag = statusFlag; }
	public Boolean getImgFlag() { return imgFlag; }
	public void setImgFlag(Boolean imgFlag) { this.imgFlag = imgFlag; }
}
