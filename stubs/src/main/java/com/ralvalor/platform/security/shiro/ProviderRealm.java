// Stand-in for the maker's security library: the Shiro realm over the application's
// AuthenticationProvider; the token's password is compared as its PasswordUtils digest.
package com.ralvalor.platform.security.shiro;

import com.ralvalor.platform.security.provider.AuthenticationProvider;
import com.ralvalor.platform.security.utils.PasswordUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class ProviderRealm extends AuthorizingRealm {
    private AuthenticationProvider authenticationProvider;

    public ProviderRealm() {
        setCredentialsMatcher((token, info) -> {
            char[] password = ((UsernamePasswordToken) token).getPassword();
            String digest = PasswordUtils.encodePasswordSHA1(password == null ? "" : new String(password));
            return digest.equalsIgnoreCase(String.valueOf(info.getCredentials()));
        });
    }

    public void setAuthenticationProvider(AuthenticationProvider authenticationProvider) {
        this.authenticationProvider = authenticationProvider;
    }

    @Override
    public boolean supports(AuthenticationToken token) {
        return token instanceof UsernamePasswordToken;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        AuthenticationProvider.AuthenticationInfo info = authenticationProvider.doAuthenticate(token);
        if (info == null) {
            throw new UnknownAccountException("unknown account");
        }
        if (info.isLocked()) {
            throw new LockedAccountException("account is locked");
        }
        if (info.getPassword() == null) {
            throw new IncorrectCredentialsException("no password");
        }
        return new SimpleAuthenticationInfo(info.getUsername(), info.getPassword(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        return new SimpleAuthorizationInfo();
    }
}
