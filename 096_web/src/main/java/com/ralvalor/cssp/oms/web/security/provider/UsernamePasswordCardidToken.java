package com.ralvalor.cssp.oms.web.security.provider;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * Description:用户登陆token（用户名  密码   安全卡id）
 */
public class UsernamePasswordCardidToken extends UsernamePasswordToken {
	
	private static final long serialVersionUID = 1L;;
	/**
	 * 用户安全卡id
	 */
	private String cardId;
	/**
	 * 构造函数
	 * @param username  用户名
	 * @param password  密码
	 */
	public UsernamePasswordCardidToken(String username, String password) {
		super(username, password);
	}
	/**
	 * 获取用户安全卡id
	 * @return
	 */
	public String getCardId() {
		return cardId;
	}
	/**
	 * 设置安全卡id
	 * @param cardId
	 */
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
}
