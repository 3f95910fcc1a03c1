/*
 * Declares one operation, saving a SystemLog, on an interface annotated RemoteService with service
 * code "open".
 */
package com.ralvalor.cssp.open.service.log.service;

import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "open")
public interface TSystemLogService {
	/**
	 * 保存平台的操作记录
	 * @param systemLog
	 */
	public void saveSystemLog(SystemLog systemLog);
}
