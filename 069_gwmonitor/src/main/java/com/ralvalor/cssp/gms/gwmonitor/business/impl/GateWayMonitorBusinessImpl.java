/*
 * Spring service for gateway monitoring that passes most calls straight to GateWayMonitorDao.
 * getMonitorHistorys first counts the monitor records in the range and picks a sampling step from
 * that count. It then fetches the rows with that step and parses the JSON column chosen by type
 * from each row. Each result entry is a small map holding the parsed value under the type key and
 * the row's createTime under "time".
 */
package com.ralvalor.cssp.gms.gwmonitor.business.impl;

import com.ralvalor.cssp.gms.core.Constants;
import com.ralvalor.cssp.gms.gwmonitor.business.IGateWayMonitorBusiness;
import com.ralvalor.cssp.gms.gwmonitor.dao.GateWayMonitorDao;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayEcInfoBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.PerformanceResultBean;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class GateWayMonitorBusinessImpl implements IGateWayMonitorBusiness {
	@Resource
	private GateWayMonitorDao gateWayMonitorDao;
	/**
	 * Uses the same step rule as the audit service, but over monitor records: 1 for up to
	 * Constants.MONITOR_STEP_LENGTH records, otherwise the count divided by it, rounded down.
	 */
	public Integer getConllectStepMonitor(String gwCode,Long start,Long end){
		Integer count = gateWayMonitorDao.getMonitorCount(gwCode, start, end);
		if(count<=Constants.MONITOR_STEP_LENGTH){
			return 1;
		}else{
			return count/Constants.MONITOR_STEP_LENGTH;
		}
	}
	@Override
	public List<Map<String, Object>> getMonitorHistorys(String gwCode,
			String type,Long start, Long end) {
		Integer step = getConllectStepMonitor(gwCode,start, end);
		List<Map<String, Object>> dataList = gateWayMonitorDao.getMonitorHistorys(gwCode,start, end, step);
		// A null or empty list from the DAO yields null rather than an empty list.
		if (null != dataList && !dataList.isEmpty()) {
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> monitor : dataList) {
				Map<String, Object> map = new HashMap<String, Object>();
				Object o = null;
				try {
					// type picks both the column and the JSON shape. cpu and net parse to a List,
					// while mem, disk and load parse to a Map. net reads the network column and
					// load reads the loadaverage column.
					if (type.equals("cpu")) {
						o = JSONUtil.toObjecFromJSONString(monitor.get("cpu")
								.toString(), List.class);
					} else if (type.equals("mem")) {
						o = JSONUtil.toObjecFromJSONString(monitor.get("mem")
								.toString(), Map.class);
						
					} else if (type.equals("disk")) {
						o = JSONUtil.toObjecFromJSONString(
								monitor.get("disk").toString(), Map.class);
					} else if (type.equals("net")) {
						o = JSONUtil.toObjecFromJSONString(monitor.get("network")
								.toString(), List.class);
					}else if(type.equals("load")){
						o = JSONUtil.toObjecFromJSONString(monitor.get("loadaverage")
								.toString(),Map.class);
					}
				} catch (JSONException e) {
					continue;
				}
				// An unrecognized type leaves o null, so each entry then carries null under that
				// key.
				map.put(type, o);
				map.put("time", monitor.get("createTime"));
				result.add(map);
			}
			return result;
		}
		return null;
	}
	@Override
	public PerformanceResultBean getPerformanceInfo(String gwCode) {
		return gateWayMonitorDao.getPerformanceInfo(gwCode);
	}
	@Override
	public List<GateWayEcInfoBean> getGwInfoByEcCodes(String ecCodes,
			String gwCode,String gwName) {
		return gateWayMonitorDao.getGwInfoByEcCodes(ecCodes,gwCode,gwName);
	}
	@Override
	public List<GateWayEcInfoBean> getGwBaseInfoByEcCode(String ecCode,
			String gwCode,String gwName) {
		return gateWayMonitorDao.getGwBaseInfoByEcCode(ecCode, gwCode,gwName);
	}
	
	
}
