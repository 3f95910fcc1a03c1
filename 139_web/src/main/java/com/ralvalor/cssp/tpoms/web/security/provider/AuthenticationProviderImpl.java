/*
 * Authenticates a UsernameCardIdToken by finding the user bound to its card id. It returns an
 * AuthenticationInfo with that user's name, a fixed password value and a lock flag. A blank card
 * id, a failed lookup, an unknown card or a username that does not match the card's user each end
 * in an exception instead.
 */
package com.ralvalor.cssp.tpoms.web.security.provider;

import com.ralvalor.cssp.oms.core.cons.UserStatus;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.service.IUserService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.provider.AuthenticationProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UnknownAccountException;

public class AuthenticationProviderImpl implements AuthenticationProvider {
    private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);

    /**
     * The token must be a UsernameCardIdToken; any other token type fails with ClassCastException
     * at the cast.
     */
    @Override
    public AuthenticationInfo doAuthenticate(AuthenticationToken authToken) throws AuthenticationException {
        UsernameCardIdToken token = (UsernameCardIdToken) authToken;

        TUser user = null;

        //用户处于暂停状态时锁住用户
        boolean status = false;

        //安全卡为空，则提示插入安全卡
        if(StringUtils.isBlank(token.getCardId())){
            throw new AuthenticationException("请插入登录安全卡");
        }else{
            try {
                user = userService.getUserByCardId(token.getCardId());
            } catch (Exception e) {
                // Any service error is wrapped so that callers see only an
                // AuthenticationException.
                throw new AuthenticationException("登录失败,服务异常", e);
            }
            if (user != null) {
                // A stopped user is only flagged as locked, and for that user the username-to-card
                // comparison is skipped.
                if(user.getStatus() == UserStatus.stopStatus.getValue()){
                    status = true;
                }else if(!user.getUsername().equals(token.getUsername())){
                    throw new AuthenticationException("用户名与安全卡不匹配");
                }
            } else {
                throw new UnknownAccountException();
            }
        }
		AuthenticationInfo info = new AuthenticationInfo();
        info.setUsername(user.getUsername());
        // Every returned info carries this same constant as its password.
        info.setPassword("3d984b4b52ae358ebc72e6de38f382f482f9cf21");
        info.setLocked(status);
		return info;
	}

}
