/*
 * Tells the security layer that the portal defines no menus, and lists the paths reachable without
 * a login, including everything under /sdk/info/.
 */
package com.ralvalor.cssp.open.web.security.provider;

import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.provider.MenuProvider;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** The portal has no menus; these links are open without login. */
public class PortalMenuProvider implements MenuProvider {

	@Override
	public Collection<Menu> provideAllMenus() {
		return Collections.emptyList();
	}

	@Override
	public Collection<String> provideAnonLink() {
		// The sign-up, activation and password-reset steps are listed because they run before any
		// session exists.
		return Arrays.asList("/index.do", "/login.do", "/register.do", "/checkEmailExist.do", "/activateAccount.do",
				"/resendActivateEmail.do", "/sendVerifyEmail.do", "/verifyResetCode.do", "/resetPassword.do", "/sdk/info/*");
	}
}
