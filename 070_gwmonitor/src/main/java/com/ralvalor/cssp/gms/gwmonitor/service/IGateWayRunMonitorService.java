package com.ralvalor.cssp.gms.gwmonitor.service;

import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayMonitorBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayRunRateBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.PerformanceResultBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.WarnValueBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.util.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * Shares service code "gms" with the other gateway services. getMonitorHistorys takes Long time
 * bounds, not the string bounds the audit queries use. The format methods take and return plain
 * maps, so key names are a contract between caller and implementation that the compiler never
 * checks. getGwInfoByEcCodes, getSasGwInfoByEcCodes and getSasGwInfoByGwCode declare checked
 * exceptions that callers must catch or rethrow. Rate getters and commandHandler return boxed
 * values, so check them before unboxing.
 */
@RemoteService(serviceCode = "gms")
public interface IGateWayRunMonitorService {
	/**
	 * 根据网关编码来获取网关历史性能数据
	 * 
	 * @param gwUserCode
	 * @param ecCode
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	List<Map<String, Object>> getMonitorHistorys(String gwUserCode,String ecCode, Long startTime, Long endTime);

	/**
	 * 格式化物理CPU数据
	 * 
	 * @param mysqlCpuList
	 *            GateWayMonitorCpu物理CPU返回的参数
	 * @return
	 */
	List<Map<String, Object>> formatCpuData(List<Map<String, Object>> mysqlCpuList);

	/**
	 * 
	 * 格式化物理内存MEM相关数据，有总量，使用量，缓存量
	 * 
	 * @param mysqlMemList
	 *            MEM返回的参数
	 * @return
	 */
	List<Map<String, Object>> formatMemData(List<Map<String, Object>> mysqlMemList);

	/**
	 * 格式化DISK相关的数据，有IO，剩余容量
	 * 
	 * @param mysqlFsList
	 *            DISK返回的参数
	 */
	List<Map<String, Object>> formatDiskData(List<Map<String, Object>> mysqlFsList);

	/**
	 * 格式化LOAD的值负载
	 * 
	 * @param mysqlLoadavgList
	 *            LOAD返回的数据
	 * @return
	 */
	List<Map<String, Object>> formatLoadData(List<Map<String, Object>> mysqlLoadavgList);

	/**
	 * 格式化物理NET相关数据，有接收字节，接收错误包，发送字节，发送错误包
	 * 
	 * @param mysqlNetList
	 *            NET数据库返回的参数
	 * @return
	 */
	Map<String, Map<String, List<Map<String, Object>>>> formatNetworkData(List<Map<String, Object>> mysqlNetList);

	/**
	 * 根据网关编码获取性能的数据
	 * 
	 * @param gwUserCode
	 * @return
	 */
	PerformanceResultBean getPerformanceInfo(String gwUserCode);

	/**
	 * 获取百分比的cpu
	 * 
	 * @param performanceResult
	 * @return
	 */
	Double getCpuRate(PerformanceResultBean performanceResult);

	/**
	 * 获取硬盘的百分比
	 * 
	 * @param performanceResult
	 * @return
	 */
	Double getDiskRate(PerformanceResultBean performanceResult);

	/**
	 * 获取内存的百分比
	 * 
	 * @param performanceResult
	 * @return
	 */
	Double getMemoryRate(PerformanceResultBean performanceResult);

	/**
	 * 获取负载的百分比
	 * 
	 * @param performanceResult
	 * @return
	 */
	Double getLoadRate(PerformanceResultBean performanceResult);

	/**
	 * 根据网关获取网关的性能指标
	 * 
	 * @param ecCode
	 * @return 
	 * @throws JSONException 
	 */
	List<GateWayMonitorBean> getGwInfoByEcCodes(String ecCode,String orgCode,String ecName,String name,WarnValueBean warnValue) throws JSONException;
	
	
	/**
	 * 根据安全域或者安全接入域编号，获取所属网关的性能监控数据
	 * @param ecCode
	 * @return
	 * @throws GmsException 
	 * @throws JSONException 
	 */
	GateWayMonitorBean getSasGwInfoByEcCodes(String ecCode,String gwUserCode,String gwName,WarnValueBean warnValue) throws JSONException, GmsException;

	/**
	 * 根据网关编号，获取所属网关的性能监控数据
	 * @param gwCode
	 * @return
	 * @throws JSONException
	 * @throws GmsException 
	 */
	GateWayRunRateBean getSasGwInfoByGwCode(String gwCode) throws JSONException, GmsException;
	
	/**
	 * 命令发送执行
	 * 
	 * @param gwUserCode
	 * @param method
	 * @return
	 */
	Boolean commandHandler(String gwUserCode, String method);
	
	
}
