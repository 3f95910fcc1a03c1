/*
 * Login request that adds an account and a password to the common fields it inherits from
 * LoginCommonReq; it has only getters, setters and a readable string form.
 */
package com.ralvalor.cssp.account.service.pojo;

public class AccountLoginReq extends LoginCommonReq {

	private static final long serialVersionUID = -5468085210838019145L;
	private String account;
	private String pwd;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	/**
	 * Prints pwd as stored, then reads each inherited field through its getter, so subclasses that
	 * override those getters change this output.
	 */
	@Override
	public String toString() {
		return "AccountLoginReq [account=" + account + ", pwd=" + pwd + ", getClientType()=" + getClientType()
				+ ", getLoginType()=" + getLoginType() + ", getClientModel()=" + getClientModel() + ", getOsName()="
				+ getOsName() + ", getOsVersion()=" + getOsVersion() + ", getClientVersion()=" + getClientVersion()
				+ ", getResource()=" + getResource() + ", getPnToken()=" + getPnToken() + "]";
	}
}
