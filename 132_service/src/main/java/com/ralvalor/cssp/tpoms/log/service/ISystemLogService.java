/*
 * Declares a remote service contract for storing system log records and reading them back,
 * filtered by a sample record and a date range, either as one page or as a complete list.
 */
package com.ralvalor.cssp.tpoms.log.service;

import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.log.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

@RemoteService(serviceCode="tpoms")
public interface ISystemLogService {

    /**
     * Paged variant; pageNo and pageSize select the page, while fiedName and fiedSort are passed
     * through as given.
     */
    LitePaging<SystemLog> querySystemLogs(final SystemLog param,Integer pageNo,Integer pageSize, String fiedName,String fiedSort ,DateQueryBean dateQueryBean);
    
    void saveSystemLog(SystemLog sysLog);
    
    /**
     * Overload without paging or sort arguments, returning a plain list.
     */
    List<SystemLog> querySystemLogs(SystemLog systemLog,DateQueryBean dateQueryBean);
    
    
}
