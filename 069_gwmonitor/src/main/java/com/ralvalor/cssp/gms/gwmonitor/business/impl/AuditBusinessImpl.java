/*
 * Implements the audit queries as a Spring service by handing each call, unchanged, to one of five
 * injected DAOs. The only logic of its own is in getOnlineCount. That method first counts the
 * online records in the range and turns the count into a sampling step. It then fetches the rows
 * with that step, so each request makes two DAO calls in that order.
 */
package com.ralvalor.cssp.gms.gwmonitor.business.impl;

import com.ralvalor.cssp.gms.core.Constants;
import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.business.IAuditBusiness;
import com.ralvalor.cssp.gms.gwmonitor.dao.GateWayAuthlogDao;
import com.ralvalor.cssp.gms.gwmonitor.dao.GateWayOnlineDao;
import com.ralvalor.cssp.gms.gwmonitor.dao.GateWayOnlineUserDao;
import com.ralvalor.cssp.gms.gwmonitor.dao.GateWaySysLogDao;
import com.ralvalor.cssp.gms.gwmonitor.dao.GateWayUserLogDao;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAuthlog;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnline;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnlineuser;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWaySysLog;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayUserLog;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AuditBusinessImpl implements IAuditBusiness {
	@Resource
	private GateWayAuthlogDao gateWayAuthlogDao;
	@Resource
	private GateWayUserLogDao gateWayUserLogDao;
	@Resource
	private GateWaySysLogDao gateWaySysLogDao;
	@Resource
	private GateWayOnlineDao gateWayOnlineDao;
	@Resource
	private GateWayOnlineUserDao gateWayOnlineUserDao;
	@Override
	public Pagination<GateWayAuthlog> getAuditLog(String gwCode,
			DateQueryBean dateQueryBean, Integer pageNo, Integer pageSize,String orderColName, String orderDir) {
		return gateWayAuthlogDao.queryGateWayAuthlog(gwCode, dateQueryBean, pageNo, pageSize,orderColName,orderDir);
	}
	/**
	 * Returns the raw Pagination type so that the DAO's Pagination<GateWayUserLog> satisfies the
	 * interface's Pagination<Object>, an assignment that generics would not allow directly.
	 */
	@Override
	public Pagination getUserLog(String gwCode, DateQueryBean dateQueryBean,
			Integer businessType, Integer pageNo, Integer pageSize,String orderColName, String orderDir) {
		Pagination<GateWayUserLog> queryGateWayUserlog = gateWayUserLogDao.queryGateWayUserlog(gwCode, businessType, dateQueryBean, pageNo, pageSize,orderColName,orderDir);
		return queryGateWayUserlog;
	}
	@Override
	public Pagination<GateWaySysLog> getSysLog(String gwCode,
			DateQueryBean dateQueryBean, Integer logType, Integer pageNo,
			Integer pageSize,String orderColName, String orderDir) {
		return gateWaySysLogDao.queryGateWaySyslog(gwCode, dateQueryBean, logType, pageNo, pageSize,orderColName,orderDir);
	}
	@Override
	public List<Map<String, Object>> getOnlineCount(String gwCode, Long start,
			Long end) {
		Integer step = getConllectStepMonitor(gwCode, start, end);
		List<Map<String, Object>> online = gateWayOnlineDao.getOnline(gwCode, start, end, step);
		return online;
	}
	/**
	 * Derives the sampling step from how many online records fall between start and end. A count
	 * up to Constants.MONITOR_STEP_LENGTH gives 1, and a larger count gives the count divided by
	 * it, rounded down. For example, if the constant were 100, a count of 250 gives a step of 2
	 * and a count of 99 gives 1.
	 */
	public Integer getConllectStepMonitor(String gwCode,Long start,Long end){
		Integer count = gateWayOnlineDao.getOnlineCount(gwCode, start, end);
		// With a positive step length, this branch also turns a zero count into step 1 instead of
		// 0.
		if(count<=Constants.MONITOR_STEP_LENGTH){
			return 1;
		}else{
			return count/Constants.MONITOR_STEP_LENGTH;
		}
	}
	@Override
	public Pagination<GateWayOnlineuser> getUserDetail(String uuid,
			Integer pageNo, Integer pageSize) {
		return gateWayOnlineUserDao.getOnlineUser(uuid, pageNo, pageSize);
	}
	@Override
	public GateWayOnline getLatestOnlineCount(String gwCode) {
		return gateWayOnlineDao.getLatestOnlineCount(gwCode);
	}
	
}
