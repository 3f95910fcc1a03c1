/*
 * Spring MVC controller for the customer records themselves. It lists customers and a customer's
 * projects for DataTables grids, serves the add and edit forms, checks for duplicate names and
 * saves customers with an operation log. It also renders the checkbox list of service types.
 * Dictionary data comes from DicInitCache under the keys "role", "model", "importAssetType" and
 * "service". Customers are reached through ICustomerService and projects through IProjectService,
 * both resolved through DefaultServiceRefer.
 */
package com.ralvalor.cssp.ams.web.customer.action;

import com.ralvalor.cssp.ams.core.util.DicBean;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.cssp.ams.customer.service.ICustomerService;
import com.ralvalor.cssp.ams.customer.service.IProjectService;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.cssp.ams.web.util.EncoderUtil;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CustomerMessageAction extends BaseAction {

	private ICustomerService customerService = DefaultServiceRefer
			.getServiceRefer(ICustomerService.class);

	private IProjectService projectService = DefaultServiceRefer
			.getServiceRefer(IProjectService.class);

	@RequestMapping("/customer/message/index.do")
	public String toIndex(ModelMap modelMap){
		// On the index page the dictionaries are serialized to JSON strings for page script, while
		// the edit and add forms get the raw maps.
		modelMap.addAttribute("roles", toJsonStr(DicInitCache.getDics("role")));
		modelMap.addAttribute("models", toJsonStr(DicInitCache.getDics("model")));
		modelMap.addAttribute("assetTypeStr", toJsonStr(DicInitCache.getDics("importAssetType")));
		return "customer/message/index";
	}

	@RequestMapping("/customer/message/ajaxList.do")
	@ResponseBody
	public Object ajaxList(Customer customer){
		DataTablesParameters dataTablesParameters = DataTablesParameters.newInstance();
		String[] orderCol = {"","","","regTime",""};
		LitePaging<Customer> litePaging = this.customerService
				.queryCustomers(customer, dataTablesParameters.getPage(), dataTablesParameters.getLength(), dataTablesParameters.getOrderColName(orderCol), dataTablesParameters.getOrderDir());
		return dataTablesParameters.getDataTablesReply(litePaging);
	}

	@RequestMapping("/customer/message/toEditCustomer.do")
	public String toEditCustomer(Long customerId,ModelMap modelMap){
		Customer customer = this.customerService.getCustomerById(customerId);
		modelMap.addAttribute("models", DicInitCache.getDics("model"));
		modelMap.addAttribute("roles", DicInitCache.getDics("role"));
		Map<String, String> userServiceMap = DicInitCache.getDics("service");
		modelMap.addAttribute("customer",customer);
		StringBuilder userServicesCN = new StringBuilder();
		String userServices = customer.getUserService();
		// Counts the services matched so far, so that only the first name is written without a
		// leading '#' separator.
		int i = 0;
		if(StringUtils.isNotBlank(userServices)){
			for (String key : userServiceMap.keySet()) {
				String value = userServiceMap.get(key);
				// contains is a substring test, so a key matches wherever its text appears in the
				// stored string. For example, with stored "a,b" and dictionary {a:X, b:Y}, the
				// result is "X#Y" or "Y#X", depending on the map's key order.
				if (userServices.contains(key)) {
					if (i == 0) {
						userServicesCN.append(value);
					} else {
						userServicesCN.append("#" + value);
					}
					i++;
				}
			}
		}
		modelMap.addAttribute("userServicesCN", userServicesCN.toString());
		return "customer/message/edit";
	}




	@RequestMapping("/customer/message/toAddCustomer.do")
	public String toAddCustomer(ModelMap modelMap){
		modelMap.addAttribute("roles", DicInitCache.getDics("role"));
		modelMap.addAttribute("models", DicInitCache.getDics("model"));
		return "customer/message/add";
	}

	@RequestMapping("/customer/message/checkName.do")
	@ResponseBody
	public Object checkName(String name,Long customerId){
		try {
			// The customer id goes along with the name, so the same check serves both the add and
			// the edit form.
			if(this.customerService.isNameExsit(customerId, name)){
				return EncoderUtil.encode("客户已存在");
			}
			return "success";
		} catch (Exception e) {
			logger.error("服务异常", e);
			return EncoderUtil.encode(Constants.SERVICE_BREAKE);
		}
	}

	@RequestMapping("/customer/message/saveCustomer.do")
	public void saveCustomer(HttpServletResponse response,Customer customer){
		Map<String, Object> map = new HashMap<String, Object>();
		TUser platUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		try {
			LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.customerManagerLog.value);
			extData.put("logType", 8);
			extData.put("client",customer.getName());
			// A null id marks a new customer, the only case that stamps regTime; an edit keeps
			// whatever regTime the form submitted.
			if(null == customer.getId()){
				customer.setRegTime(System.currentTimeMillis());
				this.customerService.saveCustomer(customer);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}添加客户{}成功",
						platUser.getUserName(), customer.getName());
			}else{
				this.customerService.saveCustomer(customer);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}修改客户{}成功",
						platUser.getUserName(), customer.getName());
			}

			// Set only after both the save and the log call succeed; any exception sends back the
			// failure text instead.
			map.put("message", "success");
		} catch (Exception e) {
			logger.info("管理员{}保存客户{}失败", new Object[]{platUser.getName(),customer.getName(),e});
			map.put("message", "执行失败");
		}
		renderJson(response, toJsonStr(map));
	}

	@RequestMapping("/customer/message/setUserService.do")
	public String setUserService(Boolean checkFlag,Boolean showClear,ModelMap model){
		Map<String, String> dics = DicInitCache.getDics("service");
		List<DicBean> dicList = new ArrayList<DicBean>();
		DicBean dic = null;
		// Every service type becomes an unchecked DicBean, with the dictionary key as code and its
		// value as name.
		for(String key : dics.keySet()){
			dic = new DicBean();
			dic.setCode(key);
			dic.setName(dics.get(key));
			dicList.add(dic);
		}
		model.addAttribute("dicList", dicList);
		return "protected/dicListCheckbox";
	}

	/**
	 * @Title: getUserService
	 * @Description: 获取已有的服务类型
	 */
	@RequestMapping("/customer/message/getUserService.do")
	public String getUserService(Long customerId,Boolean checkFlag,Boolean showClear,ModelMap model){
		List<DicBean> dicList = new ArrayList<DicBean>();
		Map<String, String> userServiceMap = DicInitCache.getDics("service");
		// Uses the same checkbox view as setUserService. Here each service whose key occurs as a
		// substring of the customer's stored services is marked checked, and a blank stored value
		// leaves every box unchecked.
		Customer customer = this.customerService.getCustomerById(customerId);
		String userServices = customer.getUserService();
		DicBean dic = null;
		for (String key : userServiceMap.keySet()) {
			dic = new DicBean();
			dic.setCode(key);
			String value = userServiceMap.get(key);
			dic.setName(value);
			if(StringUtils.isNotBlank(userServices)){
				if(userServices.contains(key)){
					dic.setChecked(true);
				}
			}
			dicList.add(dic);
		}
		model.addAttribute("dicList", dicList);
		return "protected/dicListCheckbox";
	}

	@RequestMapping("/customer/message/projectList.do")
	public String projectList(ModelMap modelMap){
		return "customer/message/project";
	}

	@RequestMapping("/customer/message/ajaxProjectList.do")
	@ResponseBody
	public Object ajaxProjectList(Long id){
		DataTablesParameters dataTablesParameters = DataTablesParameters.newInstance();
		// No column is named in this sort table.
		String[] orderCol = {"","","","",""};
		// An otherwise empty Project carrying only the customer id is the query filter, so the
		// grid lists that customer's projects.
		Project project =new Project();
		project.setCustomerId(id);
		LitePaging<Project> litePaging = this.projectService
				.queryProjects(project,dataTablesParameters.getPage(), dataTablesParameters.getLength(), dataTablesParameters.getOrderColName(orderCol), dataTablesParameters.getOrderDir());
		return dataTablesParameters.getDataTablesReply(litePaging);
	}
}
