/*
 * Answers gateway alarm queries by handing the time range, alarm level, gateway code, paging and
 * sort arguments to the injected alarm business bean. The paged result it returns is converted
 * into a LitePaging with PagingConverter.
 */
package com.ralvalor.cssp.gms.gwmonitor.service.impl;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.business.IGateWayAlarmBusiness;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAlarm;
import com.ralvalor.cssp.gms.gwmonitor.service.IGateWayAlarmService;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 网关告警查询接口实现类
 *
 */
@Component
public class GateWayAlarmServiceImpl implements IGateWayAlarmService {
	
	@Resource
	private IGateWayAlarmBusiness gateWayAlarmBusiness;

	public LitePaging<GateWayAlarm> getGateWayAlarm(DateQueryBean dateQueryBean,Integer alarmLevel,String gwCode,Integer pageNo,
			Integer pageSize,String orderColName,String orderDir) {
		// The business method takes alarmLevel and gwCode before dateQueryBean, so the arguments
		// are reordered here rather than passed in the order this method receives them.
		return PagingConverter.convert(gateWayAlarmBusiness.getGateWayAlarm(alarmLevel, gwCode,dateQueryBean, pageNo, pageSize,orderColName,orderDir));
	}
}
