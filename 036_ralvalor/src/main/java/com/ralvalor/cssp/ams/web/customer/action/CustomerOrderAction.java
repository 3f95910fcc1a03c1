/*
 * Spring MVC controller for customer orders. Index pages receive dictionary data as JSON strings,
 * and the ajax handlers return paged table data from the remote IOrderService. The three list
 * queries share one pattern: take paging and sort from a fresh DataTablesParameters, map the sort
 * column through a positional name array, run the query, and wrap the LitePaging result as a
 * DataTables reply. Orders are edited by name: editActivateInfo loads one into the form, and
 * saveOrderActiveInfo saves the submitted fields and answers with a plain-text status.
 */
package com.ralvalor.cssp.ams.web.customer.action;

import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.service.IOrderService;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.web.action.BaseAction;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CustomerOrderAction extends BaseAction{
	
	/**
	 * Resolved once per controller instance and used by every handler.
	 */
	private IOrderService orderService = DefaultServiceRefer.getServiceRefer(IOrderService.class);

	@RequestMapping("/customer/order/index.do")
	public String toIndex(ModelMap model){
	    // Each of the four dictionaries goes to the view only as a JSON string, with no raw object
	    // form.
	    model.addAttribute("assetTypeStr",toJsonStr(DicInitCache.getDics("assetType")));
        model.addAttribute("activeTypeStr",toJsonStr(DicInitCache.getDics("activeType")));
        model.addAttribute("assetActiveStr",toJsonStr(DicInitCache.getDics("assetActive")));
        model.addAttribute("orderOriginStr",toJsonStr(DicInitCache.getDics("orderOrigin")));
		return "customer/order/index";
	}
	
	@RequestMapping("/customer/order/ajaxList.do")
	@ResponseBody
	public Object ajaxList(Order params) {
		DataTablesParameters dataTablesParameters = DataTablesParameters.newInstance();
		// Twelve positions matching the order table; only activeType, activeLicense and orderTime
		// name a sort field.
		String[] columnNames = {"", "", "","","","activeType", "activeLicense","", "", "", "orderTime","" };
		LitePaging<Order> litePaging = orderService.queryOrders(params, dataTablesParameters.getPage(), dataTablesParameters.getLength(),
				dataTablesParameters.getOrderColName(columnNames), dataTablesParameters.getOrderDir());
		return dataTablesParameters.getDataTablesReply(litePaging);
	}
	
	@RequestMapping("/customer/order/detail.do")
	public String indexDetail(ModelMap modelMap){
	    // This handler and indexBakcardDetail differ only in the view they return; neither loads
	    // any order data.
	    modelMap.addAttribute("assetTypeStr",toJsonStr(DicInitCache.getDics("assetType")));
	    return "customer/order/importInfo";
	}

	@RequestMapping("/customer/order/bakcardDetail.do")
	public String indexBakcardDetail(ModelMap modelMap){
	    modelMap.addAttribute("assetTypeStr",toJsonStr(DicInitCache.getDics("assetType")));
	    return "customer/order/importBakcardInfo";
	}

	@RequestMapping("/customer/order/ajaxDataList.do")
	@ResponseBody
	public Object ajaxDataList(Order params){
		DataTablesParameters dataTablesParameters = DataTablesParameters.newInstance();
		// Seven positions; assetType, productionTime and time are the named sort fields.
		String[] columnNames = {"", "", "assetType","","","productionTime", "time"};
		LitePaging<Order> litePaging = orderService.queryAssetDetails(params, dataTablesParameters.getPage(),
				dataTablesParameters.getLength(), dataTablesParameters.getOrderColName(columnNames),
				dataTablesParameters.getOrderDir());
		return dataTablesParameters.getDataTablesReply(litePaging);
	}

	@RequestMapping("/customer/order/ajaxBakcardDataList.do")
	@ResponseBody
	public Object ajaxBakcardDataList(Order params){
		DataTablesParameters dataTablesParameters = DataTablesParameters.newInstance();
		// Same column layout as ajaxDataList, but rows come from queryBakcardDetails.
		String[] columnNames = {"", "", "assetType","","","productionTime", "time"};
		LitePaging<Order> litePaging = orderService.queryBakcardDetails(params, dataTablesParameters.getPage(),
				dataTablesParameters.getLength(), dataTablesParameters.getOrderColName(columnNames),
				dataTablesParameters.getOrderDir());
		return dataTablesParameters.getDataTablesReply(litePaging);
	}
	
	@RequestMapping("/customer/order/editActivateInfo.do")
    public String editActivateInfo(String orderName,ModelMap modelMap){
        // The order is found by its name, not by an id; a null result would throw
        // NullPointerException on the next line.
        Order order=orderService.getOrderInfoByName(orderName);
        // The active type is also passed as its own attribute, next to the full order object.
        modelMap.addAttribute("activeOrderType",order.getActiveType());
        modelMap.addAttribute("order",order);
        return "customer/order/edit";
    }

    @RequestMapping("/customer/order/saveActivateInfo.do")
    public void saveOrderActiveInfo(Order order,HttpServletResponse response){
        String msg = "success";
        try {
            orderService.saveOrderActiveInfo(order);
        } catch (IllegalArgumentException e) {
            msg = e.getMessage();
            logger.error("订单激活信息保存时参数异常", e);
        } catch (Exception e) {
            msg = "保存订单激活信息失败";
            logger.error("保存订单激活信息失败，异常信息为", e);
        }
        renderText(response, msg);
    }
	
}
