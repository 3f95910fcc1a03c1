/*
 * Handles registration and account activation: an availability check, sign-up, activation by code,
 * and resending the activation mail. Each endpoint validates its parameters, calls the remote
 * account service and returns a ReturnCodeUtil, passing the service's own result back when it
 * reports a failure. Register and resend also reply with a mailbox link picked from
 * Constants.EMAILADDRESS by the email's domain.
 */
package com.ralvalor.cssp.open.web.security.action;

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

/**
 * Description :
 * <p/>
 * 注册相关接口
 * <p/>
 */

@Controller
public class RegisterAction extends BaseAction {
    private IAccountInfoService accountInfoService;

    public RegisterAction() {
        this.accountInfoService = DefaultServiceRefer.getServiceRefer(IAccountInfoService.class);
    }


    /**
     * 功能描述:
     * 判断邮箱是否存在
     *
     * @param email 邮箱
     * @return
     */
    @RequestMapping(value = "/checkEmailExist.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object checkEmailExist(String email) {
        if (StringUtils.isBlank(email)) {
            return new ReturnCodeUtil(101, "输入邮箱地址为空");
        }
        try {
            // The service result is returned unchanged. Its result flag is true when no account
            // uses the email, which is what register requires.
            return accountInfoService.checkEmailExist(email);
        } catch (Exception e) {
            return new ReturnCodeUtil(103, "检测邮箱地址是否存在失败");
        }
    }

    /**
     * 功能描述：
     * 注册 接口
     *
     * @param request
     * @param email      邮箱地址
     * @param password   密码
     * @param verifyPass 确认密码
     * @return
     */
    @RequestMapping(value = "/register.do", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object register(String email, String password, String verifyPass, HttpServletRequest request) {
        // With no method on the mapping, Spring accepts any HTTP method here. The base URL passed
        // to the service is plain HTTP with the request's own port.
        StringBuilder requestUrl = new StringBuilder("http://");
        requestUrl.append(request.getServerName()).append(":").append(request.getServerPort());

        if (StringUtils.isBlank(email)) {
            return new ReturnCodeUtil(101, "注册邮箱不能为空");
        }
        if (StringUtils.isBlank(password)) {
            return new ReturnCodeUtil(102, "注册密码不能为空");
        }
        if (StringUtils.isBlank(verifyPass)) {
            return new ReturnCodeUtil(103, "确认密码不能为空");
        }
        // Codes 101 to 104 match resetPassword's checks, so both reject blank or mismatched
        // passwords the same way before any service call.
        if (!StringUtils.equals(password, verifyPass)) {
            return new ReturnCodeUtil(104, "注册密码与确认密码不一致");
        }
        ReturnCodeUtil returnCode = accountInfoService.checkEmailExist(email);
        // A false result means the email is already in use, with the reason in its ErrMessage, and
        // that result is sent back as it stands.
        if (!returnCode.isResult()) {
            return returnCode;
        }
        // 发送邮件
        try {
            Map<String, Object> message = new HashMap<>();
            //通过邮箱后缀截取邮箱地址，跳转到邮箱登录页面，
            String mailRump = email.substring(email.lastIndexOf("@") + 1, email.length());
            String mailPath = "";
            //获取邮箱跳转地址
            String mailSkipPath = Constants.EMAILADDRESS;
            String[] mailSkipPaths = StringUtils.split(mailSkipPath, "&&");
            for (int i = 0; i < mailSkipPaths.length; i++) {
                String[] mails = StringUtils.split(mailSkipPaths[i], "=");
                if (StringUtils.equals(mailRump, mails[0])) {
                    mailPath = mails[1];
                    break;
                }
            }

            // Only the SHA-1 encoded password reaches the service, together with the base URL. Any
            // exception from registering or mailing becomes 106.
            accountInfoService.register(email, PasswordUtils.encodePasswordSHA1(password), requestUrl.toString());
            message.put("email", email);
            message.put("mailPath", mailPath);
            logger.info("用户" + email + "注册开放平台");
            // On success the reply carries the email and the mailPath, which is empty when the
            // domain has no entry in Constants.EMAILADDRESS.
            return new ReturnCodeUtil(message);
        } catch (Exception e) {
            return new ReturnCodeUtil(106, "发送激活邮件失败");
        }
    }

    /**
     * 功能描述：
     * 激活账号，根据邮箱地址和激活码激活账号
     *
     * @param email      邮箱
     * @param activeCode 激活码
     * @return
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
        // There is no try block here, so an exception from the service leaves this method
        // uncaught. A normal result is logged with its flag and returned unchanged.
        ReturnCodeUtil returnCodeUtil = accountInfoService.getActiveNote(email, activeCode);
        logger.info("用户" + email + "点击链接进行激活，其激活结果为" + returnCodeUtil.isResult());
        return returnCodeUtil;
    }

    /**
     * 功能描述:
     * 重新发送激活邮件
     *
     * @param email 邮箱地址
     * @return
     */
    @RequestMapping(value = "/resendActivateEmail.do", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object resendActivateEmail(String email, HttpServletRequest request) {
        StringBuilder requestUrl = new StringBuilder("http://");
        requestUrl.append(request.getServerName()).append(":").append(request.getServerPort());
        if (StringUtils.isBlank(email)) {
            return new ReturnCodeUtil(101, "邮箱地址为空");
        }
        // The check reads inverted: true means no account uses the email, which is answered below
        // with code 104 and a prompt to register again.
        ReturnCodeUtil returnCode = accountInfoService.checkEmailExist(email);
        if (!returnCode.isResult()) {
            ErrMessage errMessage = (ErrMessage) returnCode.getMessage();
            Integer code = errMessage.getErrCode();
            // Service error code 104 is the only case that resends the mail, and its reply message
            // is just the mailPath string.
            if (code.intValue() == 104) {
                try {
                    //通过邮箱后缀截取邮箱地址，跳转到邮箱登录页面，
                    String mailRump = email.substring(email.lastIndexOf("@") + 1, email.length());
                    String mailPath = "";
                    //获取邮箱跳转地址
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
                    return new ReturnCodeUtil(mailPath);
                } catch (Exception e) {
                    return new ReturnCodeUtil(103, "重新发送激活邮件失败");
                }
            } else if (code.intValue() == 105) {
                // Service code 105 becomes reply code 104 with an already-activated message. This
                // is the same code used for an unknown email, so the two cases differ only in
                // their text.
                return new ReturnCodeUtil(104, "该邮箱已激活");
            }
            // Any other service error code is returned unchanged.
            return returnCode;
        } else {
            return new ReturnCodeUtil(104, "邮箱不存在，请重新注册");
        }
    }

}
