/*
 * Remote service contract under code gms declaring one paged query for GateWayAlarm records by
 * date bean, page, gateway code, type and time strings.
 */
package com.ralvalor.cssp.gms.gwmonitor.service;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAlarm;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

@RemoteService(serviceCode = "gms")
public interface IGateWayAlarmService {

	public LitePaging<GateWayAlarm> getGateWayAlarm(DateQueryBean dataQueryBean,  Integer pageNum,
			String gwCode, Integer pageSize, Integer type, String beginTime, String endTime);
}
