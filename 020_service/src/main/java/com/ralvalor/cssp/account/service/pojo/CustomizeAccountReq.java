/*
 * Serializable request that holds an existing account, the customized account value to apply and
 * an inner auth code; IRegisterService.customizeAccount takes it as its argument.
 */
package com.ralvalor.cssp.account.service.pojo;

import java.io.Serializable;

public class CustomizeAccountReq implements Serializable {

	/**
	 * A fixed id keeps earlier serialized forms readable after a recompile, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 7815422164616373897L;
	private String account;
	private String customizeAccount;
	private String innerAuthCode;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getCustomizeAccount() {
		return customizeAccount;
	}
	public void setCustomizeAccount(String customizeAccount) {
		this.customizeAccount = customizeAccount;
	}
	public String getInnerAuthCode() {
		return innerAuthCode;
	}
	public void setInnerAuthCode(String innerAuthCode) {
		this.innerAuthCode = innerAuthCode;
	}
	/**
	 * Prints all three fields, innerAuthCode included; a field that was never set prints as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "CustomizeAccountReq [account=" + account + ", customizeAccount=" + customizeAccount + ", innerAuthCode="
				+ innerAuthCode + "]";
	}
}
