/*
 * Authenticates a login by loading the user by name from the remote user service. Any user whose
 * status is not the stopped value must also present a non-blank card id, and the service must
 * confirm it is bound to that username. Stopped users skip the card check and get back info marked
 * locked. A service failure during the lookup becomes an AuthenticationException, and an unknown
 * name becomes an UnknownAccountException.
 */
package com.ralvalor.cssp.ams.web.security.provider;

import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.service.IUserService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.provider.AuthenticationProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UnknownAccountException;

/**
 * 
 * @description:安全体系系统用户认证接口  
 */
public class AuthenticationProviderImpl implements AuthenticationProvider {

	private IUserService userService = DefaultServiceRefer
					.getServiceRefer(IUserService.class);

    public AuthenticationProviderImpl(){
		
	}
	@Override
	public AuthenticationInfo doAuthenticate(AuthenticationToken authToken)
			throws AuthenticationException {
		// Any token of another type fails this cast with a ClassCastException.
		UsernamePasswordCardidToken token = (UsernamePasswordCardidToken)authToken;
		boolean status = false;//默认设置用户状态为未锁定
		TUser user;
		try {
			user = userService.getUserByUserName(token.getUsername());
		} catch (Exception e) {
			throw new AuthenticationException("登录失败,服务异常",e);
		}
		if(user!=null){
			//停用用户不校验安全卡，返回的认证信息标记为锁定
			if(user.getStatus() == TUser.ENUM_USER_STATUS.stopStatus.value){
				status = true;
			}else{
				if(StringUtils.isBlank(token.getCardId())) {
					throw new AuthenticationException("请插入登录安全卡");
				}else{
					boolean flag = userService.cardIdIsExist(token.getUsername(),token.getCardId());
					if(!flag) throw new AuthenticationException("用户名与安全卡不匹配");
				}
				
			}
			AuthenticationInfo info = new AuthenticationInfo();
			info.setUsername(user.getUserName());
			info.setPassword(user.getPassword());
			// True only for stopped users, whose card was never checked.
			info.setLocked(status);
			return info;
		}else{
			throw new UnknownAccountException();
		}
		
		
	}

}
