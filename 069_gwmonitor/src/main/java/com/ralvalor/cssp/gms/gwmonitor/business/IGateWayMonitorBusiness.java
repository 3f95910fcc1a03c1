/*
 * Declares gateway monitoring queries: metric history over a time range, the current performance
 * snapshot, and gateway information looked up by ecCode or ecCodes together with gateway code and
 * name.
 */
package com.ralvalor.cssp.gms.gwmonitor.business;

import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayEcInfoBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.PerformanceResultBean;

import java.util.List;
import java.util.Map;

/**
 * 
 * 描述:
 * <p>
 *  操作接口
 * </p>
 */
public interface IGateWayMonitorBusiness {
	public List<Map<String, Object>> getMonitorHistorys(String gwCode, String type,Long start, Long end);
	public PerformanceResultBean getPerformanceInfo(String gwCode);
	public List<GateWayEcInfoBean> getGwInfoByEcCodes(String ecCodes,String gwCode,String gwName);
	public List<GateWayEcInfoBean> getGwBaseInfoByEcCode(String ecCode,String gwCode,String gwName);
}
