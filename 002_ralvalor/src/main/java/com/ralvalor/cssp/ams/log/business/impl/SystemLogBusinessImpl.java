/*
 * Passes log queries straight to SystemLogDao and writes log rows through it, filling in the time
 * when the caller left it null. saveSystemJobLog builds a runtime, info-level entry for scheduled
 * jobs under Constants.SYSTEM_TASK_NAME.
 */
package com.ralvalor.cssp.ams.log.business.impl;

import com.ralvalor.cssp.ams.core.entity.Constants;
import com.ralvalor.cssp.ams.log.business.ISystemLogBusiness;
import com.ralvalor.cssp.ams.log.dao.SystemLogDao;
import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 系统日志业务
 */
@Service
public class SystemLogBusinessImpl implements ISystemLogBusiness {

    @Resource
    private SystemLogDao systemLogDao;

    @Override
    public Pagination<SystemLog> querySystemLogs(SystemLog logQuery, Integer pageNo, Integer pageSize,
            String sortField, String sortDirection, DateQueryBean dateQuery) {
        return systemLogDao.querySystemLogs(logQuery, pageNo, pageSize, sortField, sortDirection, dateQuery);
    }

    @Override
    public void saveSystemLog(SystemLog sysLog) {
        // Only a missing time is filled in; a time the caller set is kept.
        if (null == sysLog.getLogTime()) {
            sysLog.setLogTime(System.currentTimeMillis());
        }
        systemLogDao.saveSystemLog(sysLog);
    }

    @Override
    public void saveSystemJobLog(String loggerName, String method, String content) {
        SystemLog log = new SystemLog();
        log.setClassName(loggerName);
        log.setMethodInfo(method);
        log.setLogContent(content);
        // Job entries always take the current time and carry the task name in place of a user
        // name.
        log.setLogTime(System.currentTimeMillis());
        log.setLogType(SystemLog.ENUM_LOG_TYPE.runtimeLog.value);
        log.setLogLevel(SystemLog.ENUM_LOG_LEVEL.info.value);
        log.setUserName(Constants.SYSTEM_TASK_NAME);
        systemLogDao.saveSystemLog(log);
    }
}
