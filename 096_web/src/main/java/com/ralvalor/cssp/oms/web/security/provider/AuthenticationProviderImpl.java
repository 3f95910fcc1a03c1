/*
 * Looks up the user named in a card-carrying token and turns it into AuthenticationInfo for the
 * platform's security layer. A service failure becomes AuthenticationException, and an absent user
 * becomes UnknownAccountException. Users with the stop status skip the card checks and are flagged
 * locked. Others must present a card id that is registered to them.
 */
package com.ralvalor.cssp.oms.web.security.provider;

import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.service.IUserService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.provider.AuthenticationProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UnknownAccountException;

public class AuthenticationProviderImpl implements AuthenticationProvider { 
	private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);

	@Override
	public AuthenticationInfo doAuthenticate(AuthenticationToken authToken) throws AuthenticationException {
		// The cast expects every token reaching this provider to be the card-carrying type built
		// by the login handler.
		UsernamePasswordCardidToken token = (UsernamePasswordCardidToken) authToken;
		AuthenticationInfo info;
		// Stays false unless the user has the stop status; it becomes the locked flag.
		boolean status = false;
		TUser user;
		try {
			user = userService.getUserByUserName(token.getUsername());
		} catch (Exception e) {
			throw new AuthenticationException("登录失败,服务异常", e);
		}
		if (user != null) {
			if (user.getStatus() == TUser.ENUM_USER_STATUS.stopStatus.value) {
				status = true;
			} else {
				if (StringUtils.isBlank(token.getCardId())) {
					throw new AuthenticationException("请插入登录安全卡");
				} else {
					if (userService.cardIdIsExist(token.getUsername(), token.getCardId()) == false) {
						throw new AuthenticationException("用户名与安全卡不匹配");
					}
				}
			}
			// The stored password is returned here rather than compared.
			info = new AuthenticationInfo();
			info.setUsername(user.getUserName());
			info.setPassword(user.getPassword());
			info.setLocked(status);
			return info;
		}
		throw new UnknownAccountException();
	}
}
