/*
 * Remote contract, exposed under service code "oms", for querying OMS operation logs page by page
 * and for saving them.
 */
package com.ralvalor.cssp.oms.log.service;

import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.log.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * @Description OMS操作日志
 */

@RemoteService(serviceCode = "oms")
public interface ISystemLogService {

    /**
     * Takes a SystemLog, paging values page and rp, sort field and direction, and a date range,
     * and returns the results as LitePaging.
     */
    LitePaging<SystemLog> querySystemLogs(SystemLog systemLog, Integer page, Integer rp, String orderField, String orderAction, DateQueryBean dateQuery);

    /**
     * Returns nothing, so callers get no result back from a save.
     */
    void saveSystemLog(SystemLog systemLog);
}
