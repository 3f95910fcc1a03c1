/*
 * Serves the project list page, an order detail page, and the DataTables-style JSON behind both.
 * Each list endpoint builds a DataTablesParameters object and passes its page, length, sort column
 * and direction, along with the bound Project filter, to the project service. It then wraps the
 * returned LitePaging as the reply. The index page also receives the activeType dictionary entries
 * as a JSON string.
 */
package com.ralvalor.cssp.ams.web.customer.action;

import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.cssp.ams.customer.service.IProjectService;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.web.action.BaseAction;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/** 
 * 项目管理Action
 */
@Controller
public class ProjectAction extends BaseAction {
	
	/**
	 * Obtained once per controller instance through DefaultServiceRefer when the field is
	 * initialized, and shared by every handler.
	 */
	private IProjectService projectService = DefaultServiceRefer.getServiceRefer(IProjectService.class);
	
    /**
     * 查询项目管理列表
     * @param model
     * @return
     */
    @RequestMapping("/customer/project/index.do")
	public String toIndex(ModelMap model){
		model.addAttribute("activeTypeStr",toJsonStr(DicInitCache.getDics("activeType")));
		return "customer/project/index";
	}
    
    @RequestMapping("/customer/project/ajaxList.do")
	@ResponseBody
    public Object ajaxList(Project project) {
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Sort names are looked up by column position through getOrderColName; only position 6
        // names a field (regTime), and every other entry is an empty string.
        String[] orderColumns = {"", "", "", "", "", "", "regTime", ""};
        LitePaging<Project> pagination = projectService.queryProjects(project,
                tables.getPage(),
                tables.getLength(),
                tables.getOrderColName(orderColumns),
                tables.getOrderDir());
        return tables.getDataTablesReply(pagination);
    }
    
    /**
     * 订单明细
     * @param modelMap
     * @return
     */
    @RequestMapping("/customer/project/detail.do")
   	public String indexDetail(ModelMap modelMap){
   		return "customer/project/orderInfo";
   	}

    @RequestMapping("/customer/project/ajaxDataList.do")
    @ResponseBody
    public Object ajaxDataList(Project condition) {
        DataTablesParameters tables = DataTablesParameters.newInstance();
        // Uses the same positional scheme as the project list but is seven entries long, with only
        // position 6 (orderTime) naming a field.
        String[] orderColumns = {"", "", "", "", "", "", "orderTime"};
        // A Project serves as the filter here, yet the result is a page of Order rows.
        LitePaging<Order> pagination = projectService.queryOrderDetails(condition,
                tables.getPage(),
                tables.getLength(),
                tables.getOrderColName(orderColumns),
                tables.getOrderDir());
        return tables.getDataTablesReply(pagination);
    }
}
