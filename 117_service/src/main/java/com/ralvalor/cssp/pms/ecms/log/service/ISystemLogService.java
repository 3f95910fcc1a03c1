/*
 * Declares the remote service contract, marked with service code "pms", for reading system log
 * records a page at a time and for saving one new record.
 */
package com.ralvalor.cssp.pms.ecms.log.service;

import com.ralvalor.cssp.pms.ecms.log.entity.SystemLog;
import com.ralvalor.cssp.pms.ecms.log.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * desc: 日志记录的服务
 */
@RemoteService(serviceCode = "pms")
public interface ISystemLogService {

    /**
     * Returns one LitePaging page of SystemLog results, selected by page size and number and
     * filtered by the sample log, a key, a log type and a date range.
     */
    LitePaging<SystemLog> querySystemLogs(SystemLog log,
                                          Integer pageSize,
                                          Integer pageNo,
                                          String key,
                                          String logType,
                                          DateQueryBean dateQueryBean);

    /**
     * Saves a single log record and returns nothing to the caller.
     */
    void saveSystemLog(SystemLog log);
}
