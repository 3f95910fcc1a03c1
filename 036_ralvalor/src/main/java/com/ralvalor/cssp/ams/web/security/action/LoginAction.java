/*
 * Spring controller for the login page, form login and logout, built on Shiro and the user and
 * function services. The GET handler renders the login view with an HTTPS form target and card
 * settings. The POST handler checks the fields and the card, calls Shiro login, and on success
 * stores an Operator with the user's functions before redirecting to the index page. Logout reads
 * the current user from OperatorUtil, logs the exit, then logs out the Shiro subject.
 */
package com.ralvalor.cssp.ams.web.security.action;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.service.IFunctionService;
import com.ralvalor.cssp.ams.system.service.IUserService;
import com.ralvalor.cssp.ams.web.security.provider.UsernamePasswordCardidToken;
import com.ralvalor.cssp.ams.web.util.CardUtil;
import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.platform.log.LoggerExtData;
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
     * Both service references are resolved once, when the controller is created, and reused for
     * every request.
     */
    private IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);
    private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);
    
    /**
     * 跳转登录页面
     * @param model
     * @param request
     * @return 登录页面
     */
    @RequestMapping(value = "/login.do", method = RequestMethod.GET)
    public String login(ModelMap model, HttpServletRequest request){
    	// Combines the request's server name, the configured HTTPS port (8443 when that setting is
    	// blank) and the request URI, giving the page an HTTPS address for this same path.
    	StringBuilder url = new StringBuilder("https://");
    	
    	url.append(request.getServerName()).append(":");
    	url.append(StringUtils.isBlank(Constants.HTTPS_PORT) ? "8443" : Constants.HTTPS_PORT);
    	url.append(request.getRequestURI());
    	model.addAttribute("loginUrl", url.toString());
        model.addAttribute("cardDownloadURL",Constants.CARD_DOWNLOAD_URL);
        model.addAttribute("cardVersion",Constants.CARD_VERSION);
        return "login";
    }
    
    /**
     * 登录/用户登录
     * @param userName
     * @param password
     * @param cardId
     * @param model
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/login.do", method = RequestMethod.POST)
    public String login(String userName,String password,String cardId,ModelMap model,HttpServletRequest request,HttpServletResponse response){
        // Checks run in order and stop at the first failure: user name, password, then the
        // security card. Any failure skips the Shiro login and falls through to re-render the
        // page.
        if(StringUtils.isBlank(userName)){
            model.addAttribute("message", "用户名不能为空"); 
        }else if(StringUtils.isBlank(password)){
            model.addAttribute("message", "密码不能为空"); 
        }else if(!CardUtil.checkCardNo(cardId,request)){
            model.addAttribute("message", "安全卡证书认证失败"); 
        }else{
            boolean isLogined = true;
            try{
                UsernamePasswordCardidToken token = new UsernamePasswordCardidToken(userName, password);
                token.setCardId(cardId);
                SecurityUtils.getSubject().login(token);
            }catch (LockedAccountException lae) {
                isLogined = false;
                model.addAttribute("message", "用户被锁定"); 
            }catch (UnknownAccountException uae) {
                isLogined = false;
                model.addAttribute("message", "用户名或密码错误"); 
            }catch (IncorrectCredentialsException e){
                isLogined = false;
                model.addAttribute("message", "用户名或密码错误"); 
            }catch (AuthenticationException e){
                isLogined = false;
                model.addAttribute("message", e.getMessage()); 
            }
            // Reached only after Shiro accepts the token; the user record is loaded and given the
            // card id and the client's remote host before it is stored.
            if(isLogined){
                TUser user = userService.getUserByUserName(userName);
                user.setCardId(cardId);
                user.setLoginIp(request.getRemoteHost());
                // setOperator must run first so that getOperator() on the next line returns this
                // operator.
                OperatorUtil.setOperator(new Operator(userName, functionService.queryAllFunctions(user)));
                OperatorUtil.getOperator().setCurrUser(user);
                /*记录登陆日志*/
                logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value, LoggerExtData.create("logType",1),"管理员{}登录成功",user.getUserName());
                return "redirect:/index.do";
            }
        }
        // Every failure path ends here; the entered user name refills the form and the error flag
        // marks the failure for the view.
        model.addAttribute("userName", userName);
        model.addAttribute("error", "true");
        return "login";
    }
    
    /**
     * 登出
     * @param response
     * @return
     */
    @RequestMapping("/logout")
    public String logout(HttpServletResponse response) {
    	// The user is read and logged before the Shiro subject is logged out.
    	TUser user = (TUser)OperatorUtil.getOperator().getCurrUser();
    	logger.info(SystemLog.ENUM_LOG_TYPE.loginLog.value, LoggerExtData.create("logType",2),"管理员{}退出成功",user.getUserName());
    	SecurityUtils.getSubject().logout();
        return "redirect:/login.do"; 
    }
}
