/*
 * Remote interface, registered under service code pmc, that saves one system log entry.
 */
package com.ralvalor.pmc.service.interfaces;

import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.pmc.service.bean.SystemLogInfo;

@RemoteService(serviceCode = "pmc")
public interface SystemLogService {

    void saveLog(SystemLogInfo systemLog);
}
