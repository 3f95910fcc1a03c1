package com.ralvalor.cssp.gms.gwmonitor.service;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAuthlog;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnline;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnlineuser;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWaySysLog;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayUserLog;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

/**
 * Shares service code "gms" with the other gateway services. Paged queries put pageNo before
 * pageSize, unlike the alarm service, and pass time bounds as strings. getOnlineCount instead
 * takes Long bounds. getUserLog returns a raw LitePaging, so callers get no compile-time element
 * type. getUserDetail takes no time range, while getOnlineUsersDetail takes one as strings.
 */
@RemoteService(serviceCode = "gms")
public interface IGateWayAuditService {
	/***
	 * 返回摘要日志
	 * @param gwCode
	 * @param dataQueryBean
	 * @param pageNo
	 * @param pageSize
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public LitePaging<GateWayAuthlog> getAuditLog(String gwCode,DateQueryBean dataQueryBean, Integer pageNo, Integer pageSize, String beginTime, String endTime);
	
	/*
	 * 获得用户日志
	 */
	LitePaging getUserLog(String gwCode, DateQueryBean dateQuery, Integer pageNo, Integer pageSize,
			Integer type, String startTime, String endTime);

	/**
	 * 获得系统日志
	 * @param gwCode
	 * @param dateQuery
	 * @param pageNo
	 * @param pageSize
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	LitePaging<GateWaySysLog> getSysLog(String gwCode, DateQueryBean dateQuery, Integer pageNo, Integer pageSize,
			Integer type, String startTime, String endTime);
	
	/**
	 * 获得登录错误日志
	 * @param gwCode
	 * @param dateQuery
	 * @param pageNo
	 * @param pageSize
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	LitePaging<GateWayUserLog> getLoginErrorLog(String gwCode, DateQueryBean dateQuery,
			Integer pageNo, Integer pageSize, String startTime, String endTime);

	
	/**
	 * 获得在线人数
	 * @param gwCode
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	List<Map<String, Object>> getOnlineCount(String gwCode,Long startTime,Long endTime);

	/**
	 * 获得在线的用户信息
	 * @param gwCode
	 * @param pageNo
	 * @param pageSize
	 */
	LitePaging<GateWayOnlineuser> getUserDetail(String gwCode, Integer pageNo, Integer pageSize);

	/**
	 * 获得在线的用户信息（首页）
	 * @param gwCode
	 */
	Map<String, Object> gatewayOnline(String gwCode);

	/**
	 * 获取在线人数最新的值
	 */
	GateWayOnline getLatestOnlineCount(String gwCode);
	
	/**
	 * 获取在线的用户信息
	 * @param   gwCode
	 * @param 	pageNo
	 * @param 	pageSize
	 * @param   startTime
	 * @param   endTime
	 * @return
	 */
	LitePaging<GateWayOnlineuser> getOnlineUsersDetail(String gwCode, Integer pageNo,Integer pageSize, String startTime, String endTime);
}
