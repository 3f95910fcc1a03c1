/*
 * Serves the chip management page and its data feed. The list endpoint scopes a chip query to the
 * logged-in user's customer, turns DataTables paging into an offset, and calls the remote chip
 * service. It then wraps the returned page and total in a LitePaging for the DataTables reply.
 */
package com.ralvalor.cssp.tpoms.web.card.action;

import com.ralvalor.cssp.oms.customer.bean.ChipBean;
import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.service.ITpOmsService;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.web.json.DataTablesParameters;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CardManagementAction extends BaseAction{
	
	
	/**
     * 第三部分芯片订购服务
     */
	private ITpOmsService tpomsService = DefaultServiceRefer.getServiceRefer(ITpOmsService.class);

	@RequestMapping("card/index")
	public String index(){
		return "card/index";
	}
	
	@RequestMapping("card/list")
    @ResponseBody
    public Object list(ChipQueryBean chipquerybean , ModelMap model){
		// The chip code the client sent is also copied into the account filter, so both criteria
		// carry the same value.
		chipquerybean.setAccount(chipquerybean.getChipCode());
    	TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
    	// The offset assumes page numbers start at 1: page 3 with length 10 gives offset 20, and
    	// page 1 gives 0.
    	DataTablesParameters tables = DataTablesParameters.newInstance();
    	// 分页偏移量
    	int index = (tables.getPage()-1) * tables.getLength();
    	//TODO:芯片的排序还没开发
        ChipsResultBean queryChips = tpomsService.queryChips(currUser.getCustomId(), chipquerybean, index, tables.getLength());
        List<ChipBean> chipList = queryChips.getChipList();
        LitePaging<ChipBean> bean = new LitePaging<ChipBean>();
        bean.setDataList(chipList);
        // The total goes through string concatenation and Integer.parseInt. A null total becomes
        // "null" and throws NumberFormatException, as does a count beyond int range.
        bean.setTotalCount(Integer.parseInt(queryChips.getTotalCount()+""));
        return tables.getDataTablesReply(bean);
    }
}
