/*
 * Spring controller under /user for administrator actions on ordinary accounts: paged listing,
 * detail view, password reset, disable, enable and delete. All account work goes through a remote
 * IAccountInfoService; DeveloperInfoService is used only to build a head-image URL in the detail
 * view. Listing and detail check their inputs before the service call. The four mutating handlers
 * pass userId straight to the service, map IllegalArgumentException to 101 and any other exception
 * to 102, and after a successful call they write an operation log with the current admin's user
 * name.
 */
package com.ralvalor.cssp.open.web.consumer.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.service.developer.service.DeveloperInfoService;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.IAccountInfoService;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.core.Constants;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/** 
 * <p>Title: CommonCustomerAction.java</p>  
 * 普通用户相关信息
 */
@Controller
@RequestMapping(value="/user")
public class CommonCustomerAction extends BaseAction{
    
    /**
     * Both service references are resolved when the controller is built and are shared by every
     * request it handles.
     */
    private IAccountInfoService accountInfoService = DefaultServiceRefer.getServiceRefer(IAccountInfoService.class);
    private DeveloperInfoService developerInfoService = DefaultServiceRefer.getServiceRefer(DeveloperInfoService.class);
    
    /**
     * 分页获取普通用户信息
     * @param pageNo 当前页
     * @param pageSize 每页条数
     * @param bean 普通用户信息
     * @return
     */
    @RequestMapping(value="/common/ajaxList.do", method=RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object ajaxList(Long pageNo,Integer pageSize, TAccountInfo bean, DateQueryBean queryBean){
        
        //请求参数异常
        if(null == pageSize || null == pageNo){
            // Null checks must come before the == 0 tests below, because those comparisons unbox
            // the Long and Integer.
            return new ReturnCodeUtil(101, "请求参数异常");
        }
        // Only zero is rejected; a negative page number or size, e.g. pageNo = -1, passes through
        // to the service.
        if(pageNo == 0){
            return new ReturnCodeUtil(102, "当前页码不能为空");
        }
          
        if(pageSize == 0){
           return new ReturnCodeUtil(103, "每页总数据条数不能为空");
        }
        
        ReturnCodeUtil returnCodeUtil = null;
        try {
            // The service builds the complete ReturnCodeUtil itself, so a successful page is
            // returned without changes.
            returnCodeUtil = accountInfoService.ajaxAccountInfoList(pageNo, pageSize, bean, queryBean);
        } catch (Exception e) {
            // The exception is neither logged nor rethrown; the client only sees code 104.
            returnCodeUtil = new ReturnCodeUtil(104, "分页获取用户信息失败");
        }
        return returnCodeUtil;
    }
    
    
    /**
     * 查看普通用户详情
     * @param response
     * @param userId
     * @return
     */
    @RequestMapping(value = "/common/queryInfoDetail.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object queryInfoDetail(HttpServletResponse response, Long userId) {
        //请求参数异常
        if(null == userId){
            // Only a null id is rejected here; any numeric value, including zero or a negative
            // one, reaches the service.
            return new ReturnCodeUtil(101, "请求参数异常");
        }
        
        String msg="success";
        // 接口调用逻辑
        try{
            // The result is used without a null check, so a missing account raises
            // NullPointerException on getHeadImg, which the generic catch turns into code 103.
            TAccountInfo accountInfo = accountInfoService.getAccountInfoByAccountId(userId);
            //根据头像上传时间决定头像地址的生成方式
            if(null != accountInfo.getHeadImg() && StringUtils.isNotBlank(accountInfo.getHeadImg())){
                // Only a non-blank head image is rewritten, directly on the fetched object before
                // it is returned; a null or blank image is sent back unchanged.
                if(null == accountInfo.getHeadImgTime()){
                	//无上传时间：拼接FastDFS下载地址
                    accountInfo.setHeadImg(Constants.FASTDFS_DOWNLOAD_URL + accountInfo.getHeadImg());
                }else{
                	//有上传时间：获取上传图片地址
                    accountInfo.setHeadImg(developerInfoService.getUploadPicUrl(accountInfo.getHeadImg(), null, false));
                }
            }
            return new ReturnCodeUtil(accountInfo);
        } catch (IllegalArgumentException ile) {
            // This catch must stay above the Exception catch, because IllegalArgumentException is
            // a subclass and Java rejects an unreachable catch clause.
            msg = "请求查看详情参数异常";
            logger.error(msg, ile);
            return new ReturnCodeUtil(102, msg);
        } catch (Exception e) {
            msg = "查看详情失败";
            logger.error(msg, e);
            return new ReturnCodeUtil(103, msg);
        }
        
    }
    
    /**
     * 重置密码
     * @param response
     * @param userId
     * @return
     */
    @RequestMapping(value = "/common/resetPwd.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object resetPassword(HttpServletResponse response,Long userId) {
        
        // Only the catch blocks assign this value; the success path returns a fixed message.
        String errDesc = "";
        try {
            // userId is not checked here, so null goes to the service; rejecting it is left to the
            // service, whose IllegalArgumentException becomes code 101.
            accountInfoService.resetPwd(userId);
            // Read after the reset has succeeded; an exception from the lookup or the log call
            // lands in the catches below, even though the password has already been reset.
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),"管理员{}成功重置了普通用户的密码，用户ID为{}",currUser.getUserName(),userId);
            return new ReturnCodeUtil("普通用户重置密码成功");
        } catch(IllegalArgumentException ile) {
            errDesc = "普通用户重置密码时参数异常";
            logger.error(errDesc, ile);
            return new ReturnCodeUtil(101, errDesc);
        } catch(Exception e) {
            errDesc = "普通用户重置密码失败";
            // The logged text differs from errDesc, so searching the log for the client's message
            // will not find this entry.
            logger.error("用户重置密码失败，异常信息为", e);
            return new ReturnCodeUtil(102, errDesc);
        }
        
    }
    
    /**
     * 禁用普通用户
     * @param response
     * @param userId
     * @return
     */
    @RequestMapping(value = "/common/forbiddenUser.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object forbiddenUser(HttpServletResponse response, Long userId) {
        
        String message = "success";
        try {
            // As in resetPassword, the unchecked userId goes straight to the service, and the
            // audit line is written only if the disable returns normally.
            accountInfoService.forbiddenUser(userId);
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),"管理员{}禁用普通用户成功，用户ID为{}",currUser.getUserName(),userId);
            return new ReturnCodeUtil("禁用普通用户成功");
        } catch(IllegalArgumentException ile) {
            message = "请求参数非法";
            logger.error(message, ile);
            return new ReturnCodeUtil(101, message);
        } catch(Exception e) {
            message = "禁用普通用户失败";
            logger.error(message, e);
            return new ReturnCodeUtil(102,message);
        }
    }
    
    /**
     * 启用普通用户账户
     * @param response
     * @param userId
     */
    @RequestMapping(value = "/common/startoverUser.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object startoverUser(HttpServletResponse response, Long userId) {
       
        String message = "success";
        try {
            // Counterpart of forbiddenUser, with the same order of steps and the same 101/102
            // mapping.
            accountInfoService.startoverUser(userId);
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),"管理员{}启用普通账户成功，用户ID为{}",currUser.getUserName(),userId);
            return new ReturnCodeUtil("启用普通用户账户成功");
        } catch (IllegalArgumentException ile) {
            message = "启用普通用户时参数异常";
            logger.error(message, ile);
            return new ReturnCodeUtil(101, message);
        } catch(Exception e) {
            message = "启用普通用户失败";
            logger.error(message, e);
            return new ReturnCodeUtil(102,message);
        }
    }

    /**
     * 删除普通用户
     * @param response
     * @param userId
     */
    @RequestMapping(value = "/common/deleteUser.do", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object deleteUser(HttpServletResponse response, Long userId) {
       
        String message = "success";
        try {
            // The same sequence again: service delete, then operator lookup and log; a failure
            // after the delete still returns 102.
            accountInfoService.deleteUser(userId);
            TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
            // The log entry records the user ID only, since the account itself has just been
            // deleted.
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),"管理员{}删除了普通用户,用户ID为{}",currUser.getUserName(),userId);
            return new ReturnCodeUtil("删除普通用户成功");
        } catch (IllegalArgumentException ile) {
            message = "删除普通用户时参数异常";
            logger.error(message, ile);
            return new ReturnCodeUtil(101, message);
        } catch(Exception e) {
            message = "删除普通用户失败";
            logger.error(message, e);
            return new ReturnCodeUtil(102,message);
        }
    }
}
