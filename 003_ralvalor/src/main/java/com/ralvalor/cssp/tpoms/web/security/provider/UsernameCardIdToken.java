/*
 * Shiro login token that carries a card id beside the username. The card id stays null until
 * setCardId is called, and the provider treats that as blank.
 */
package com.ralvalor.cssp.tpoms.web.security.provider;

import org.apache.shiro.authc.UsernamePasswordToken;

public class UsernameCardIdToken extends UsernamePasswordToken {

	private static final long serialVersionUID = -4269704206793071937L;
	
	private String cardId;
	
	public UsernameCardIdToken(String username) {
		super(username,"111111");
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cid) {
		this.cardId = cid;
	}
}
