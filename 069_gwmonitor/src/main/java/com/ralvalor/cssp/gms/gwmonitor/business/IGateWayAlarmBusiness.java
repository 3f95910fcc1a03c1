/*
 * Declares the paged alarm query for a gateway, optionally filtered by alarm level and date range,
 * with a sort column and direction.
 */
package com.ralvalor.cssp.gms.gwmonitor.business;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAlarm;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

/**
 * 
 * 描述:网关告警的操作接口
 */
public interface IGateWayAlarmBusiness {
	public Pagination<GateWayAlarm> getGateWayAlarm(Integer alarmLevel,String gwCode,DateQueryBean dateQueryBean,
			Integer pageNo,Integer pageSize,String orderColName,String orderDir);
}
