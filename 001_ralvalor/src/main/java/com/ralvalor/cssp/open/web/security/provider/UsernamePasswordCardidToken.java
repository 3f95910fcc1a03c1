/*
 * A Shiro username-and-password token that also carries the security card id for the
 * authentication check.
 */
package com.ralvalor.cssp.open.web.security.provider;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * admin的用户token
 */

public class UsernamePasswordCardidToken extends UsernamePasswordToken {

	private static final long serialVersionUID = 1L;

	public UsernamePasswordCardidToken(String username, String password) {
		super(username, password);
	}

	/**
	 * The card id is null until setCardId is called.
	 */
	private String cardId;
	
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}


}
