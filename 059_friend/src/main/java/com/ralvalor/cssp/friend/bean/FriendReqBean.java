/*
 * Holds the data of one friend request: the target account, a verification message, a remark, two
 * encrypted key strings (encryptKsf for the sender and encryptFriendKsf for the friend) and the
 * matching kuepId and friendKuepId. Access is through plain getters and setters with no checks, so
 * any field may be null.
 */
package com.ralvalor.cssp.friend.bean;

public class FriendReqBean {

	/**
	 * 好友账号
	 */
	private String friendAccount;

	/**
	 * 验证消息
	 */
	private String verification;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 自己的加密的FSK
	 */
	private String encryptKsf;

	/**
	 * 好友的加密的FSK
	 */
	private String encryptFriendKsf;

	/**
	 * 自己的KUEPid
	 */
	private String kuepId;

	/**
	 * 好友的KUEPid
	 */

	private String friendKuepId;

	public String getFriendAccount() {
		return friendAccount;
	}

	public void setFriendAccount(String friendAccount) {
		this.friendAccount = friendAccount;
	}

	public String getVerification() {
		return verification;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getEncryptKsf() {
		return encryptKsf;
	}

	public void setEncryptKsf(String encryptKsf) {
		this.encryptKsf = encryptKsf;
	}

	public String getEncryptFriendKsf() {
		return encryptFriendKsf;
	}

	public void setEncryptFriendKsf(String encryptFriendKsf) {
		this.encryptFriendKsf = encryptFriendKsf;
	}

	public String getKuepId() {
		return kuepId;
	}

	public void setKuepId(String kuepId) {
		this.kuepId = kuepId;
	}

	public String getFriendKuepId() {
		return friendKuepId;
	}

	public void setFriendKuepId(String friendKuepId) {
		this.friendKuepId = friendKuepId;
	}

	/**
	 * Lists fields in a different order from their declaration, with both KUEP ids before the two
	 * encrypted keys; unset fields print as null.
	 */
	@Override
	public String toString() {
		return "FriendReqBean [friendAccount=" + friendAccount + ", verification=" + verification + ", remark="
				+ remark + ", kuepId=" + kuepId + ", friendKuepId=" + friendKuepId + ", encryptFriendKsf="
				+ encryptFriendKsf + ", encryptKsf=" + encryptKsf + "]";
	}

}
