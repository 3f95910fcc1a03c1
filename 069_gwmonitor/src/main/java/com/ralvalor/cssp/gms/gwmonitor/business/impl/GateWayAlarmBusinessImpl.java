/*
 * Spring service that answers alarm queries by passing each request straight to GateWayAlarmDao.
 */
package com.ralvalor.cssp.gms.gwmonitor.business.impl;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.business.IGateWayAlarmBusiness;
import com.ralvalor.cssp.gms.gwmonitor.dao.GateWayAlarmDao;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAlarm;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 
 * 描述:
 * <p>
 *  告警查询业务
 * </p>
 */
@Service
public class GateWayAlarmBusinessImpl implements IGateWayAlarmBusiness {
	
	@Resource
	private GateWayAlarmDao gateWayAlarmDao;
	
	@Override
	public Pagination<GateWayAlarm> getGateWayAlarm(Integer alarmLevel,
			String gwCode, DateQueryBean dateQueryBean, Integer pageNo,
			Integer pageSize,String orderColName, String orderDir) {
		// The DAO takes its arguments in a different order (date bean, page number, level, gateway
		// code, page size), so any change here must follow its signature, not the interface's.
		return gateWayAlarmDao.queryGateWayAlarm(dateQueryBean, pageNo, alarmLevel, gwCode, pageSize,orderColName,orderDir);
	}

}
