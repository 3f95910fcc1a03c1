/*
 * Spring controller that answers card/index with the view of the same name and puts no data in the
 * model.
 */
package com.ralvalor.cssp.tpoms.web.card.action;

import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 卡管理
 *
 */
@Controller
public class CardManagementAction extends BaseAction{

	@RequestMapping("card/index")
	public String index(){
		return "card/index";
	}
	
}
