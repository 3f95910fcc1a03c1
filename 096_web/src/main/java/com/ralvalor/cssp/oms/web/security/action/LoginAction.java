/*
 * Serves the login page and handles login and logout. The GET handler points the form at an HTTPS
 * address. The POST handler checks the input and the security card through CardUtil, then logs in
 * a Shiro subject with a token carrying the card id. On success it stores an Operator holding the
 * user and its function map. Logout reads that Operator back, so it expects an earlier successful
 * login.
 */
package com.ralvalor.cssp.oms.web.security.action;

import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.service.IFunctionService;
import com.ralvalor.cssp.oms.system.service.IUserService;
import com.ralvalor.cssp.oms.web.security.provider.UsernamePasswordCardidToken;
import com.ralvalor.cssp.oms.web.util.CardUtil;
import com.ralvalor.cssp.oms.web.util.WebConstants;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Operator;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class LoginAction extends BaseAction {

	/**
	 * Both services are looked up once per controller instance through the platform's RPC refer
	 * helper and shared by every request.
	 */
	private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);
	private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);

	/**
	 * 登录页面
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = { "/login" }, method = RequestMethod.GET)
	public String login(ModelMap model, HttpServletRequest request) {
		StringBuilder url = new StringBuilder("https://");
		url.append(request.getServerName());
		url.append(":").append(WebConstants.HTTPS_PORT);
		url.append(request.getRequestURI());
		model.addAttribute("loginUrl", url.toString());
		return "login";
	}

	/**
	 * 登录处理
	 * 
	 * @param userName 用户名称
	 * @param password 密码
	 * @param cardId 安全卡
	 * @param model mode
	 * @return JspPage
	 */
	@RequestMapping(value = { "/login" }, method = RequestMethod.POST)
	public String login(String userName, String password, String cardId, ModelMap model,
			HttpServletRequest request, HttpServletResponse response) {
		// Checks run in order and stop at the first failure, each putting one message in the
		// model; any failure falls through to re-render the login view.
		if (StringUtils.isBlank(userName)) {
			model.addAttribute("message", "用户名不能为空");
		} else if (StringUtils.isBlank(password)) {
			model.addAttribute("message", "密码不能为空");
		} else {
			// The card check runs before Shiro is called, so a failed card check never reaches
			// authentication.
			boolean isLogined = CardUtil.checkCardNo(cardId, request);
			if (isLogined == false) {
				model.addAttribute("message", "安全卡证书认证失败");
			} else {
				isLogined = true;
				try {
					// The card id travels on the token so the authentication provider can match it
					// against the stored user.
					UsernamePasswordCardidToken token = new UsernamePasswordCardidToken(userName, password);
					token.setCardId(cardId);
					SecurityUtils.getSubject().login(token);
				} catch (LockedAccountException e) {
					isLogined = false;
					model.addAttribute("message", "用户被锁定");
				} catch (UnknownAccountException e) {
					isLogined = false;
					model.addAttribute("message", "用户名或密码错误");
				} catch (IncorrectCredentialsException e) {
					isLogined = false;
					model.addAttribute("message", "用户名或密码错误");
				} catch (AuthenticationException e) {
					isLogined = false;
					model.addAttribute("message", e.getMessage());
				}
			}
			// After a successful login the user is read again and given the card id and client
			// host. It is then wrapped with its function map into the Operator stored through
			// OperatorUtil.
			if (isLogined) {
				TUser user = this.userService.getUserByUserName(userName);
				user.setCardId(cardId);
				user.setLoginIp(request.getRemoteHost());
				OperatorUtil.setOperator(new Operator(userName, this.functionService.queryAllFunctions(user), user));
				logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value.intValue(), "管理员{}登录成功", user.getUserName());
				return "redirect:/index.do";
			}
		}
		// Keeps the entered user name and sets the error flag so the page can show them again.
		model.addAttribute("userName", userName);
		model.addAttribute("error", "true");
		return "login";
	}

	/**
	 * 退出登录
	 * @param response response
	 * @return JspPage
	 */
	@RequestMapping("/logout")
	public String logout(HttpServletResponse response) {
		// Reads the user from the stored Operator for the log entry before the subject is logged
		// out.
		TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
		logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value.intValue(), "管理员{}退出成功", user.getUserName());
		SecurityUtils.getSubject().logout();
		return "redirect:/login.do";
	}
}
