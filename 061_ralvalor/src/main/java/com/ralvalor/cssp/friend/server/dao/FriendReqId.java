/*
 * Holds one long value, set via setGENERATED_KEY and read via getN_id.
 */
package com.ralvalor.cssp.friend.server.dao;

/**
 * 获取数据库自增id
 */
public class FriendReqId {

	private long n_id;

	public long getN_id() {
		return n_id;
	}

	/**
	 * This setter is the only writer of n_id.
	 */
	public void setGENERATED_KEY(long n_id) {
		this.n_id = n_id;
	}

}
