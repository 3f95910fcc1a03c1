/*
 * Registers a Spring-managed authentication provider for the platform whose only method ignores
 * the token it is given.
 */
package com.ralvalor.pmc.security.provider;

import com.ralvalor.platform.security.provider.AuthenticationProvider;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.springframework.stereotype.Component;

@Component
public class PmcAuthenticationProvider implements AuthenticationProvider {
    @Override
    public AuthenticationInfo doAuthenticate(AuthenticationToken token) throws AuthenticationException {
        // Yields null for every token, without inspecting it or throwing.
        return null;
    }
}
