/*
 * Handles the admin login, logout and menu requests, where the login is tied to a USB security
 * card. The GET login call checks that a card id is present and bound to a user name. It returns
 * that user name with the login URL and the card settings. The POST login call passes the user
 * name and card id to Shiro in a custom token, and on success stores the user as the current
 * operator with its card id and session id. Logout and the menu call later read that stored
 * operator user.
 */
package com.ralvalor.cssp.open.web.security.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.IFunctionService;
import com.ralvalor.cssp.open.system.service.IUserService;
import com.ralvalor.cssp.open.web.security.provider.UsernamePasswordCardidToken;
import com.ralvalor.cssp.open.web.util.Card;
import com.ralvalor.cssp.open.web.util.CertUtil;
import com.ralvalor.cssp.open.web.util.Constants;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Menu;
import com.ralvalor.platform.security.bean.Operator;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class LoginAction extends BaseAction {

	/**
	 * Both service references are obtained once, when the controller is built, and are reused by
	 * every handler below.
	 */
	private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);
	private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);

	/**
	 * 跳转到登录页面之前处理
	 *
	 * @return 登录所需信息
	 */
	@RequestMapping(value = "/login.do", method = RequestMethod.GET,
			produces = {"application/json;charset=UTF-8"})
	@ResponseBody
	public Object login(HttpServletRequest request, HttpServletResponse response, String cardId) {
		Map<String, Object> message = new HashMap<String, Object>();
		Map<String, Object> info = new HashMap<String, Object>();
		ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
		StringBuilder url = new StringBuilder("https://");
		url.append(request.getServerName()).append(":")
				.append(StringUtils.isBlank(Constants.HTTPS_PORT) ? "9443" : Constants.HTTPS_PORT)
				.append(request.getRequestURI());
		info.put("loginUrl", url.toString());

		//属性添加
		info.put("ALLOWEDCARDCERTAINERNOKEY", Constants.ALLOWED_CARD_CERTAINER_NO);
		info.put("cardDownloadURL", Constants.CARD_DOWNLOAD_URL);
		info.put("cardVersion", Constants.CARD_VERSION);
		//检测是否安装安全卡
		if (StringUtils.isBlank(cardId)) {
			message.put("errCode", 101);
			message.put("errDesc", "请插入USB Key");
			returnCodeUtil.setResult(false);
			message.put("info", info);
			returnCodeUtil.setMessage(message);
			return returnCodeUtil;
		}
		// 验证是否绑定
		String userName = null;
		// The card id is resolved to the user name bound to it; a blank result means the card is
		// not bound to any user and yields code 102.
		userName = userService.getUserNameById(cardId);
		if (StringUtils.isBlank(userName)) {
			returnCodeUtil.setResult(false);
			message.put("errCode", 102);
			message.put("errDesc", "请插入正确的USBKey");
			message.put("info", info);
			returnCodeUtil.setMessage(message);
			return returnCodeUtil;
		}
		// The success path never calls setResult, so the result flag keeps whatever default
		// ReturnCodeUtil gives it.
		info.put("userName", userName);
		info.put("url", url.toString());
		message.put("info", info);
		returnCodeUtil.setMessage(message);
		return returnCodeUtil;
	}


	/**
	 * 进行登录
	 *
	 * @param userName 用户名
	 * @param cert     证书
	 * @return 框架的响应信息
	 */
	@RequestMapping(value = "/login.do", method = RequestMethod.POST, produces = {"application/json;charset=UTF-8"})
	@ResponseBody
	public Object login(String userName, String cert, String cardId, HttpServletRequest request, HttpServletResponse response) {
		// A blank user name is rejected with code 101 before any authentication is tried.
		if (StringUtils.isBlank(userName)) {
			return new ReturnCodeUtil(101, "请插入USB key");
		}
		boolean isLogined = true;
		try {
			// The token carries the card id so the authentication step can check it against the
			// user. The catch clauses must keep the three specific exceptions ahead of
			// AuthenticationException, their parent, or the code will not compile. Each failure
			// returns at once with a code from 103 to 106.
			UsernamePasswordCardidToken token = new UsernamePasswordCardidToken(userName, "111111");
			token.setCardId(cardId);
			SecurityUtils.getSubject().login(token);
		} catch (LockedAccountException lae) {
			isLogined = false;
			return new ReturnCodeUtil(103, "用户被锁定");
		} catch (UnknownAccountException uae) {
			isLogined = false;
			return new ReturnCodeUtil(104, "用户名不存在");
		} catch (IncorrectCredentialsException ice) {
			isLogined = false;
			return new ReturnCodeUtil(105, "用户名或密码错误");
		} catch (AuthenticationException ae) {
			ae.printStackTrace();
			isLogined = false;
			return new ReturnCodeUtil(106, "用户认证失败，错误码");
		}
		if (isLogined) {
			// The user is loaded again after Shiro accepts the login, and a stopped account is
			// still refused here with code 107.
			TUser user = userService.getUserByUserName(userName);
			Integer status = user.getStatus();
			if (status == TAccountInfo.ENUM_USING_STATUS.stopStatus.value) {
				return new ReturnCodeUtil(107, "用户已被停用，错误码");
			}
			user.setCardId(cardId);
			// Logout and getFunctionMenu read this user back through OperatorUtil, so they rely on
			// this step having run.
			OperatorUtil.setOperator(new Operator(userName, null));
			OperatorUtil.getOperator().setCurrUser(user);
			logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value, LoggerExtData.create("logType", 1), "管理员{}登录成功", user.getUserName());
			logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "管理员{}登录系统成功", userName);

			//设置sessionId
			Serializable sessionId = SecurityUtils.getSubject().getSession().getId();
			user.setSessionId(sessionId);
			return new ReturnCodeUtil(user);
		} else {
			return new ReturnCodeUtil(108, "用户登录失败");
		}
	}


	/**
	 * 安全退出
	 */
	@RequestMapping(value = "/logout.do", method = RequestMethod.POST, produces = {"application/json;charset=UTF-8"})
	@ResponseBody
	public Object logout(HttpServletResponse response) {
		// Any exception is caught and turned into code 101 with a false result, including one
		// thrown while the current user is read. On success the message is a plain string, not the
		// map used for errors.
		ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
		Map<String, Object> message = new HashMap<String, Object>();
		try {
			TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
			logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value, LoggerExtData.create("logType", 2), "管理员{}退出成功", user.getUserName());
			SecurityUtils.getSubject().logout();
		} catch (Exception e) {
			logger.error("退出系统失败", e.getMessage());
			returnCodeUtil.setResult(false);
			message.put("errCode", 101);
			message.put("errDesc", "管理员退出失败");
			returnCodeUtil.setMessage(message);
			return returnCodeUtil;
		}
		returnCodeUtil.setMessage("管理员退出登录成功");
		return returnCodeUtil;
	}

	/**
	 * 从证书中获取卡号
	 *
	 * @param certB64 certB64
	 * @return 卡详细信息, 如果证书不存在直接返回null
	 */
	private Card getCert(String certB64) {
		// The method returns null when the certificate cannot be built, when no card is found,
		// when the card number is blank, or when any exception occurs; the exception is logged.
		try {
			X509Certificate certificate = CertUtil.getCertFromStr(certB64);
			if (null == certificate) {
				// 证书不存在
				return null;
			}
			Card card = CertUtil.getCard(certificate);
			if (null == card || StringUtils.isBlank(card.getCardNo())) {
				// 卡详细信息不存在
				return null;
			}
			return card;
		} catch (Exception e) {
			logger.error("检测登录卡号与证书内卡号是否一致时异常", e);
			return null;
		}
	}


	/**
	 * 获取当前用户所有菜单和权限信息
	 */
	@RequestMapping(value = "/getFunctionMenu.do", method = RequestMethod.GET,
			produces = {"application/json;charset=UTF-8"})
	@ResponseBody
	public ReturnCodeUtil getFunctionMenu() {
		// The current user is read outside the try, so a failure there is not turned into code
		// 202; only errors from the menu query are.
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		try {
			// 查询当前用户拥有的权限的菜单
			Map<String, Menu> menuMap = functionService.queryAllFunctions(user);
			return new ReturnCodeUtil(menuMap);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("用户" + user.getUserName() + "获取用户菜单权限出错");
			return new ReturnCodeUtil(202, "获取用户菜单权限出错");
		}
	}
}
