/*
 * Answers gateway audit queries. Authentication, user and system logs, online-count series, the
 * latest online count and per-sample online users are all read through the injected audit business
 * bean, and paged results are converted into LitePaging by PagingConverter. The live online
 * snapshot in gatewayOnline is the exception: it comes from a remote gateway monitor service and
 * is reshaped into a map. Two interface methods only throw UnsupportedOperationException.
 */
package com.ralvalor.cssp.gms.gwmonitor.service.impl;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.business.IAuditBusiness;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAuthlog;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnline;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnlineuser;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWaySysLog;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayUserLog;
import com.ralvalor.cssp.gms.gwmonitor.service.IGateWayAuditService;
import com.ralvalor.cssp.sas.rpc.bean.OnlineResultBean;
import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.cssp.sas.rpc.service.IGateWayMonitorService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 网关审计查询接口实现类
 *
 */
@Component
public class GateWayAuditServiceImpl implements IGateWayAuditService {
	
	@Resource
	private IAuditBusiness auditBusiness;
	
	/**
	 * Obtained from DefaultServiceRefer when the instance is constructed, not injected by Spring
	 * like auditBusiness, so it is available before injection completes.
	 */
	private IGateWayMonitorService gateWayMonitorService = DefaultServiceRefer
            .getServiceRefer(IGateWayMonitorService.class);

	public LitePaging<GateWayAuthlog> getAuditLog(String gwCode, DateQueryBean dateQueryBean, Integer pageNo,
			Integer pageSize, String orderColName, String orderDir) {
		return PagingConverter.convert(auditBusiness.getAuditLog(gwCode, dateQueryBean, pageNo, pageSize, orderColName, orderDir));
	}

	public LitePaging<Object> getUserLog(String gwCode, DateQueryBean dateQueryBean, Integer businessType,
			Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
		return PagingConverter.convert(auditBusiness.getUserLog(gwCode, dateQueryBean, businessType, pageNo, pageSize, orderColName, orderDir));
	}

	public LitePaging<GateWaySysLog> getSysLog(String gwCode, DateQueryBean dateQueryBean, Integer logType,
			Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
		return PagingConverter.convert(auditBusiness.getSysLog(gwCode, dateQueryBean, logType, pageNo, pageSize, orderColName, orderDir));
	}

	/**
	 * Unlike the other queries, the business result is returned unchanged as a list of maps rather
	 * than converted into a paged result.
	 */
	public List<Map<String, Object>> getOnlineCount(String gwCode, Long start,Long end) {
		return auditBusiness.getOnlineCount(gwCode, start,end);
	}

	@Override
	public LitePaging<GateWayOnlineuser> getUserDetail(String uuid, Integer pageNo, Integer pageSize) {
		return PagingConverter.convert(auditBusiness.getUserDetail(uuid, pageNo, pageSize));
	}

	@Override
	public Map<String, Object> gatewayOnline(String gwCode) {
		SasResultBean resultBean = gateWayMonitorService.gatewayOnline(gwCode);
		// Only a non-null result whose flag is exactly "done" is unpacked. A missing bean, a blank
		// flag or any other flag value falls through to the null return.
		if(null!=resultBean&&StringUtils.isNotBlank(resultBean.getResultFlag())&&resultBean.getResultFlag().equals("done")){
			// The payload is read as an OnlineResultBean, and only its count and uuid reach the
			// caller.
			OnlineResultBean result = (OnlineResultBean) resultBean.getResult();
			// The map keys "count" and "uuid" are what callers read. The uuid can then be passed
			// to getUserDetail to page through that sample's users.
			Map<String ,Object> resultMap= new HashMap<String,Object>();
			resultMap.put("count",result.getCount());
			resultMap.put("uuid",result.getUuid());
			return resultMap;
		}
		// Callers must treat null as "no online data available" rather than as zero users.
		return null;
	}
	
	@Override
	public GateWayOnline getLatestOnlineCount(String gwCode) {
		return auditBusiness.getLatestOnlineCount(gwCode);
	}

	/** Declared by the newer interface; this implementation has no login-error log behind it. */
	@Override
	public LitePaging<GateWayUserLog> getLoginErrorLog(String gwCode, DateQueryBean dateQuery,
			Integer pageNo, Integer pageSize, String startTime, String endTime) {
		// Callers get this exception on every call, whatever arguments they pass.
		throw new UnsupportedOperationException("getLoginErrorLog is not implemented");
	}

	/** Declared by the newer interface; getUserDetail gives the online users of one sample. */
	@Override
	public LitePaging<GateWayOnlineuser> getOnlineUsersDetail(String gwCode, Integer pageNo, Integer pageSize,
			String startTime, String endTime) {
		// Every call fails the same way; getUserDetail with a uuid is the working path.
		throw new UnsupportedOperationException("getOnlineUsersDetail is not implemented");
	}
}
