/*
 * Turns each platform logging event into a SystemLog tagged with the current operator's id, name
 * and login IP, and saves it through the remote log service. After saving, events whose extra data
 * carries a logType code are also passed to the matching AMSRecord call with the operator name and
 * event content. Extra data keys such as role, user, client or card supply the remaining
 * arguments.
 */
package com.ralvalor.cssp.ams.web.log.listener;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.service.ISystemLogService;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.log.analysis.format.sdk.service.record.AMSRecord;
import com.ralvalor.platform.log.LogListener;
import com.ralvalor.platform.log.LoggingEvent;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemLogListenerImpl implements LogListener {

    private ISystemLogService systemLogService = DefaultServiceRefer.getServiceRefer(ISystemLogService.class);

    @Override
    public void log(LoggingEvent logEvent) {
        // 获取当前登陆的用户
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();

        // 封装要保存的实体对象
        SystemLog systemLog = new SystemLog();
        Map<String, Object> extData = logEvent.getExtData();
        systemLog.setUserId(user.getId());
        systemLog.setUserName(user.getUserName());
        systemLog.setUserIp(user.getLoginIp());
        // Extra data is optional; modelType is set only when the map exists and holds the key, and
        // its value has to be an Integer because of the cast.
        if (null != extData && null != extData.get("modelType")) {
            systemLog.setModelType((Integer) extData.get("modelType"));
        }
        systemLog.setLogContent(logEvent.getContent());
        // The event level is resolved through the enum's valueOf, and the number stored is that
        // constant's value field.
        systemLog.setLogLevel(SystemLog.ENUM_LOG_LEVEL.valueOf(logEvent.getLevel()).value);
        systemLog.setLogType(logEvent.getType());
        systemLog.setClassName(logEvent.getClassName());
        systemLog.setMethodInfo(logEvent.getMethod());
        systemLog.setLogTime(logEvent.getTime());

        // Saving comes before analysis, so a failure in the AMSRecord step cannot stop the record
        // from being stored.
        systemLogService.saveSystemLog(systemLog);

        // The same null checks guard logAnalysis, whose switch unboxes logType and would fail on a
        // missing value.
        if (null != extData && null != extData.get("logType")) {
            logAnalysis(user, extData, logEvent.getContent());
        }
    }

    public void logAnalysis(TUser user, Map<String, Object> extData, String content) {

        // The code must be an Integer; for example, extData with logType 4 and role "admin" leads
        // to ChangeRole(userName, "admin", content).
        Integer logType = (Integer) extData.get("logType");
        switch (logType) {
            // 记录用户登录日志
            case 1:
                AMSRecord.Login(user.getUserName());
                break;
            // 记录用户登出日志
            case 2:
                AMSRecord.Logout(user.getUserName(), content);
                break;
            // 记录用户修改密码日志
            case 3:
                AMSRecord.ChangePwd(user.getUserName());
                break;
            // 记录用户角色变更日志
            case 4:
                AMSRecord.ChangeRole(user.getUserName(), (String) extData.get("role"), content);
                break;
            // 记录用户变更日志
            case 5:
                AMSRecord.ChangeUser(user.getUserName(), (String) extData.get("user"), content);
                break;
            // 记录绑卡关系日志
            case 6:
                // Case 6 is the only one that reads three extra keys, userType, user and card,
                // each cast to String.
                AMSRecord.BindingCard(user.getUserName(), (String) extData.get("userType"),
                        (String) extData.get("user"), (String) extData.get("card"), content);
                break;

            // 记录数据字典修改日志
            case 7:
                AMSRecord.ChangeDict(user.getUserName(), (String) extData.get("dict"), content);
                break;

            // 记录客户信息变更日志
            case 8:
                AMSRecord.ChangeClient(user.getUserName(), (String) extData.get("client"), content);
                break;

            // 记录客户账户变更日志
            case 9:
                AMSRecord.ChangeClientAccount(user.getUserName(), (String) extData.get("client"),
                        (String) extData.get("account"), content);
                break;

            // 记录资产导入日志
            case 10:
                AMSRecord.AssetImport(user.getUserName(), content);
                break;

            // 记录CE变更日志
            case 11:
                AMSRecord.ChangeCE(user.getUserName(), content);
                break;

            // 芯片激活日志
            case 12:
                AMSRecord.ChipActivation(user.getUserName(), content);
                break;

            // Codes outside 1 to 12 are ignored, and the SystemLog has already been saved by this
            // point.
            default:
                break;
        }
    }
}
