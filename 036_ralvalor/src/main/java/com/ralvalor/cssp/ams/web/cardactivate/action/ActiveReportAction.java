package com.ralvalor.cssp.ams.web.cardactivate.action;

import com.ralvalor.cssp.ams.cardactivate.bean.ChipBeanCondition;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipQueryBean;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipsResultBean;
import com.ralvalor.cssp.ams.cardactivate.service.IActivateReportService;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.cssp.ams.customer.service.ICustomerService;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.util.DataConvertUtil;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.util.DateTimeUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ActiveReportAction extends BaseAction {
	
	private ICustomerService customerService = DefaultServiceRefer.getServiceRefer(ICustomerService.class);
	private IActivateReportService activateReportService = DefaultServiceRefer.getServiceRefer(IActivateReportService.class);
	
	/**
	 * 激活统计首页
	 * @param model
	 */
	@RequestMapping("active/report/index.do")
	public String index(ModelMap model){
		List<Customer> listCustomer = customerService.queryAllCustomer();
		model.put("listCustomer", listCustomer);
		return "active/report/index";
	}
	
	/**
	 * 图表方法
	 * @param type
	 * @param customerId
	 * @param projectId
	 * @param year
	 * @param map
	 */
	@RequestMapping("report/list")
	public void list(Integer type, Long customerId, Long projectId, 
			Integer year, Long orderId, HttpServletResponse response, ModelMap map) {
		// The service takes the chart type one higher than the request's type. An empty result
		// sends the JSON string "fail" instead of a map.
		Map<String, Object> qmap = activateReportService.queryChipsActivateStatistics(customerId, type + 1, year, projectId, orderId);
		if (qmap.size() > 0) {
			renderJson(response, toJsonStr(qmap));
		} else {
			renderJson(response, toJsonStr("fail"));
		}
	}

	/**
	 * 查客户
	 */
	@RequestMapping("active/report/getCustomers.do")
	public void getCustomers(HttpServletResponse response) {
		List<Customer> listCustomer = customerService.queryAllCustomer();

		List<Map<String, Object>> customerMapList = new ArrayList<Map<String, Object>>();
		// Only id and name of each customer are sent to the client.
		for (int i = 0; i < listCustomer.size(); i++) {
			Map<String,Object> customerMap  = new HashMap<String,Object>();
			customerMap.put("id", listCustomer.get(i).getId());
			customerMap.put("name", listCustomer.get(i).getName());
			customerMapList.add(customerMap);
		}
		renderJson(response, toJsonStr(customerMapList));
	}
	
	/**
	 * 根据芯片客户查项目
	 */
	@RequestMapping("active/report/getCustomerProjects.do")
	public void getCustomerProjects(ModelMap model, String customerId, 
			HttpServletResponse response) {
		
		//为空时,查询全部
		Long customerIdLong = null;
		// A blank id becomes null so every customer's projects are listed. A non-numeric id throws
		// NumberFormatException.
		if(StringUtils.isBlank(customerId)){
			customerIdLong = null;
		}else{
			customerIdLong = Long.valueOf(customerId);
		}
		List<Map<String, Object>> projectMapList = new ArrayList<Map<String, Object>>();
		List<Project> listProject = customerService.queryCustomerProjects(customerIdLong);
		for (int i = 0; i < listProject.size(); i++) {
			Map<String,Object> projectMap  = new HashMap<String,Object>();
			projectMap.put("id", listProject.get(i).getId());
			projectMap.put("name", listProject.get(i).getProjectName());
			projectMapList.add(projectMap);
		}
		renderJson(response, toJsonStr(projectMapList));
	}

	/**
	 * 根据项目查订单
	 */
	@RequestMapping("active/report/getProjectOrders.do")
	public void getprojectOrders(ModelMap model, String projectId,
			HttpServletResponse response) {
		//为空时,查询全部
		Long projectIdLong = null;
		if(StringUtils.isBlank(projectId)){
			projectIdLong = null;
		}else{
			projectIdLong = Long.valueOf(projectId);
		}
		List<Map<String, Object>> orderMapList = customerService.queryProjectOrders(projectIdLong);
		renderJson(response, toJsonStr(orderMapList));
	}
	
	/**
	 * 明细页
	 * @return
	 */
	@RequestMapping("report/detail.do")
	public String detail(Integer activateType, ModelMap model){
		// Any value but 1, null included, shows the page in mode 2.
		if(null!=activateType&& activateType==1){
			model.addAttribute("activateType", 1);
		}else{
			model.addAttribute("activateType", 2);
		}
		return "active/report/detail";
	}
	
	
	/**
	 * 明细详情列表
	 * @param chipquerybean
	 * @param category
	 * @param year
	 * @param type
	 * @param activateType 1已激活芯片、2激活异常芯片、3未激活芯片
	 * @return
	 */
	@RequestMapping("report/show.do")
	@ResponseBody
	public Object list(ChipQueryBean chipquerybean, String category, Integer year, Integer type, Integer activateType){
		//封装查询的过滤条件
		//1.封装激活状态
		Set<ChipBeanCondition.ENUM_CHIP_STATUS> statusList = new HashSet<ChipBeanCondition.ENUM_CHIP_STATUS>();
		// Only 1, 2 and 3 are accepted; any other value is logged and the request fails.
		if(activateType == 1){
			statusList.add(ChipBeanCondition.ENUM_CHIP_STATUS.activate);
		} else if(activateType == 2){
			statusList.add(ChipBeanCondition.ENUM_CHIP_STATUS.activateParam);
		} else if(activateType == 3){
			statusList.add(ChipBeanCondition.ENUM_CHIP_STATUS.unActivate);
		} else {
			logger.error("激活状态参数错误");
			throw new RuntimeException("激活状态参数错误");
		}
		chipquerybean.setActivateStatus(statusList);
		
		//2.封装查询条件：
		if (type == 0) {//客户统计
			chipquerybean.setCustomerName(category);
		} else if (type == 3) {//月统计
			// getMouth yields "startDate:dayCount". The end is the last millisecond of that span,
			// e.g. 31 days gives start + 2,678,400,000 - 1 ms. That is past int range, so the
			// 1000L must keep the final multiply in long.
			String str[] = DataConvertUtil.getMouth(year, category).split(":");
			long startTime = DateTimeUtil.getStartTime(str[0]);
			chipquerybean.setStartTime(startTime);
			chipquerybean.setEndTime(startTime + Integer.parseInt(str[1]) * 24 * 60 * 60 * 1000L - 1L);
			
		} else if (type == 4) {//季度统计
			// Quarter bounds come as "startDate:endDate" and are each converted directly.
			String str1[] = DataConvertUtil.getQuarter(year, category).split(":");
			chipquerybean.setStartTime(DateTimeUtil.getStartTime(str1[0]));
			chipquerybean.setEndTime(DateTimeUtil.getEndTime(str1[1]));
		} else if(type == 5){//按照年统计
			// Here category holds the year itself, and the second part is the year's day count,
			// handled as in the month case.
			String str2[] = DataConvertUtil.getYear(Integer.parseInt(category)).split(":");
			long startTime = DateTimeUtil.getStartTime(str2[0]);
			chipquerybean.setStartTime(DateTimeUtil.getStartTime(str2[0]));
			chipquerybean.setEndTime(startTime + Integer.parseInt(str2[1]) * 24 * 60 * 60 * 1000L - 1L);
		} else if(type == 1){//项目统计
			chipquerybean.setProjectName(category);
		}else if(type == 2){//订单统计
			chipquerybean.setOrderName(category);
		}
		// A type outside 0–5 adds no name or time filter, leaving only the activation status. The
		// row offset is (page - 1) * length, so page 1 starts at row 0.
		DataTablesParameters tables = DataTablesParameters.newInstance();
		
		// 得到分页查询参数
		int index = (tables.getPage() - 1)*tables.getLength();
		
		// 查询
		ChipsResultBean queryChips = activateReportService.statisticChipsInfo(chipquerybean, index, tables.getLength());
		List<ChipBeanCondition> chipList = queryChips.getChipList();
		LitePaging<ChipBeanCondition> bean = new LitePaging<>();
		bean.setDataList(chipList);
		// The total is passed through its string form into an int, so a count beyond int range
		// throws.
		bean.setTotalCount(Integer.parseInt(queryChips.getTotalCount()+""));
		
		// 将查询后的结果返回json格式
		return tables.getDataTablesReply(bean);
	}
}
