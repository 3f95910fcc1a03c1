/*
 * Serves the report pages: yearly activation statistics as JSON, and a paged list of activated
 * chips for one report bucket. The detail endpoint turns a period type and category into a time
 * window or an order-name filter on the query bean. It then pages the remote chip query the same
 * way the card list does. All queries are scoped to the logged-in user's customer.
 */
package com.ralvalor.cssp.tpoms.web.report.action;

import com.ralvalor.cssp.oms.customer.bean.ChipBean;
import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.service.ITpOmsService;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.web.json.DataTablesParameters;
import com.ralvalor.cssp.tpoms.web.util.DataConvertUtil;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.util.DateTimeUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ReportStatisticAction extends BaseAction{
	
	/**
     * 第三部分芯片订购服务
     */
	private ITpOmsService tpomsService = DefaultServiceRefer.getServiceRefer(ITpOmsService.class);

	@RequestMapping("report/index")
	public String index(){
		return "report/index";
	}
	
	@RequestMapping("report/list")
    public void list(Integer type , Integer year, HttpServletResponse response, ModelMap map){
    	TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
        // The type is shifted by one before the service call, so 0 becomes 1. A null type throws
        // NullPointerException on unboxing.
        Map<String, Object> chipsStatistics = tpomsService.queryChipsActivateStatistics(currUser.getCustomId(), type+1, year);
        // An empty statistics map renders the JSON string "fail" instead of an object.
        if(chipsStatistics.size()>0){
        	renderJson(response, toJsonStr(chipsStatistics));
        } else {
        	renderJson(response, toJsonStr("fail"));
        }
    }
	@RequestMapping("report/detail")
	public String detail(){
		return "report/detail";
	}
	
	/**
	 * 芯片详情列表
	 * @param chipquerybean
	 * @param category
	 * @param year
	 * @param type 0：表示月统计，1：表示季度统计，2：表示年统计，3：按订单名称
	 * @return
	 */
	@RequestMapping("report/show")
    @ResponseBody
    public Object list(ChipQueryBean chipquerybean ,String category, Integer year , Integer type){
		//获取当前用户
    	TUser currUser = (TUser)OperatorUtil.getOperator().getCurrUser();
    	// A null type throws NullPointerException here. Values outside 0 to 3 match no branch, and
    	// the query runs with no time, order or activation filter.
    	if(type == 0){
    		//-------月
    		String[] split = DataConvertUtil.getMouth(year, category).split(":");
    		// The month string is split into a start date and a day count, and the end is start
    		// plus days times 86,400,000 ms. For example, 30 days gives 2,592,000,000 ms.
    		long startTime = DateTimeUtil.getStartTime(split[0]);
    		chipquerybean.setStartTime(startTime);
    		chipquerybean.setEndTime(startTime+Integer.parseInt(split[1])*24*60*60*1000L);
    		chipquerybean.setActivateStatus(1);
    	} else if (type == 1) {
    		//-------季度
    		String[] quarter = DataConvertUtil.getQuarter(year, category).split(":");
    		// Quarters take an explicit end date from getEndTime instead of a day count.
    		chipquerybean.setStartTime(DateTimeUtil.getStartTime(quarter[0]));
    		chipquerybean.setEndTime(DateTimeUtil.getEndTime(quarter[1]));
    		chipquerybean.setActivateStatus(1);
    		//-------年
    	} else if (type == 2){
    		// For yearly buckets the year comes from category and the year argument is not used.
    		// The end again adds the day count from the split string.
    		String[] split = DataConvertUtil.getYear(Integer.parseInt(category)).split(":");
    		long startTime = DateTimeUtil.getStartTime(split[0]);
    		chipquerybean.setStartTime(DateTimeUtil.getStartTime(split[0]));
    		chipquerybean.setEndTime(startTime+Integer.parseInt(split[1])*24*60*60*1000L);
    		chipquerybean.setActivateStatus(1);
    	} else if(type == 3){
    		// Order-name buckets filter by name only, with no time window.
    		chipquerybean.setOrderName(category);
    		chipquerybean.setActivateStatus(1);
    	}
    	DataTablesParameters tables = DataTablesParameters.newInstance();
    	// 分页偏移量
    	int index = (tables.getPage()-1) * tables.getLength();
    	//TODO:芯片的排序还没开发
        ChipsResultBean queryChips = tpomsService.queryChips(currUser.getCustomId(), chipquerybean, index, tables.getLength());
        List<ChipBean> chipList = queryChips.getChipList();
        LitePaging<ChipBean> bean = new LitePaging<ChipBean>();
        bean.setDataList(chipList);
        bean.setTotalCount(Integer.parseInt(queryChips.getTotalCount()+""));
        return tables.getDataTablesReply(bean);
    }

}
