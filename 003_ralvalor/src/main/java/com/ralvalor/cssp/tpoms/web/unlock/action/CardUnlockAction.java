/*
 * Controller that maps the unlock/index request to the unlock/index view; it adds no model data
 * and holds no services.
 */
package com.ralvalor.cssp.tpoms.web.unlock.action;

import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 安全卡解锁
 *
 */
@Controller
public class CardUnlockAction extends BaseAction {

    @RequestMapping("unlock/index")
    public String index() {
        return "unlock/index";
    }

}
