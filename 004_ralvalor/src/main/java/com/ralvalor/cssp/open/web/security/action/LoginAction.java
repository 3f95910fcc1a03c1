/*
 * Handles sign-in, password recovery and sign-out, each returning a ReturnCodeUtil serialised as
 * JSON with a numeric code on failure. Login checks the email through the remote account service
 * and authenticates with Shiro. It then stores the account both in OperatorUtil's operator and in
 * the Shiro session as "currUser", and logout reads that operator back. Password recovery takes
 * three calls: sendVerifyEmail mails a code, verifyResetCode checks it, and resetPassword sends
 * the new SHA-1 encoded password.
 */
package com.ralvalor.cssp.open.web.security.action;

import com.ralvalor.cssp.open.core.util.ErrMessage;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.service.IAccountInfoService;
import com.ralvalor.cssp.open.web.security.provider.UsernamePasswordCardidToken;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Operator;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.security.utils.PasswordUtils;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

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
	 * Obtained once in the constructor from DefaultServiceRefer rather than injected, and shared
	 * by every request this controller handles.
	 */
	private IAccountInfoService accountInfoService;

    public LoginAction(){
        this.accountInfoService = DefaultServiceRefer.getServiceRefer(IAccountInfoService.class);
    }

	/**
     * 功能描述：
     * 登录认证
     * @param email     邮箱
     * @param password  密码
     * @param request   HttpServletRequest
	 * @param session   HttpSession
	 * @return
	 */
	@RequestMapping(value = "/login.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
	@ResponseBody
    public Object login(String email, String password, HttpServletRequest request, HttpSession session) {
		if (StringUtils.isBlank(email)) {
			return new ReturnCodeUtil(101, "输入邮箱为空");
		}
		if (StringUtils.isBlank(password)) {
			return new ReturnCodeUtil(102, "密码不能为空");
		}
        // The service reports true when no account uses the email, so here a true result means the
        // login cannot succeed and code 108 is returned.
        ReturnCodeUtil returnCode = accountInfoService.checkEmailExist(email);
        if (returnCode.isResult()) {
			return new ReturnCodeUtil(108, "你输入的账号不存在，点击注册账号");
		}
        // On a false result the message is an ErrMessage whose code tells why the email is taken.
        // Code 111 marks a disabled email and stops before Shiro is consulted; every other code
        // falls through to authentication.
        ErrMessage errMessage = (ErrMessage)returnCode.getMessage();
		if(errMessage.getErrCode() == 111) {
			// 被禁用的邮箱
			return new ReturnCodeUtil(111, "该邮箱已被禁用");
		}
		try {
			Map<String, Object> message = new HashMap<>();
			UsernamePasswordCardidToken token = new UsernamePasswordCardidToken(email, password);
			// Shiro throws when the login fails, so the lines below run only for authenticated
			// users. The specific exceptions are caught before AuthenticationException because
			// they are its subclasses.
			SecurityUtils.getSubject().login(token);
			TAccountInfo accountInfo = accountInfoService.getAccountInfoByEmail(email);
			// A fresh Operator must be set before getOperator() is read, so the current user lands
			// on this operator; logout reads it back from OperatorUtil.
			OperatorUtil.setOperator(new Operator(null,null));
			OperatorUtil.getOperator().setCurrUser(accountInfo);
			SecurityUtils.getSubject().getSession().setAttribute("currUser",accountInfo);
			message.put("id", accountInfo.getId());
			message.put("email",email);
			message.put("status",accountInfo.getStatus());
			message.put("userName",accountInfo.getUserName());
			//判断头像路径是否为空
			String headImgPath=StringUtils.EMPTY;
			// The head image becomes FAST_SERVER_URL followed by the stored path, or an empty
			// string when none is stored, so the client always receives a string.
			if(null!=accountInfo.getHeadImg() && StringUtils.isNotBlank(accountInfo.getHeadImg())){
				 headImgPath=Constants.FAST_SERVER_URL+ accountInfo.getHeadImg();
			}
			message.put("headImg",headImgPath);
			//删除redis中审核不通过的信息
			accountInfoService.delRedisAudit(accountInfo.getId());
			// Only the two audit outcomes add fields: passed adds statusFlag, and not approved
			// adds statusFlag and auditRemark. Any other status returns just the basic fields.
			if(accountInfo.getStatus()== TAccountInfo.ENUM_ACCOUNT_STATUS.auditThrough.value){
				//审核通过，没有填写用户信息，则弹出填写用户信息的弹出框
				message.put("statusFlag", accountInfo.isStatusFlag());
			}else if(accountInfo.getStatus()== TAccountInfo.ENUM_ACCOUNT_STATUS.auditNotApproved.value){
			//审核不通过
				message.put("statusFlag", accountInfo.isStatusFlag());
				message.put("auditRemark",accountInfo.getAuditRemark());
			}
			logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value, LoggerExtData.create("modelType",SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "用户{}登录", email);
			return new ReturnCodeUtil(message);
		} catch (LockedAccountException e) {
			return new ReturnCodeUtil(103, "用户被锁定");
		} catch (UnknownAccountException e) {
			// Unknown account (104) and wrong password (105) share one message; only the code
			// tells them apart.
			return new ReturnCodeUtil(104, "用户名或密码错误");
		}catch (IncorrectCredentialsException e) {
			return new ReturnCodeUtil(105, "用户名或密码错误");
		}catch (AuthenticationException e) {
			e.printStackTrace();
			return new ReturnCodeUtil(106, "登录失败");
		}catch (Exception e) {
			e.printStackTrace();
			return new ReturnCodeUtil(107, "内部异常，登录失败");
		}
	}

	/**
	 * 功能描述：
	 * 发送验证邮件（忘记密码 发送验证码）
	 * @param email
	 *            邮箱地址
	 * @return
	 */
	@RequestMapping(value = "/sendVerifyEmail.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object sendVerifyEmail(String email, HttpServletRequest request) {
        // The base URL passed to the service uses plain HTTP and the port the request arrived on,
        // unlike the fixed HTTPS port in IndexAction. It is built before the email check.
        StringBuilder requestUrl = new StringBuilder("http://");
        requestUrl.append(request.getServerName()).append(":").append(request.getServerPort());
        if (StringUtils.isBlank(email)) {
			return new ReturnCodeUtil(101, "邮箱为空");
		}
		try {
			Map<String, Object> message = new HashMap<>();
			ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
			//通过邮箱后缀截取邮箱地址，跳转到邮箱登录页面，
			String mailRump = email.substring(email.lastIndexOf("@")+1, email.length());
            String mailPath = "";
            //获取邮箱跳转地址
            String mailSkipPath = Constants.EMAILADDRESS;
            // Constants.EMAILADDRESS is split on "&&" into "domain=link" entries. For an email
            // ending "@d" and an entry "d=L", mailPath becomes L; the first match wins, and with
            // no match mailPath stays empty. RegisterAction repeats this lookup.
            String[] mailSkipPaths = StringUtils.split(mailSkipPath, "&&");
            for (int i = 0; i < mailSkipPaths.length; i++) {
                String[] mails = StringUtils.split(mailSkipPaths[i], "=");
                if (StringUtils.equals(mailRump, mails[0])) {
                    mailPath = mails[1];
                    break;
                }
            }
			ReturnCodeUtil returnValue = accountInfoService.sendVerifyEmail(email,requestUrl.toString());
			// On success a new ReturnCodeUtil carrying email and mailPath is returned instead of
			// the service's own result; on failure the service's result goes back unchanged.
			if (returnValue.isResult()) {
				message.put("email", email);
				message.put("mailPath", mailPath);
				returnCodeUtil.setMessage(message);
				logger.info("发送邮箱验证邮件"+email);
				return returnCodeUtil;
			}
			return returnValue;
		} catch (Exception e) {
			logger.error("发送邮件失败", e);
			e.printStackTrace();
			return new ReturnCodeUtil(104, "发送邮件失败");
		}
	}

	/**
	 * 功能描述：
	 * 验证重置密码验证码
	 * @param resetCode
	 *            重置密码验证码
	 * @param email
	 *            邮箱
	 * @return
	 */
	@RequestMapping(value = "/verifyResetCode.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object verifyResetCode(String email, String resetCode) {
		if (StringUtils.isBlank(email)) {
			return new ReturnCodeUtil(101, "邮箱为为空");
		}
		if (StringUtils.isBlank(resetCode)) {
			return new ReturnCodeUtil(102, "重置密码验证码为空");
		}
		try {
			ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
			// The service's result is the reply as it stands; only an exception is mapped, to 106.
			returnCodeUtil = accountInfoService.verifyResetCode(email, resetCode);
			return returnCodeUtil;
		} catch (Exception e) {
			return new ReturnCodeUtil(106, "验证重置密码验证码失败");
		}
	}

	/**
	 * 功能描述：
	 * 重置登录密码
	 * @param email
	 *            email
	 * @param password
	 *            password
	 * @param verifyPass
	 *            verifyPass
	 * @return
	 */
	@RequestMapping(value = "/resetPassword.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object resetPassword(String email, String password, String verifyPass) {
		if (StringUtils.isBlank(email)) {
			return new ReturnCodeUtil(101, "邮箱不能为空");
		}
		if (StringUtils.isBlank(password)) {
			return new ReturnCodeUtil(102, "密码不能空");
		}
		if (StringUtils.isBlank(verifyPass)) {
			return new ReturnCodeUtil(103, "确认密码不能为空");
		}
		if (!StringUtils.equals(password, verifyPass)) {
			return new ReturnCodeUtil(104, "密码与确认密码不一致");
		}
		try {
			// The password is SHA-1 encoded with the same PasswordUtils call register uses, so the
			// service receives it in the same form.
			ReturnCodeUtil returnCodeUtil = accountInfoService.resetPwd(email, PasswordUtils.encodePasswordSHA1(password));
			logger.info("用户"+email+"重置密码成功");
			return returnCodeUtil;
		} catch (Exception e) {
			return new ReturnCodeUtil(106, "重置登录密码失败");
		}
	}

    @RequestMapping(value = "/logout.do", method = RequestMethod.POST ,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object logout(HttpServletResponse response) {
        ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
        Map<String, Object> message = new HashMap<>();
        try {
            // If reading the current user or writing the log throws, the Shiro logout below is
            // skipped and a failure with errCode 101 is returned.
            TAccountInfo currUser = (TAccountInfo) OperatorUtil.getOperator().getCurrUser();
            logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value), "用户{}退出系统", currUser.getEmail());
            SecurityUtils.getSubject().logout();
        } catch (Exception e) {
            logger.error("退出系统失败", e.getMessage());
            returnCodeUtil.setResult(false);
            message.put("errCode", 101);
            message.put("errDesc", "退出失败");
            returnCodeUtil.setMessage(message);
            return returnCodeUtil;
        }
        returnCodeUtil.setMessage("退出登录成功");
        return returnCodeUtil;
    }
}
