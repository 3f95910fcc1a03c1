/*
 * Spring controller under /app that exposes POST endpoints returning JSON, used to list apps, view
 * one, delete one, and revoke or re-enable an app's authorization. Each request goes to a remote
 * IAppInfoService reference, and every result or failure is wrapped in a ReturnCodeUtil. The three
 * mutating handlers share one pattern: reject a blank appId with code 103, call the service, then
 * log the acting administrator, and return 101 if anything in that sequence throws.
 */
package com.ralvalor.cssp.open.web.appcenter.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoExtendBean;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.service.IAppInfoService;
import com.ralvalor.cssp.open.system.service.IOpenAppInfoService;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.log.LoggerExtData;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.web.action.BaseAction;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/** 
 * 应用管理
 */
@Controller
@RequestMapping(value = "/app")
public class AppCenterManagemet extends BaseAction{
 
    /**
     * Resolved once, when the controller instance is built, through DefaultServiceRefer; every
     * handler shares this reference.
     */
    private IAppInfoService  appInfoService = DefaultServiceRefer.getServiceRefer(IAppInfoService.class);
    private IOpenAppInfoService  openAppInfoService = DefaultServiceRefer.getServiceRefer(IOpenAppInfoService.class);

  
    /**
     * 分页查询应用管理列表
     * @param appInfoExtendBean 拓展实体
     * @param pageNo 页码
     * @param pageSize 每页显示条数
     * @return list
     */
    @RequestMapping(value = "/appCenter/ajaxList.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object ajaxList(TAppInfoExtendBean appInfoExtendBean, Long pageNo,Integer pageSize, DateQueryBean queryBean){
        // Paging, filter and date arguments go to the service unchecked, and its return value is
        // sent as is, so the service decides the response shape for normal results.
        try {
            return appInfoService.ajaxAppInfoList(appInfoExtendBean, pageNo, pageSize, queryBean);
        } catch (Exception e) {
            // The stack trace goes to standard error rather than to the logger the other handlers
            // use; the client only ever sees code 102.
            e.printStackTrace();
            return new ReturnCodeUtil(102, "获取应用管理列表异常"); 
        }
    }

    /**
     * 根据应用id查询应用详情
     * @param appId
     * @return
     */
    @RequestMapping(value="/appCenter/queryAppDetail.do",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object queryAppDetail(String appId) {
        
        String message = "success";
        // 接口调用逻辑
        if (StringUtils.isBlank(appId)) {
            // Reached for a null, empty or whitespace-only id (StringUtils.isBlank, e.g. "  "),
            // before any service call; this endpoint reports it as code 1.
            message = "参数错误";
            return new ReturnCodeUtil(1, message);
        }
        try {
            TAppInfo appInfo = appInfoService.queryAppDetail(appId);
            // The one-argument constructor carries the entity as payload; a null detail from the
            // service is passed through unchanged.
            return new ReturnCodeUtil(appInfo);
        } catch (Exception e) {
            message = "查询应用详情出错";
            logger.error(message, e);
            // Lookup failures return code 2 here, unlike the 10x codes of the other handlers, so
            // clients must read codes per endpoint.
            return new ReturnCodeUtil(2, message);
        }
    }

    /**
     * 删除应用
     * @param appId
     * @return
     */
    @RequestMapping(value="/appCenter/deleteApplication.do",method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object deleteApplication(String appId) {
    	// The same blank rule as in queryAppDetail applies, but the code here is 103.
    	if (StringUtils.isBlank(appId)) {
    	    return new ReturnCodeUtil(103, "请求参数异常");
    	}
    	try {
    	    // The delete runs before the operator lookup, so the audit line below is written only
    	    // after the service call has returned normally.
    	    appInfoService.deleteApplication(appId);
 	        // The current operator is cast to TUser; because this sits inside the try, an
 	        // exception here or in logging returns 101 even though the delete has already run.
 	        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
 	        // The first argument marks this as an operation log, the ext data tags it with the
 	        // system-manager model type, and the two {} placeholders take the admin's user name
 	        // and the app id.
 	        logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),"管理员{}成功删除了应用{}",currUser.getUserName(),appId);
            return new ReturnCodeUtil("删除应用成功");
        } catch (Exception e) {
            logger.error("删除应用" + appId + "失败", e);
            return new ReturnCodeUtil(101, "删除应用失败");
        }
    }
    
    
    /**
     * 撤销授权
     * @param appId
     * @return
     */
    @RequestMapping(value = "/appCenter/revokeAuthorize.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object revokeAuthorize(String appId){
    	if (StringUtils.isBlank(appId)) {
    	    return new ReturnCodeUtil(103, "请求参数异常");
    	}
    	
    	try {
    	    // Same order as deleteApplication: service call first, then operator lookup and audit
    	    // log, all covered by one catch that maps to 101.
    	    appInfoService.revokeAuthorize(appId);
 	        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
 	        logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),"管理员{}成功撤销了应用{}的授权",currUser.getUserName(),appId);
            return new ReturnCodeUtil("撤销授权成功");
        } catch (Exception e) {
            logger.error("撤销应用" + appId + "授权失败", e);
            return new ReturnCodeUtil(101, "撤销授权失败");
        }
    	
    }
    
    /**
     * Re-enables authorization for an app, the counterpart of revokeAuthorize, with the same
     * blank-id check, call order and return codes.
     */
    @RequestMapping(value = "/appCenter/startoverAuthorize.do", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object startoverAuthorize(String appId){
    	if (StringUtils.isBlank(appId)) {
    	    return new ReturnCodeUtil(103, "请求参数异常");
    	}
    	
    	try {
    	    appInfoService.startoverAuthorize(appId);
 	        TUser currUser = (TUser) OperatorUtil.getOperator().getCurrUser();
 	        logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, LoggerExtData.create("modelType", SystemLog.ENUM_LOG_MODEL_TYPE.systemManagerLog.value),"管理员{}成功开启应用{}的授权",currUser.getUserName(),appId);
            return new ReturnCodeUtil("开启授权成功");
        } catch (Exception e) {
            logger.error("开启应用" + appId + "授权失败", e);
            return new ReturnCodeUtil(101, "开启授权失败");
        }
    	
    }
    

    
}
