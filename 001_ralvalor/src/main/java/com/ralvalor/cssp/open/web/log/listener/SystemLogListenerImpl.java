/*
 * Turns each platform logging event into a SystemLog record and saves it through the remote log
 * service. The record is stamped with the current operator's id, name and login IP. It copies the
 * event's content, level, type, class, method and time, and adds an optional module type read from
 * the event's extra data. It relies on OperatorUtil yielding a current user for the calling
 * thread, since that user's fields are read unconditionally.
 */
package com.ralvalor.cssp.open.web.log.listener;

import com.ralvalor.cssp.open.service.log.service.TSystemLogService;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.log.LogListener;
import com.ralvalor.platform.log.LoggingEvent;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemLogListenerImpl implements LogListener {

    private TSystemLogService systemLogService = DefaultServiceRefer.getServiceRefer(TSystemLogService.class);

    @Override
    public void log(LoggingEvent event) {
        TUser user = (TUser)OperatorUtil.getOperator().getCurrUser();
        SystemLog log = new SystemLog();

        Map<String,Object> extData = event.getExtData();

        log.setUserId(user.getId());
        log.setUserName(user.getUserName());
        log.setUserIp(user.getLoginIp());

        //增加模块分类
        if (null != extData && null != extData.get("modelType")) {
            // The module type is set only when the extra data holds a non-null "modelType", and
            // that value must be an Integer or the cast throws ClassCastException.
            log.setModelType((Integer) extData.get("modelType"));
        }

        log.setLogContent(event.getContent());

        // The event's level is used to look up the matching ENUM_LOG_LEVEL constant, and that
        // constant's value field is what gets stored.
        log.setLogLevel(SystemLog.ENUM_LOG_LEVEL.valueOf(event.getLevel()).value);
        log.setLogType(event.getType());
        log.setClassName(event.getClassName());
        log.setMethodInfo(event.getMethod());
        log.setLogTime(event.getTime());
        systemLogService.saveSystemLog(log);
    }
}
