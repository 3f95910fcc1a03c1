/*
 * A Shiro username-password token subtype that adds no fields or behaviour of its own.
 */
package com.ralvalor.pmc.security.provider;

import org.apache.shiro.authc.UsernamePasswordToken;

public class UsernameCardToken extends UsernamePasswordToken {
}
