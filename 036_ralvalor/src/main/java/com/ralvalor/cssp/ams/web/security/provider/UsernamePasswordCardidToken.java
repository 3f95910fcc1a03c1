/*
 * Shiro username/password token extended with a card id, which is set after construction and
 * required by the authentication provider for active users.
 */
package com.ralvalor.cssp.ams.web.security.provider;

import org.apache.shiro.authc.UsernamePasswordToken;

public class UsernamePasswordCardidToken extends UsernamePasswordToken {

	private static final long serialVersionUID = 1L;

	private String cardId;
	
	public UsernamePasswordCardidToken(String username, String password) {
		super(username, password);
	}
	
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
