/*
 * Serializable operator record, with codes for status and type given by the two nested enums and
 * the list of roles the operator holds. The user search test sets only userName on one as a
 * condition, and the paged result returns TUser rows sorted by the column it asks for.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;
import java.util.List;

/** An operator of the admin console (t_sys_user). */
public class TUser implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Codes for the status field: 1 for normal, 2 for stopped. Compare with .value, not ordinal(),
	 * which starts at 0.
	 */
	public enum ENUM_USER_STATUS {
		normalStatus(1), stopStatus(2);
		public final int value;
		ENUM_USER_STATUS(int value) { this.value = value; }
	}
	/**
	 * Codes for the type field: 1 for system, 2 for common; the test seeds operators with type 1.
	 */
	public enum ENUM_USER_TYPE {
		systemUser(1), commonUser(2);
		public final int value;
		ENUM_USER_TYPE(int value) { this.value = value; }
	}
	private Long id;
	/**
	 * As a search condition, a part of a name matches: the test's RUN suffix alone finds both
	 * "qa…" and "qb…".
	 */
	private String userName;
	private String password;
	private String name;
	private String mobile;
	private String email;
	private Integer status;
	private Integer type;
	private Long time;
	private String loginIp;
	private String cardId;
	/**
	 * Typed as Serializable so that any session key the bean carries stays serialisable along with
	 * it.
	 */
	private Serializable sessionId;
	/**
	 * Null until set, and the getter returns the stored list itself.
	 */
	private List<TRole> roleList;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
	public String getLoginIp() { return loginIp; }
	public void setLoginIp(String loginIp) { this.loginIp = loginIp; }
	public String getCardId() { return cardId; }
	public void setCardId(String cardId) { this.cardId = cardId; }
	public Serializable getSessionId() { return sessionId; }
	public void setSessionId(Serializable sessionId) { this.sessionId = sessionId; }
	public List<TRole> getRoleList() { return roleList; }
	public void setRoleList(List<TRole> roleList) { this.roleList = roleList; }
}
