/*
 * Declares the audit queries for one gateway, identified by gwCode: paged authentication, user and
 * system logs, online-user counts over a time range, online-user details and the latest online
 * count. Paged methods take a page number, a page size and an optional sort column and direction.
 */
package com.ralvalor.cssp.gms.gwmonitor.business;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAuthlog;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnline;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnlineuser;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWaySysLog;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;
import java.util.Map;

/**
 * 
 * 描述:
 * <p>
 *  审计业务接口
 * </p>
 */
public interface IAuditBusiness {
	public Pagination<GateWayAuthlog> getAuditLog(String gwCode, DateQueryBean dateQueryBean, Integer pageNo,
			Integer pageSize, String orderColName, String orderDir);
	public Pagination<Object> getUserLog(String gwCode, DateQueryBean dateQueryBean, Integer businessType, Integer pageNo,
			Integer pageSize,String orderColName, String orderDir);
	public Pagination<GateWaySysLog> getSysLog(String gwCode, DateQueryBean dateQueryBean, Integer logType,
			Integer pageNo, Integer pageSize,String orderColName, String orderDir);
	/**
	 * start and end bound the time range, and the result comes back as row maps rather than
	 * entities.
	 */
	public List<Map<String,Object>> getOnlineCount(String gwCode,Long start,Long end);
	public Pagination<GateWayOnlineuser> getUserDetail(String uuid,Integer pageNo,Integer pageSize);
	public GateWayOnline getLatestOnlineCount(String gwCode);
}
