package com.ralvalor.cssp.oms.web.security.action;

import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/** Home page after login (menus of the operator). */
@Controller
public class IndexAction extends BaseAction {

	@RequestMapping("/index")
	public String index() {
		return "index";
	}
}
