/*
 * Mutable holder of three strings and two long values, read and written through plain getters and
 * setters with no checks, and printed by toString.
 */
package com.ralvalor.cssp.friend.bean;

public class FriendReqQueryResult {

	private String reqAccount;
	private String recAccount;
	private String verification;
	/**
	 * Unset long fields stay 0 and unset strings stay null, since no constructor or setter
	 * supplies or rejects any value.
	 */
	private long time;
	private long updateSerial;
	
	
	public String getReqAccount() {
		return reqAccount;
	}
	public void setReqAccount(String reqAccount) {
		this.reqAccount = reqAccount;
	}
	public String getRecAccount() {
		return recAccount;
	}
	public void setRecAccount(String recAccount) {
		this.recAccount = recAccount;
	}
	public String getVerification() {
		return verification;
	}
	public void setVerification(String verification) {
		this.verification = verification;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getUpdateSerial() {
		return updateSerial;
	}
	public void setUpdateSerial(long updateSerial) {
		this.updateSerial = updateSerial;
	}
	@Override
	public String toString() {
		// Null strings appear as the text null, so a fresh instance prints reqAccount=null and
		// time=0.
		return "FriendReqQueryResult [reqAccount=" + reqAccount
				+ ", recAccount=" + recAccount
				+ ", verification=" + verification + ", time=" + time
				+ ", updateSerial=" + updateSerial + "]";
	}

	
	
	
	
}
