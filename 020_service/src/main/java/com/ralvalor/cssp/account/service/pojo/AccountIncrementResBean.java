/*
 * Mutable holder that pairs a list of AccountInfoBean entries with a long increment id; until they
 * are set, the id is 0 and the list is null.
 */
package com.ralvalor.cssp.account.service.pojo;

import java.util.List;

public class AccountIncrementResBean {
	//帐号递增Id
	private long lastUpdateId;
	//帐号信息
	private List<AccountInfoBean> accounts;
	public long getLastUpdateId() {
		return lastUpdateId;
	}
	public void setLastUpdateId(long lastUpdateId) {
		this.lastUpdateId = lastUpdateId;
	}
	public List<AccountInfoBean> getAccounts() {
		return accounts;
	}
	public void setAccounts(List<AccountInfoBean> accounts) {
		this.accounts = accounts;
	}
	
	
}
