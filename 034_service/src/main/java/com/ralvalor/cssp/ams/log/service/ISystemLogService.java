package com.ralvalor.cssp.ams.log.service;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * Remote interface for paging and saving system logs, published under service code "ams", so
 * callers and provider must agree on that code.
 */
@RemoteService(serviceCode = "ams")
public interface ISystemLogService {
	/**
	 * 获取系统日志列表数据
	 * @param logQeury
	 * @param pageNo
	 * @param pageSize
	 * @param sortField
	 * @param sortDirection
	 * @param dateQuery
	 * @return
	 */
	public LitePaging<SystemLog> querySystemLogs(SystemLog logQeury, Integer pageNo, Integer pageSize, String sortField,
			String sortDirection, DateQueryBean dateQuery);

	/**
	 * 保存系统日志
	 * @param sysLog
	 */
	public void saveSystemLog(SystemLog sysLog);

	/**
	 * 保存定时任务日志
	 * @param loggerName
	 * @param method
	 * @param content
	 */
	public void saveSystemJobLog(String loggerName, String method, String content);
}
