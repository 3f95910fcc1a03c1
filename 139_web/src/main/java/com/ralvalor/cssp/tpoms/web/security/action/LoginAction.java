/*
 * Shows the login page, signs a user in with a username and security card, and signs them out. The
 * GET handler passes the view an https form target. The POST handler checks the username and card,
 * then authenticates through the Shiro subject with a UsernameCardIdToken. On success it stores an
 * Operator, built from the user and that user's function list, through OperatorUtil and redirects.
 * Logout reads that Operator's user for the log before ending the Shiro subject.
 */
package com.ralvalor.cssp.tpoms.web.security.action;

import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.service.IFunctionService;
import com.ralvalor.cssp.tpoms.system.service.IUserService;
import com.ralvalor.cssp.tpoms.web.security.provider.UsernameCardIdToken;
import com.ralvalor.cssp.tpoms.web.util.CardUtil;
import com.ralvalor.cssp.tpoms.web.util.WebConstants;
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

/**
 * 登陆控制类
 *
 */
@Controller
public class LoginAction extends BaseAction {

    /**
     * Both service references are resolved once, when the controller is constructed, through
     * DefaultServiceRefer.
     */
    private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);
    private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);

    /**
     * 用户登陆页面
     */
    @RequestMapping(value = "/login", method = RequestMethod.GET)
    public String login(ModelMap model, HttpServletRequest request) {
        StringBuilder url = new StringBuilder("https://");
        url.append(request.getServerName()).append(":").append(WebConstants.HTTPS_PORT).append(request.getRequestURI());
        model.addAttribute("loginUrl", url.toString());
        return "login";
    }

    /**
     * 保存用户登陆信息
     *
     * @param userName
     * @param cardId
     * @param model
     * @param request
     * @return
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public String login(String userName, String cardId, ModelMap model, HttpServletRequest request, HttpServletResponse response) {
        // Checks run in order and only the first failure sets a message: a blank username skips
        // the card check, and a failed card check skips authentication; both end at the error view
        // below.
        if (StringUtils.isBlank(userName)) {
            model.addAttribute("message", "用户名不能为空");
        } else if (!CardUtil.checkCardNo(cardId, request)) {
            model.addAttribute("message", "安全卡证书认证失败");
        } else {
            // Stays true only if the Shiro login returns without throwing.
            boolean isLogined = true;
            try {
                UsernameCardIdToken token = new UsernameCardIdToken(userName);
                //将安全卡id放入Token中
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
                // Any other authentication failure shows its own exception message to the user.
                model.addAttribute("message", e.getMessage());
            }
            if (isLogined) {
                // The session user is loaded by card id rather than by username, and the card id
                // and remote host are copied onto it before it is wrapped in the Operator.
                TUser user = userService.getUserByCardId(cardId);
                user.setCardId(cardId);
                user.setLoginIp(request.getRemoteHost());
                OperatorUtil.setOperator(new Operator(userName, functionService.queryAllFunctions(user), user));
                logger.info(SystemLog.LogType.loginLog.getValue(), "管理员{}登录成功", user.getUsername());
                return "redirect:/index.do";
            }
        }
        // Every failure path ends here, so the form is shown again with the entered username and
        // an error flag.
        model.addAttribute("userName", userName);
        model.addAttribute("error", "true");
        return "login";
    }

    /**
     * 退出
     *
     * @param response
     */
    @RequestMapping("/logout")
    public String logout(HttpServletResponse response) {
        // The username is read before logout(), because in Shiro logout ends the subject's
        // session.
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        logger.info(SystemLog.LogType.loginLog.getValue(), "管理员{}退出成功", user.getUsername());
        SecurityUtils.getSubject().logout();
        return "redirect:/login.do";
    }

 }
