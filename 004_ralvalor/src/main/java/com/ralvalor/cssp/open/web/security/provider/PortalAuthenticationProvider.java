/*
 * Authenticates portal users by looking up the account whose e-mail is the token's user name. It
 * returns that account's stored e-mail, password and lock state for the security layer to check.
 * No password is compared here.
 */
package com.ralvalor.cssp.open.web.security.provider;

import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.service.IAccountInfoService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.provider.AuthenticationProvider;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * Portal login by e-mail: the stored password is the SHA1 the realm compares with; a stopped or deleted
 * account is locked.
 */
public class PortalAuthenticationProvider implements AuthenticationProvider {
	private IAccountInfoService accountInfoService = DefaultServiceRefer.getServiceRefer(IAccountInfoService.class);

	@Override
	public AuthenticationInfo doAuthenticate(AuthenticationToken authToken) throws AuthenticationException {
		String email = ((UsernamePasswordToken) authToken).getUsername();
		TAccountInfo account;
		try {
			// Any exception from the lookup becomes UnknownAccountException, keeping the cause.
			account = accountInfoService.getAccountInfoByEmail(email);
		} catch (Exception e) {
			throw new UnknownAccountException("账号不存在", e);
		}
		AuthenticationInfo info = new AuthenticationInfo();
		info.setUsername(account.getEmail());
		info.setPassword(account.getPassword());
		// The account is locked when either its using status is stop or its delete flag is set.
		info.setLocked(account.getUsingStatus() == TAccountInfo.ENUM_USING_STATUS.stopStatus.value
				|| account.getDeleteFlag() == TAccountInfo.ENUM_DELETE_FLAG.deleteFlag.value);
		return info;
	}
}
