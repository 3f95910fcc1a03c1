/*
 * Turns each logging event into a SystemLog record and saves it through the remote log service.
 * The user id, name and IP come from the current operator, and the content, level, type, class,
 * method and time come from the event. The save happens synchronously inside log.
 */
package com.ralvalor.cssp.oms.web.log.listener;

import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.log.service.ISystemLogService;
import com.ralvalor.cssp.oms.system.entity.TUser;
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
    public void log(LoggingEvent loggingEvent) {
        // Precondition: a current operator must exist, and its current user must be a TUser.
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        SystemLog systemLog = new SystemLog();
        Map<String, Object> extData = loggingEvent.getExtData();
        systemLog.setUserId(user.getId());
        systemLog.setUserName(user.getUserName());
        systemLog.setUserIp(user.getLoginIp());
        // modelType is copied only when extData holds it. The cast requires an Integer, so any
        // other type throws ClassCastException.
        if (extData != null && extData.get("modelType") != null) {
            systemLog.setModelType((Integer) extData.get("modelType"));
        }

        systemLog.setLogContent(loggingEvent.getContent());
        // The event level must match an ENUM_LOG_LEVEL constant name exactly, or valueOf throws
        // IllegalArgumentException.
        systemLog.setLogLevel(SystemLog.ENUM_LOG_LEVEL.valueOf(loggingEvent.getLevel()).value);
        systemLog.setLogType(loggingEvent.getType());
        systemLog.setClassName(loggingEvent.getClassName());
        systemLog.setMethodInfo(loggingEvent.getMethod());
        systemLog.setLogTime(loggingEvent.getTime());
        systemLogService.saveSystemLog(systemLog);
    }
}
