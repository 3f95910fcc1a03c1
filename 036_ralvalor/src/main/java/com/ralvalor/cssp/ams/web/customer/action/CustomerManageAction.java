/*
 * Spring MVC controller whose only handler maps the customer message URL to its view name.
 */
package com.ralvalor.cssp.ams.web.customer.action;

import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class CustomerManageAction extends BaseAction {
    @RequestMapping("/customer/message/index.do")
    public String toIndex() {
        return "customer/message/index";
    }
}
