/*
 * Spring controller under /system/user/ that serves the user-management pages and the AJAX
 * endpoints for listing, adding, editing, pausing and starting users, and for binding and removing
 * their security cards. Each handler reads the logged-in operator from OperatorUtil. The edit,
 * card-binding, card-removal, pause and start handlers compare the target user's customId with the
 * operator's before calling IUserService. The mutating endpoints write plain text through
 * renderText: "success" or a message. Each successful change is logged as an operate log of the
 * system-manager model type.
 */
package com.ralvalor.cssp.tpoms.web.system.action;

import com.ralvalor.cssp.oms.core.cons.UserType;
import com.ralvalor.cssp.oms.customer.bean.OmsResultBean;
import com.ralvalor.cssp.oms.customer.service.ITpOmsUserService;
import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.system.entity.TRole;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.cssp.tpoms.system.service.IRoleService;
import com.ralvalor.cssp.tpoms.system.service.IUserService;
import com.ralvalor.cssp.tpoms.web.json.DataTablesParameters;
import com.ralvalor.cssp.tpoms.web.util.EncoderUtil;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 用户管理
 *
 */
@Controller
@RequestMapping(value = "/system/user/")
public class UserManagerAction extends BaseAction {
	/**
	 * The three service proxies are resolved once, when the controller is constructed, and every
	 * request this instance handles shares them.
	 */
	private IUserService userService = (IUserService) DefaultServiceRefer.getServiceRefer(IUserService.class);
	private IRoleService roleService = (IRoleService) DefaultServiceRefer.getServiceRefer(IRoleService.class);
	/**
	 * Only saveCard uses this service, and only for users of the system-user type.
	 */
	private ITpOmsUserService tpOmsUserService = (ITpOmsUserService) DefaultServiceRefer.getServiceRefer(ITpOmsUserService.class);

	/**
	 * 用户管理主页面
	 *
	 * @return
	 */
	@RequestMapping("index")
	public String index() {
		return "system/user/index";
	}

	/**
	 * 获取全部用户
	 *
	 * @param searchKey 关键字
	 */
	@RequestMapping("ajaxList")
	@ResponseBody
	public Object ajaxList(String searchKey) {
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		DataTablesParameters tables = DataTablesParameters.newInstance();
		// The current operator and the search key go to queryAllUsers. The page index and page
		// length come from DataTablesParameters, and the reply is built from the returned page.
		LitePaging<TUser> pagination = userService.queryAllUsers(currUser, searchKey, tables.getPage(), tables.getLength());
		return tables.getDataTablesReply(pagination);
	}

	/**
	 * 新增用户
	 *
	 * @return
	 */
	@RequestMapping("toAdd")
	public String toAdd(ModelMap modelMap) {
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		// The add form only offers the roles that belong to the operator's customId.
		List<TRole> roleList = roleService.queryAllRoles(currUser.getCustomId());
		modelMap.addAttribute("roles", roleList);
		return "system/user/add";
	}

	/**
	 * 用户名校验
	 *
	 * @param username
	 * @param userId
	 */
	@RequestMapping("checkUserName")
	@ResponseBody
	public Object checkUserName(String username, Long userId) {
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		// The name check is scoped to the operator's customId and also receives userId. A
		// duplicate returns the encoded message; otherwise the literal "success" is returned.
		return userService.isNameExist(username, userId, currUser.getCustomId()) ? EncoderUtil.encode("用户名重复") : "success";
    }

	/**
	 * 保存用户操作
	 *
	 * @param user
	 * @param roleId
	 */
	@RequestMapping("save")
	public void save(TUser user, Long[] roleId,HttpServletResponse response) {
		String message = "success";
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		// The customId bound from the request is always replaced with the operator's, so a saved
		// user lands in the operator's customId.
		user.setCustomId(currUser.getCustomId());
		userService.saveUser(user, roleId);
		// The log text depends on whether the bound user carried an id. A non-null id is logged as
		// a modification and a null id as an addition.
		if(null != user.getId()) {
            logger.info(SystemLog.LogType.operateLog.getValue(), LoggerExtData.create("modelType", SystemLog.LogModelType.systemManager.getValue()),"管理员{}修改{}用户成功", currUser.getUsername(), user.getUsername());
        } else {
            logger.info(SystemLog.LogType.operateLog.getValue(), LoggerExtData.create("modelType", SystemLog.LogModelType.systemManager.getValue()),"管理员{}添加{}用户成功", currUser.getUsername(), user.getUsername());
        }
		// This handler always renders "success". An exception from saveUser is not caught here.
		renderText(response, message);
	}

