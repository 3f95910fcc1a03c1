package com.ralvalor.cssp.ams.cardactivate.service;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateLog;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * 卡激活日志远程服务接口
 */
@RemoteService(serviceCode = "ams")
public interface IActivateLogService {
	/**
	 * 查询卡激活次数 记录
	 * @param condition
	 * @param pageNo
	 * @param pageSize
	 * @param orderBy
	 * @param orderType
	 * @param dateBean
	 * @return
	 */
	LitePaging<TActivateLog> queryActivateLogs(TActivateLog condition,
			Integer pageNo, Integer pageSize, String orderBy, String orderType,
			DateQueryBean dateBean);
	
}
