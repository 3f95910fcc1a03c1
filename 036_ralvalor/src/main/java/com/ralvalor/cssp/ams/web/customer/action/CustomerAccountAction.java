/*
 * Spring MVC controller behind the admin pages for customer login accounts. It lists accounts for
 * a DataTables grid, serves the add and edit forms, checks whether an account exists, saves
 * accounts, pauses and restarts them, and binds or removes their security cards. All data access
 * goes through the single ICustomerService reference held in a field. Each write handler first
 * reads the current platform user from OperatorUtil, then calls the service, then writes an
 * operation log whose LoggerExtData names the customer, account or card. Any exception is caught
 * and reported to the browser as a message text or JSON flag.
 */
package com.ralvalor.cssp.ams.web.customer.action;

import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.CustomerUser;
import com.ralvalor.cssp.ams.customer.entity.CustomerUserCert;
import com.ralvalor.cssp.ams.customer.service.ICustomerService;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.web.json.DataTablesParameters;
import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.cssp.ams.web.util.EncoderUtil;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.security.utils.PasswordUtils;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CustomerAccountAction extends BaseAction {

	/**
	 * Resolved once per controller instance through DefaultServiceRefer and shared by every
	 * handler below.
	 */
	private ICustomerService customerService = DefaultServiceRefer
			.getServiceRefer(ICustomerService.class);

	@RequestMapping("/customer/account/index.do")
	public String index(){
		return "customer/account/index";
	}

	@RequestMapping("/customer/account/ajaxList.do")
	@ResponseBody
	public Object ajaxList(CustomerUser customerUser){
		DataTablesParameters dataTablesParameter = DataTablesParameters.newInstance();
		// Sort-column table handed to getOrderColName by column position; only the fifth position
		// names a column, "time".
		String[] orderCol = {"","","","","time",""};
		LitePaging<CustomerUser> litePaging = this.
				customerService.queryCustomerUsers(customerUser, dataTablesParameter.getPage(),
						dataTablesParameter.getLength(), dataTablesParameter.getOrderColName(orderCol),
						dataTablesParameter.getOrderDir());
		return dataTablesParameter.getDataTablesReply(litePaging);
	}

	@RequestMapping("/customer/account/toAddAccount.do")
	public String toAddAccount(ModelMap modelMap){
		List<Customer> customerList = this.customerService.getAllCustomer();
		Map<String,String> map = new HashMap<String,String>();
		// Builds an id-to-name map for the customer dropdown; ids are turned into strings, a
		// repeated id keeps the last name, and HashMap gives no display order.
		for(Customer customer : customerList){
			map.put(customer.getId().toString(),customer.getName());

		}
		modelMap.addAttribute("customers",map);
		return "customer/account/add";
	}

	@RequestMapping("/customer/account/checkAccount.do")
	@ResponseBody
	public Object checkAccount(Long customerUserId,String account){
		try {
			// Both the account's id and the account name go to the service, so the edit form can
			// run the same check as the add form.
			if(this.customerService.isAccountExist(customerUserId, account)){
				// Duplicate and service-failure messages go through EncoderUtil; plain "success"
				// does not.
				return EncoderUtil.encode("帐户已存在");
			}
			return "success";
		} catch (Exception e) {
			logger.error("服务异常", e);
			return EncoderUtil.encode(Constants.SERVICE_BREAKE);
		}
	}

	@RequestMapping("/customer/account/toEditAccount.do")
	public String toEditAccount(Long CustomerUserId,ModelMap modelMap){
		// Loads the account and the full customer list so the edit view can preselect the owner in
		// the same dropdown that toAddAccount fills.
		CustomerUser customerUser = this.customerService.getCustomerUserById(CustomerUserId);
		List<Customer> customerList = this.customerService.getAllCustomer();
		Map<String,String> map = new HashMap<String,String>();
		for(Customer customer : customerList){
			map.put(customer.getId().toString(),customer.getName());
		}
		modelMap.addAttribute("customers",map);
		modelMap.addAttribute("customerUser", customerUser);
		return "customer/account/edit";
	}

	@RequestMapping("/customer/account/saveAccount.do")
	public void saveCustomerUser(CustomerUser customerUser,HttpServletResponse response){
		Map<String, Object> map = new HashMap<String, Object>();
		// The operator is read outside the try, so the catch block can still name them in the
		// error log.
		TUser platUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		try {
			// The owning customer is read before saving so its name can go into the log; if this
			// lookup fails, nothing is saved and the reply is the failure message.
			Customer customer = this.customerService.getCustomerById(customerUser.getCustomerId());
			LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.customerManagerLog.value);
			// Type 9 tags account add, edit, pause and start entries; the card handlers use type
			// 6.
			extData.put("logType", 9);
			extData.put("client",customer.getName());
			extData.put("account",customerUser.getAccount());
			// A null id selects the add path, which fills in the active status, the creation time
			// and a fixed initial password hashed with SHA-1. On the edit path the submitted
			// fields are saved as they arrive.
			if(null == customerUser.getId()){
				customerUser.setAccountStatus(CustomerUser.ENUM_ACOUNT_STATUS.on.value);
				customerUser.setTime(System.currentTimeMillis());
				customerUser.setPassword(PasswordUtils.encodePasswordSHA1("111111"));
				this.customerService.saveCustomerUser(customerUser);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}为客户{}添加账户{}成功",
						platUser.getUserName(), customer.getName(), customerUser.getAccount());
			}else{
				this.customerService.saveCustomerUser(customerUser);
				logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}为客户{}修改账户{}成功",
						platUser.getUserName(), customer.getName(), customerUser.getAccount());
			}

			// Reached only when the save and the log call both return; the JSON reply is always a
			// single "message" key.
			map.put("message", "success");
		} catch (Exception e) {
			logger.error("管理员{}保存账户{}失败", platUser.getName(),customerUser.getAccount(),e);
			map.put("message", "执行失败");
		}

		renderJson(response, toJsonStr(map));
	}

	@RequestMapping("/customer/account/pauseAccount.do")
	public void pauseAccount(HttpServletResponse response,Long customerUserId){
		TUser platUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		String result = "";
		try{
			// The account and its customer are loaded before the status changes, so a bad id fails
			// here and the status is left as it was.
			CustomerUser customerUser = this.customerService.getCustomerUserById(customerUserId);
			Customer customer = this.customerService.getCustomerById(customerUser.getCustomerId());
			this.customerService.changeAccountStatus(customerUserId, CustomerUser.ENUM_ACOUNT_STATUS.stop.value);
			// Set before logging; an exception thrown while building the log still replaces it
			// with the error text.
			result = "success";

			LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.customerManagerLog.value);
			extData.put("logType", 9);
			extData.put("client",customer.getName());
			extData.put("account",customerUser.getAccount());
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}停用客户{}的账户{}成功",
					platUser.getUserName(), customer.getName(), customerUser.getAccount());
		}catch(Exception e){
			logger.info("管理员{}暂停账户出错", platUser.getName(),e);
			result = "暂停账户出错";
		}
		renderText(response, result);
	}

	@RequestMapping("/customer/account/startAccount.do")
	public void startAccount(HttpServletResponse response,Long customerUserId){

		// Mirrors pauseAccount, except that the status written is on instead of stop.
		TUser platUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		String result = "";
		try{
			CustomerUser customerUser = this.customerService.getCustomerUserById(customerUserId);
			Customer customer = this.customerService.getCustomerById(customerUser.getCustomerId());
			this.customerService.changeAccountStatus(customerUserId, CustomerUser.ENUM_ACOUNT_STATUS.on.value);
			result = "success";
			LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.customerManagerLog.value);
			extData.put("logType", 9);
			extData.put("client",customer.getName());
			extData.put("account",customerUser.getAccount());
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}启用客户{}的账户{}成功",
					platUser.getUserName(), customer.getName(), customerUser.getAccount());
		}catch(Exception e){
			logger.info("管理员{}启用账户出错", platUser.getName(), e);
			result = "启动账户出错";
		}
		renderText(response, result);
	}

	@RequestMapping("/customer/account/toBind.do")
	public String toBind(Long customerUserId,ModelMap modelMap){
		TUser platUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		modelMap.put("customerUserId", customerUserId);
		// The logged-in administrator's own card id goes to the bind page together with the target
		// account id.
		modelMap.put("loginUserCardId", platUser.getCardId());
		return "customer/account/bind";
	}

	@RequestMapping("/customer/account/ajaxCardList.do")
	@ResponseBody
	public Object ajaxCardList(Long customerUserId){
		DataTablesParameters dataTablesParameter = DataTablesParameters.newInstance();
		// Sort table for the card grid: the second position sorts by cardId, the third by note.
		String orderCol[] = {"","cardId","note"};
		LitePaging<CustomerUserCert> litePaging = this.
				customerService.queryAllCustomerUserCert(customerUserId,  dataTablesParameter.getPage(),
						dataTablesParameter.getLength(), dataTablesParameter.getOrderColName(orderCol), dataTablesParameter.getOrderDir());
		return dataTablesParameter.getDataTablesReply(litePaging);
	}

	@RequestMapping("/customer/account/getCardSn.do")
	public void getCardSn(String cert,HttpServletResponse response){

		String result = "";
		try{
			// info: [cardId, sn, already in use]
			Object[] info = this.customerService.queryCustomerUserCertByCardId(cert);
			// Unboxing a null or non-Boolean third element throws, and that lands in the catch as
			// a validation failure.
			boolean isdelete = (Boolean)info[2];
			if(!isdelete){
				// Builds the JSON by concatenation: flag success, then the serial number and card
				// id taken from positions 1 and 0.
				result = "{\"flag\":\"success\",\"sn\":\""+info[1]+"\",\"cardId\":\""+info[0]+"\"}";
			}else{
				result = "{\"flag\":\"error\", \"message\":\"安全卡已被使用\"}";
			}
		}catch(Exception e){
			result = "{\"flag\":\"error\", \"message\":\"安全卡校验失败\"}";
			logger.info("安全卡校验时异常，错误信息为", e);
		}

		renderJson(response, result);
	}

	@RequestMapping("/customer/account/saveCard.do")
	public void saveCard(CustomerUserCert customerUserCert,HttpServletResponse response){
		String result = "success";
		TUser platUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		try{
			// The certificate is saved before the owning account is read, because the account is
			// needed only for the log entry.
			this.customerService.saveCustomerUserCert(customerUserCert);
			CustomerUser customerUser = this.customerService.getCustomerUserById(customerUserCert.getCustomerUserId());

			LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.customerManagerLog.value);
			extData.put("logType", 6);
			extData.put("userType","客户账户");
			extData.put("user",customerUser.getAccount());
			extData.put("card",customerUserCert.getCardId());
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}为账户{}绑定安全卡{}成功",
					platUser.getUserName(), customerUser.getAccount(), customerUserCert.getCardId());
		}catch(IllegalArgumentException e){
			result = "卡绑定失败";
			logger.info("卡绑定时，参数异常", e);
		}catch(Exception e){
			result = "卡绑定失败";
			logger.info("卡绑定时操作时异常", e);
		}
		renderText(response, result);
	}

	@RequestMapping("/customer/account/deleteCard.do")
	public void deleteCard(String userCertId,String customerUserId,HttpServletResponse response){
		String result = "success";
		TUser platUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		try{
			// The certificate is read before it is deleted, so its card id and owning account are
			// still available for the log. A non-numeric id makes Long.valueOf throw
			// NumberFormatException, which is an IllegalArgumentException and so is handled by the
			// first catch.
			CustomerUserCert customerUserCert = this.customerService.queryUserCertById(Long.valueOf(userCertId));
			this.customerService.deleteUserCertById(userCertId);
			CustomerUser customerUser = this.customerService.getCustomerUserById(customerUserCert.getCustomerUserId());

			LoggerExtData extData = LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.customerManagerLog.value);
			extData.put("logType", 6);
			extData.put("userType","客户账户");
			extData.put("user",customerUser.getAccount());
			extData.put("card",customerUserCert.getCardId());
			logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value.intValue(), extData, "管理员{}为账户{}撤销安全卡{}成功",
					platUser.getUserName(), customerUser.getAccount(), customerUserCert.getCardId());
		}catch(IllegalArgumentException e){
			result = "撤销卡绑定失败";
			logger.info("撤销用户绑定卡时，参数异常", e);
		}catch(Exception e){
			result = "撤销卡绑定失败";
			logger.info("卡绑定时操作时异常", e);
		}
		renderText(response, result);
	}
}
