/*
 * Serves the registration side of the account flow: checking whether an email is taken,
 * registering, activating by code and resending the activation mail. Each endpoint validates its
 * parameters, delegates to a shared IAccountInfoService and returns a ReturnCodeUtil, often
 * passing the service result through unchanged. Register and resend build an http callback base
 * from the request's host and port. They also look up a mailbox path for the address's domain in
 * Constants.EMAILADDRESS and return it, so the client can send the user to their mailbox.
 */
package com.ralvalor.cssp.open.open.web.security.action;

import com.ralvalor.cssp.open.core.util.ErrMessage;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.service.IAccountInfoService;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.PasswordUtils;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

 @Controller
 public class RegisterAction extends BaseAction {

	 /**
	  * Fetched from DefaultServiceRefer when the controller is built, as in LoginAction.
	  */
	 private IAccountInfoService accountInfoService = DefaultServiceRefer
			 .getServiceRefer(IAccountInfoService.class);

	 /**
	  * 描述： 检查邮箱是否存在
	  * 
	  */
	@RequestMapping(value = "/checkEmailExist.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
	 @ResponseBody
	 public Object checkEmailExist(String email) {
		 if (StringUtils.isBlank(email)) {
			 return new ReturnCodeUtil(101, "输入邮箱地址为空");    // 没有填写邮箱 101
		 }
		 try {
			 // The service result is returned unchanged; register treats a false result as
			 // "taken", and resendActivateEmail reads codes 104 and 105 from it.
			 return accountInfoService.checkEmailExist(email);
		 } catch (Exception e) {
			 return new ReturnCodeUtil(103, "检测邮箱地址是否存在失败");    // 检测失败 103
		 }
	 }

	/**
	 * 描述：邮箱注册信息校验 包括参数校验、重复性校验、验证码校验
	 *       1:校验邮箱和密码是否为空
	 *       2:校验密码和确认密码是否一致
	 *       3:查询注册邮箱是否重复
	 *       4:按访问ip校验验证码
	 */
	@ResponseBody
	@RequestMapping(value = "/register.do", produces = "application/json;charset=UTF-8")
	public Object register(String email, String password, String verifyPass,
						   String validateCode, HttpServletRequest request) {
		// The mapping names no request method, so Spring routes both GET and POST here. The http
		// callback base is built from the request's host and port before any validation.
		StringBuilder requestUrl = new StringBuilder("http://");
		requestUrl.append(request.getServerName()).append(":")
				.append(request.getServerPort());
		if (StringUtils.isBlank(email)) {
			return new ReturnCodeUtil(101, "注册邮箱不能为空");       // 邮箱不能为空 101
		}
		if (StringUtils.isBlank(password)) {
			return new ReturnCodeUtil(102, "注册密码不能为空");       // 密码不能为空 102
		}
		if (StringUtils.isBlank(verifyPass)) {
			return new ReturnCodeUtil(109, "确认密码不能为空");       // 确认密码不能为空 109
		}
		if (!StringUtils.equals(password, verifyPass)) {
			return new ReturnCodeUtil(110, "注册密码与确认密码不一致");       // 密码不一致 110
		}

		// 检查邮箱地址是否重复
		ReturnCodeUtil returnCode = accountInfoService.checkEmailExist(email);
		// A false result means the address cannot be used and its body is returned as is; only a
		// true result lets registration go on.
		if (!returnCode.isResult()) {
			return returnCode;
		}

		// 获取访问服务器的real ip
		String ip = request.getHeader("X-Real-IP");

		// 校验验证码
		try {
			// ip comes from the X-Real-IP header and is null when the header is absent. The
			// service's answers 1, 2 and 3 map to 303, 304 and 305 as in login, and any other
			// value continues.
			int n = accountInfoService.checkRegisterCountByIp(ip, email, validateCode);
			if (n == 1) {
				return new ReturnCodeUtil(303, "验证码错误");    // 验证码错误 303
			}
			if (n == 2) {
				return new ReturnCodeUtil(304, "验证码失效");    // 验证码失效 304
			}
			if (n == 3) {
				return new ReturnCodeUtil(305, "验证码不能为空");    // 验证码不能为空 305
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ReturnCodeUtil(302, "校验验证码异常");    // 校验验证码异常 302
		}
		try {
			Map<String, Object> message = new HashMap<>();
			//邮箱跳转地址
			String mailRump = email.substring(email.lastIndexOf("@") + 1,
					email.length());
			// This is the same domain=path lookup as in LoginAction.sendVerifyEmail; with no
			// match, mailPath stays empty.
			String mailPath = "";
			String mailSkipPath = Constants.EMAILADDRESS;
			String[] mailSkipPaths = StringUtils.split(mailSkipPath, "&&");
			for (int i = 0; i < mailSkipPaths.length; i++) {
				String[] mails = StringUtils.split(mailSkipPaths[i], "=");
				if (StringUtils.equals(mailRump, mails[0])) {
					mailPath = mails[1];
					break;
				}
			}
			// The password is SHA1-encoded before the service call, matching resetPassword, and
			// the callback base is passed along for the activation mail. Any exception in this
			// block, including from the lookup above, returns 106.
			accountInfoService.register(email, PasswordUtils.encodePasswordSHA1(password), requestUrl.toString());
			message.put("email", email);
			message.put("mailPath", mailPath);
			logger.info("用户" + email + "注册开放平台");
			return new ReturnCodeUtil(message);
		} catch (Exception e) {
			return new ReturnCodeUtil(106, "发送激活邮件失败");
		}
	}

	/**
	 * 描述：查看激活码是否生效激活
	 *
	 */
	 @RequestMapping(value = "/activateAccount.do", produces = "application/json;charset=UTF-8")
	 @ResponseBody
	 public Object activateAccount(String email, String activeCode) {
		if (StringUtils.isBlank(email)) {
			return new ReturnCodeUtil(101, "邮箱地址为空");
		}

		if (StringUtils.isBlank(activeCode)) {
			return new ReturnCodeUtil(102, "激活码为空");
		}
		// The activation result is returned unchanged, and its isResult value is logged together
		// with the code.
		ReturnCodeUtil returnCodeUtil = accountInfoService.getActiveNote(email, activeCode);
		logger.info("用户" + email + ",使用激活码" + activeCode
				+ "点击链接进行激活，其激活结果为" + returnCodeUtil.isResult());
		return returnCodeUtil;
	  }

     /**
     * 描述： 重新发送激活邮件
     *
     */
    @RequestMapping(value = "/resendActivateEmail.do", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object resendActivateEmail(String email, HttpServletRequest request) {
        StringBuilder requestUrl = new StringBuilder("http://");
        requestUrl.append(request.getServerName()).append(":")
                .append(request.getServerPort());
        if (StringUtils.isBlank(email)) {
            return new ReturnCodeUtil(101, "邮箱地址为空");
        }
        // Here a true result means no such address. A false result carries an ErrMessage: code 104
        // means the address exists, and 105 means it is already activated.
        ReturnCodeUtil returnCode = accountInfoService.checkEmailExist(email);
        if (!returnCode.isResult()) {
            ErrMessage errMessage = (ErrMessage) returnCode.getMessage();
            Integer code = errMessage.getErrCode();
            if (code == 104) {  // 邮箱存在
                try {
                    String mailRump = email.substring(email.lastIndexOf("@") + 1,
                            email.length());
                    String mailPath = "";
                    String mailSkipPath = Constants.EMAILADDRESS;
                    String[] mailSkipPaths = StringUtils.split(mailSkipPath, "&&");
                    for (int i = 0; i < mailSkipPaths.length; i++) {
                        String[] mails = StringUtils.split(mailSkipPaths[i], "=");
                        if (StringUtils.equals(mailRump, mails[0])) {
                            mailPath = mails[1];
                            break;
                        }
                    }
                    accountInfoService.resendActivateEmail(email, requestUrl.toString());
                    // Unlike register, the body wraps the mailPath string alone rather than a map.
                    return new ReturnCodeUtil(mailPath);
                } catch (Exception e) {
                    return new ReturnCodeUtil(103, "重新发送激活邮件失败");
                }
            }
            // The already-activated case is reported with code 104, the same number that resend
            // failure paths elsewhere do not use here.
            if (code == 105) { // 已激活
                return new ReturnCodeUtil(104, "该邮箱已激活");
            }
        } else {
            //邮箱不存在
            return new ReturnCodeUtil(104, "邮箱不存在，请重新注册");
        }
        // Any other error code from checkEmailExist falls through, and its original result is
        // returned.
        return returnCode;
    }
 }
