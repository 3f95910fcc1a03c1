/*
 * Spring MVC controller with four mapped handlers. The index, PIN-change and 404 handlers only
 * return view names. checkMenu instead writes a text reply saying whether the given link matches
 * one of the current operator's top menus.
 */
package com.ralvalor.cssp.tpoms.web.security.action;

import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class IndexAction extends BaseAction {

	@RequestMapping("/index")
	public String index(HttpServletRequest request) {
		return "index";
	}

	/**
	 * 修改PIN页面
	 */
	@RequestMapping("/safeChangePin")
	public String safeChangePin(HttpServletRequest request) {
		return "modify-pwd";
	}

	/**
	 * 检测当前用户有无访问权限
	 * @param link 访问路径
	 */
	@RequestMapping("/checkMenu")
	public void checkMenu(String link, HttpServletResponse response) {
		String message = "success";

		boolean flag = false;
		// A blank link, no top menus or no matching menu all leave flag false, so the reply
		// becomes the denial text instead of "success".
		if (StringUtils.isNotBlank(link)) {
			Collection<Menu> topMenus = OperatorUtil.getOperator().getTopMenus();
			if (CollectionUtils.isNotEmpty(topMenus)) {
				for (Menu menu : topMenus) {
					String mLink = (String) menu.getProperties().get("link");
					// The match is a substring test. For example, link "/sys/user/list.do" passes
					// when a top menu's link is "/sys/user", so any link that contains a menu link
					// is allowed.
					if (link.contains(mLink)) {
						flag = true;
						break;
					}
				}
			}
		}
		if (!flag) {
			message = "抱歉！你没有权限访问!";
		}
		super.renderText(response, message);
	}

	/**
	 * 404页面
	 */
	@RequestMapping(value = "/404", method = RequestMethod.GET)
	public String pageNotFound(Boolean sessionTimeoutFlag, ModelMap model) {
		return "404";
	}
}
