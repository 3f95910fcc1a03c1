/*
 * Serves the home, password-change and 404 views, and checks whether a requested link is allowed
 * by the current operator's top-level menus. The check scans the menu "link" properties for one
 * contained in the requested link. It answers with plain text: "success", or a denial message.
 */
package com.ralvalor.cssp.tpoms.web.security.action;

import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.Collection;
import java.util.Iterator;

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

    @RequestMapping(value = { "/index" })
    public String index(HttpServletRequest request) {
        return "index";
    }

    @RequestMapping(value = { "system/safeChangePin" })
    public String safeChangePin(HttpServletRequest request) {
        return "modify-pwd";
    }

    @RequestMapping(value = { "/checkMenu" })
    public void checkMenu(String link, HttpServletResponse response) {
    	String message = "success";
        boolean flag = false;
        // A blank link leaves flag false, so it is always denied.
        if (StringUtils.isNotBlank(link)) {
            Collection<Menu> topMenus = OperatorUtil.getOperator().getTopMenus();
            if (CollectionUtils.isNotEmpty(topMenus)) {
                Iterator<Menu> iter = topMenus.iterator();
                while (iter.hasNext()) {
                    Menu menu = iter.next();
                    String mLink = (String) menu.getProperties().get("link");
                    // The match is by substring: a requested "system/log/index" passes for a menu
                    // link "system/log". Empty menu links are skipped, since an empty string is
                    // contained in every link.
                    if (StringUtils.isNoneEmpty(mLink) && link.contains(mLink)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        if (!flag) {
        	message = "抱歉！你没有权限访问!";
        }
        renderText(response, message);
    }

    @RequestMapping(value = { "/404" }, method = { RequestMethod.GET })
    public String pageNotFound(Boolean sessionTimeoutFlag, ModelMap model) {
        return "404";
    }

}
