/*
 * Declares the system-log business operations: a paged, sortable query filtered by a sample
 * SystemLog and a DateQueryBean time range, and two ways of storing an entry.
 */
package com.ralvalor.cssp.ams.log.business;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

/**
 * 系统日志业务接口
 */
public interface ISystemLogBusiness {

    Pagination<SystemLog> querySystemLogs(SystemLog logQuery, Integer pageNo, Integer pageSize, String sortField,
            String sortDirection, DateQueryBean dateQuery);

    void saveSystemLog(SystemLog sysLog);

    /** 记录定时任务日志（用户为“系统定时”） */
    void saveSystemJobLog(String loggerName, String method, String content);
}