	/**
	 * 修改用户信息
	 *
	 * @param userId
	 * @return
	 */
	@RequestMapping("toEdit")
	public String toEdit(Long userId, ModelMap modelMap) {
		TUser user = userService.findById(userId);
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		// The ownership check only runs when findById found a user. A user from another customId
		// aborts with IllegalArgumentException before any roles are loaded.
		if (user != null && !Objects.equals(user.getCustomId(), currUser.getCustomId())) {
			throw new IllegalArgumentException("无权操作该用户");
		}
		List<TRole> roleList = roleService.queryListRolesOrCheck(user);
		modelMap.put("user", user);
		modelMap.addAttribute("roles", roleList);
		return "system/user/edit";
	}

	/**
	 * 进入绑定安全卡页面
	 *
	 * @return
	 */
	@RequestMapping("toBind")
	public String toBind(Long userId, ModelMap modelMap) {
		TUser currentUser = (TUser)OperatorUtil.getOperator().getCurrUser();
		modelMap.put("userId", userId);
		// The operator's own cardId is put in the model next to the target userId for the bind
		// page.
		modelMap.put("loginUserCardId", currentUser.getCardId());
		return "system/user/bind";
	}

	/**
	 * 获取绑定的安全卡列表(分页+查询)
	 *
	 * @param userId
	 * @return
	 */
	@RequestMapping("ajaxCardList.do")
	@ResponseBody
	public Object ajaxCardList(Long userId) {
		DataTablesParameters tables = DataTablesParameters.newInstance();
		// The certificate page is filtered by the requested userId. Paging values come from
		// DataTablesParameters, as in ajaxList.
		LitePaging<TUserCert> pagination = userService.queryAllUserCert(userId, tables.getPage(), tables.getLength());
		return tables.getDataTablesReply(pagination);
	}

	/**
	 * 删除一个用户安全卡绑定
	 *
	 * @param response
	 */
	@RequestMapping("deleteCard")
	public void deleteCard(Long userCertId, Long userId, HttpServletResponse response) {
		String message = "success";
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		try {
			// Ownership is derived through three lookups: certificate id, then owning userId, then
			// that user's customId. A missing certificate or user throws NullPointerException
			// here, which falls to the generic catch and returns "撤销卡绑定失败".
			if (!Objects.equals(userService.findById(userService.getUserCert(userCertId).getUserId()).getCustomId(), currUser.getCustomId())) {
				throw new IllegalArgumentException("无权操作该用户");
			}
			userService.deleteCard(userCertId);
			// The log records the userId taken from the request, not the certificate's owner.
			logger.info(SystemLog.LogType.operateLog.getValue(), LoggerExtData.create("modelType", SystemLog.LogModelType.systemManager.getValue()),"管理员{}为用户撤销安全卡，用户id为{}", currUser.getUsername(), userId);
		} catch (IllegalArgumentException e) {
			// The exception message goes back to the caller as is, for example "无权操作该用户".
			message = e.getMessage();
			logger.error("撤销用户绑定卡时，参数异常", e);
		} catch (Exception e) {
			message = "撤销卡绑定失败";
			logger.error("卡绑定时操作时异常", e);
		}
		renderText(response, message);
	}

