package com.ralvalor.cssp.u8db.ams.service;

import com.ralvalor.cssp.u8db.ams.entity.SystemLog;
import com.ralvalor.cssp.u8db.ams.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * 系统日志相关
 */
@RemoteService(serviceCode = "u8db")
public interface ISystemLogService {
    /**
     * 保存系统内的重要操作日志
     * @param systemLog
     */
    void saveSystemLog(SystemLog systemLog);

    /**
     * 查询系统内重要操作日志
     * @param systemLog
     * @param pageNo
     * @param pageSize
     * @param sortField
     * @param sortOrder
     * @param dateQueryBean
     * @return
     */
    LitePaging<SystemLog> querySystemLogs(SystemLog systemLog, Integer pageNo, Integer pageSize, String sortField, String sortOrder, DateQueryBean dateQueryBean);

    /**
     * Saves a log entry for a job from its id, name and type; callers reach it remotely through
     * service code "u8db", like the other methods here.
     */
    void saveSystemJobLog(String jobId, String jobName, String jobType);
}
