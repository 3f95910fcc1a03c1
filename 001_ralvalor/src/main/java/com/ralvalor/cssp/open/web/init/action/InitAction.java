/*
 * Serves the first-time setup endpoints as JSON. One endpoint reports whether the system has
 * already been initialized. The other creates the initial administrator account together with the
 * certificate bound from the request. Both delegate to an init service and wrap the outcome in a
 * ReturnCodeUtil, whose message carries a status key or an error text.
 */
package com.ralvalor.cssp.open.web.init.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.cssp.open.system.service.IInitService;
import com.ralvalor.cssp.open.system.service.IUserService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.web.action.BaseAction;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class InitAction extends BaseAction {
    
    /**
     * Each service proxy is obtained once, when the controller instance is built, and is then
     * reused by every request.
     */
    private IInitService initService = DefaultServiceRefer.getServiceRefer(IInitService.class);
    
    private IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);
    
   @RequestMapping(value = "/init/initAdmin.do", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
   @ResponseBody
   public Object initAdmin(HttpServletResponse response) {
        ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
        // Only the message differs between the two outcomes; both branches keep whatever code the
        // no-argument ReturnCodeUtil sets.
        boolean isinit = initService.isSysInit();
        if (isinit) {
            returnCodeUtil.setMessage("system_have_initialized");//系统已经初始化过了
        } else {
            returnCodeUtil.setMessage("system_not_initialized");//系统还没有进行初始化
        }
        return returnCodeUtil;
    }
   
   /**
    * 保存初始管理员及其证书
    * @param userCert
    * @param response
    * @return
    */
    @RequestMapping(value = "/init/saveUser.do",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object saveUser(TUserCert userCert, HttpServletResponse response) {
        System.out.println("a");
        ReturnCodeUtil returnCodeUtil = new ReturnCodeUtil();
        try {
            TUser user = new TUser();
            user.setUserName("admin");
            user.setPassword("111111");
            // The user name and password are fixed here, so the request supplies only the
            // certificate fields that the init service stores.
            initService.saveInitUser(user ,userCert);
            returnCodeUtil.setMessage("system_inition_success");//系统初始化成功！
            return returnCodeUtil;
        } catch(IllegalArgumentException ie){
            logger.error("系统初始化参数异常", ie);
            return new ReturnCodeUtil(1,"系统初始化参数异常");
        } catch (Exception e) {
            logger.error("系统初始化异常", e);
            return new ReturnCodeUtil(2, "系统初始化异常");
        }
    }
}
