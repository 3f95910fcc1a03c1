/*
 * Spring MVC controller mapped under "/login", whose single handler answers that base path and
 * returns the view name "test".
 */
package com.ralvalor.pmc.web.login;

import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/** 注册
 * @ClassName: RegisterAction
 * @Description: 用户注册
 */
@Controller
@RequestMapping(value = "/login")
public class RegisterAction extends BaseAction {

	@RequestMapping("")
	public String index() {
		return "test";
	}

}
