/*
 * Holds the result of a friend-request query: the account, its verification message, a long
 * timestamp and a long update serial, with plain accessors and no checks.
 */
package com.ralvalor.cssp.friend.bean;

public class FriendReqQueryResult {

	/**
	 * 账号
	 */
	private String account;

	/**
	 * 验证消息
	 */
	private String verification;

	/**
	 * 时间戳
	 */
	private long time;

	/**
	 * 更新序列号
	 */
	private long updateSerial;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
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

	/**
	 * The two long fields are primitives, so they print as 0 when never set, while unset strings
	 * print as null.
	 */
	@Override
	public String toString() {
		return "FriendReqQueryResult [account=" + account + ", verification=" + verification + ", time=" + time
				+ ", updateSerial=" + updateSerial + "]";
	}

}