	/**
	 * 保存绑定的安全卡
	 *
	 * @param userCert
	 * @param response
	 */
	@RequestMapping("saveCard")
	public void saveCard(TUserCert userCert, HttpServletResponse response) {
		String message = "success";

		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		try {
			TUser tUser = userService.findById(userCert.getUserId());
			if (!Objects.equals(tUser.getCustomId(), currUser.getCustomId())) {
				throw new IllegalArgumentException("无权操作该用户");
			}
			// For system-type users the card is bound in the OMS service first. A failed result
			// renders its message and returns at once, so saveUserCert is skipped and no local
			// binding is stored.
			if(tUser.getType() == UserType.systemUser.getValue()) {
				OmsResultBean omsResultBean = tpOmsUserService.bindUser(tUser.getCustomId(), userCert.getCardId(), userCert.getNote(), userCert.getSn());
				if(!omsResultBean.isSuccess()) {
					message = omsResultBean.getMsg();
					// This path renders the response itself, because the return skips the
					// renderText at the end of the method.
					renderText(response, message);
					return;
				}
			}
			// Other user types reach here directly; system users reach it only after a successful
			// OMS bind.
			userService.saveUserCert(userCert);
			logger.info(SystemLog.LogType.operateLog.getValue(), LoggerExtData.create("modelType", SystemLog.LogModelType.systemManager.getValue()),"管理员{}为用户绑定了安全卡，用户id为{}", currUser.getUsername(), userCert.getUserId());
		} catch (IllegalArgumentException e) {
			message = e.getMessage();
			logger.error("卡绑定时，参数异常", e);
		} catch (Exception e) {
			message = "卡绑定失败";
			logger.error("卡绑定时操作时异常", e);
		}
		renderText(response, message);
	}

	/**
	 * 获取安全卡序列号
	 *
	 * @param cert
	 * @param response
	 */
	@RequestMapping("getCardSn")
	public void getCardSn(String cert, HttpServletResponse response) {
		String result = "";
		try {
			// The returned array is read as: index 0 is the card id, index 1 the serial, index 2 a
			// Boolean in-use flag. A false flag yields success JSON carrying sn and cardId; a true
			// flag yields the "安全卡已被使用" error.
			Object[] certArray = userService.queryUserCertByCardId(cert);
			if(!(Boolean) certArray[2]) {
				result = "{\"flag\":\"success\",\"sn\":\"" + certArray[1]  + "\",\"cardId\":\"" + certArray[0] + "\"}";
			} else {
				result = "{\"flag\":\"error\", \"message\":\"安全卡已被使用\"}";
			}
		} catch (Exception e) {
			// Any failure, such as a lookup exception or an unexpected array, becomes a generic
			// verification-failure JSON.
			result = "{\"flag\":\"error\", \"message\":\"" + "安全卡校验失败" + "\"}";
			logger.error("安全卡校验时异常，错误信息为", e);
		}
		renderJson(response, result);
	}

	/**
	 * 暂停用户
	 *
	 * @param userId
	 * @param response
	 */
	@RequestMapping("pauseUser")
	public void pauseUser(Long userId, HttpServletResponse response) {
		String message = "success";
		// The lookup happens before the try block. A missing user fails on getCustomId inside the
		// try, so the response is "暂停用户失败".
		TUser user = userService.findById(userId);
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		try {
			if (!Objects.equals(user.getCustomId(), currUser.getCustomId())) {
				throw new IllegalArgumentException("无权操作该用户");
			}
			userService.pauseUser(userId);
			logger.info(SystemLog.LogType.operateLog.getValue(), LoggerExtData.create("modelType", SystemLog.LogModelType.systemManager.getValue()),"管理员{}暂停{}用户成功", currUser.getUsername(), user.getUsername());
		} catch (IllegalArgumentException e) {
			message = e.getMessage();
			logger.error("暂停用户时参数异常", e);
		} catch (Exception e) {
			message = "暂停用户失败";
			logger.error("暂停用户失败，异常信息为", e);
		}
		renderText(response, message);
	}

	/**
	 * 开启用户
	 *
	 * @param userId
	 * @param response
	 */
	@RequestMapping("startUser")
	public void startUser(Long userId, HttpServletResponse response) {
		String message = "success";
		// This handler mirrors pauseUser. A missing user ends in the generic catch, and the
		// response is "启用用户失败".
		TUser user = userService.findById(userId);
		TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
		try {
			if (!Objects.equals(user.getCustomId(), currUser.getCustomId())) {
				throw new IllegalArgumentException("无权操作该用户");
			}
			userService.startUser(userId);
			logger.info(SystemLog.LogType.operateLog.getValue(), LoggerExtData.create("modelType", SystemLog.LogModelType.systemManager.getValue()),"管理员{}启用{}用户成功", currUser.getUsername(), user.getUsername());
		} catch (IllegalArgumentException e) {
			message = e.getMessage();
			logger.error("启用用户时参数异常", e);
		} catch (Exception e) {
			message = "启用用户失败";
			logger.error("启用用户失败，异常信息为", e);
		}
		renderText(response, message);
	}

}
