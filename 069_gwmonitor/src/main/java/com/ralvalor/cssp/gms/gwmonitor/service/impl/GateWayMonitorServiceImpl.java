/*
 * Turns gateway performance figures for CPU, memory, disk, load and network into rates,
 * normal/error statuses and chart-ready series. Stored JSON columns pass through
 * createPerformanceBean and live content from the remote monitor service passes through
 * handlePerformanceResult. Both fill a PerformanceResultBean, which the get*Rate methods reduce to
 * single numbers and createQueryBean compares with warning thresholds. The two query methods group
 * the resulting statuses by ecCode, and commandHandler forwards commands to the remote command
 * service. The format* methods stand apart: each walks a list of time-stamped maps and rescales or
 * rounds the values, some of them in place.
 */
package com.ralvalor.cssp.gms.gwmonitor.service.impl;

import static com.ralvalor.cssp.gms.core.Constants.AUTO_LOAD_AVERAGE_VALUE;
import static com.ralvalor.cssp.gms.core.Constants.COMPUTER_UNIT;
import static com.ralvalor.cssp.gms.core.Constants.PERCENT;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.gms.core.util.DoubleUtils;
import com.ralvalor.cssp.gms.core.util.GmsException;
import com.ralvalor.cssp.gms.gwmonitor.business.IGateWayMonitorBusiness;
import com.ralvalor.cssp.gms.gwmonitor.entity.CpuBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.DiskBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayEcInfoBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayMonitorBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayQueryBean.GATEWAY_RUN_STATUS;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayRunRateBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.LoadBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.PerformanceResultBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.WarnValueBean;
import com.ralvalor.cssp.gms.gwmonitor.service.IGateWayRunMonitorService;
import com.ralvalor.cssp.sas.rpc.bean.DeviceRunInfoBean;
import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.cssp.sas.rpc.service.IGateWayCommandService;
import com.ralvalor.cssp.sas.rpc.service.IGateWayMonitorService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.DateTimeUtil;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Keeps no per-call state; the only fields are the business object and the two remote service
 * references, so one instance can serve concurrent calls as long as those collaborators can.
 */
@Component
public class GateWayMonitorServiceImpl  implements IGateWayRunMonitorService{
	@Resource
	private IGateWayMonitorBusiness gateWayMonitorBusiness;
	/**
	 * The remote references are obtained when the field is initialised, during construction, and
	 * do not go through Spring injection.
	 */
	private IGateWayMonitorService gateWayMonitorService = DefaultServiceRefer.getServiceRefer(IGateWayMonitorService.class);
	private IGateWayCommandService gateWayCommandService = DefaultServiceRefer.getServiceRefer(IGateWayCommandService.class);
	
	/**
	 * Passes the query straight to the business layer; gwCode, type and the start/end bounds reach
	 * it unchanged.
	 */
	@Override
	public List<Map<String,Object>> getMonitorHistorys(String gwCode,String type, Long start,Long end){
		return gateWayMonitorBusiness.getMonitorHistorys(gwCode, type, start, end);
	}
	/*******************************************************************************************************************
	 ***																																		***
	 **			cpu : 多核状态下，cpu取平均值 																***
	 **			mem ： format为 ：{"time":1234,"mem":{"total":(byte),"used":(byte)}} 	***
	 **			disk：format为 ：{"time":1234,"disk":{"total":(byte),"used":(byte)}} 	***
	 **			load：format为 ：{"time":1234,"load":{"last_1min":12,"last_5min":23,"last_15min":34}} 	***
	 **			net：format为 ：[{"time":1234,"net":[{"name":"12","out_bytes":(byte),"in_bytes"：(byte)}]}] 	***
	 **																																		***
	 *******************************************************************************************************************/
	@Override
	public List<Map<String,Object>> formatCpuData(List<Map<String,Object>> orginData){	
		// A new list is built for the result, so the caller's rows are left unmodified.
		List<Map<String,Object>> result = new ArrayList<>();
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);
		// Each row must carry "time" and a non-null "cpu" list with one value per core.
		for(int i = 0 ; i < orginData.size() ; i++){
			List<Double> cpus = (List<Double>) orginData.get(i).get("cpu");
			long time = Long.valueOf(orginData.get(i).get("time").toString());
			Double cpu = 0.0;
			Map<String,Object> map = new HashMap<>();
			// Each core value goes through DoubleUtils.formatDouble before it is added, so the sum
			// is taken over the formatted values.
			for(int j = 0 ; j < cpus.size() ; j++){
				cpu = cpu + DoubleUtils.formatDouble(cpus.get(j)) ;
			}
			map.put("time", time);
			// Multiplication comes before division. Cores 0.2 and 0.4 sum to 0.6, which is scaled
			// by PERCENT and then divided by 2, giving the average of the two cores scaled by
			// PERCENT.
			map.put("cpu", DoubleUtils.formatDouble(cpu * PERCENT/cpus.size() ));
			result.add(map);
		}
		return result;
	}
	
	@Override
	public List<Map<String,Object>> formatMemData(List<Map<String,Object>> orginData) {
		// Grouping is turned off so the formatted text has no group separators and Double.valueOf
		// can parse it back.
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);
		format.setGroupingUsed(false);
		for(int i = 0 ; i < orginData.size() ; i++){
			// The inner "mem" map is changed in place, so the list returned is the same list the
			// caller passed in.
			Map<String,Object> map = (Map<String, Object>) orginData.get(i).get("mem");
			// Memory is divided once by COMPUTER_UNIT and cut to at most two fraction digits.
			// Format, then parse, gives a Double with no more than two decimals.
			Double total = Double.valueOf(format.format(Double.valueOf(map.get("total").toString())/COMPUTER_UNIT));
			Double used = Double.valueOf(format.format(Double.valueOf(map.get("used").toString())/COMPUTER_UNIT));
			map.put("total", total);
			map.put("used", used);
		}
		return orginData;
	}
	@Override
	public List<Map<String,Object>> formatDiskData(List<Map<String,Object>> orginData) {
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);
		format.setGroupingUsed(false);
		for(int i = 0 ; i < orginData.size() ; i++){
			Map<String,Object> map = (Map<String, Object>) orginData.get(i).get("disk");
			// Disk values are divided by COMPUTER_UNIT twice, one step coarser than memory, and
			// are also rewritten in place.
			Double total = Double.valueOf(format.format(Double.valueOf(map.get("total").toString())/COMPUTER_UNIT/COMPUTER_UNIT));
			Double used = Double.valueOf(format.format(Double.valueOf(map.get("used").toString())/COMPUTER_UNIT/COMPUTER_UNIT));
			map.put("total", total);
			map.put("used", used);
		}
		return orginData;
	}
	@Override
	public Map<String,Map<String,List<Map<String,Object>>>> formatNetworkData(List<Map<String,Object>> orginData) {
		
		// The result holds two keys, "input" and "output", each mapping an interface name to its
		// time series of {time, in_bytes} or {time, out_bytes} points.
		Map<String,Map<String,List<Map<String,Object>>>> result = new HashMap<>();
		
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);
		format.setGroupingUsed(false);
		for(int i = 0 ; i < orginData.size() ; i++){
			Map<String,Object> map = orginData.get(i);
			 @SuppressWarnings("unchecked")
			List<Map<String,Object>> list = (List<Map<String, Object>>) map.get("net");
			
			// The first record creates both maps. Later records append to series they already hold
			// or start a new series for an interface seen for the first time. The maps are stored
			// even when the first record's "net" list is empty, so every later record takes this
			// branch.
			if(result.containsKey("input") && result.containsKey("output")){
				Map<String,List<Map<String,Object>>> inputMap = result.get("input");
				Map<String,List<Map<String,Object>>> outputMap = result.get("output");
				
				for(Map<String,Object> net : list){
					// A series is extended only when the interface name is present in both maps.
					// Otherwise fresh one-point lists are put under that name.
					if(inputMap.containsKey(net.get("name")) && outputMap.containsKey(net.get("name"))){
						List<Map<String,Object>> inputList = inputMap.get(net.get("name"));
						List<Map<String,Object>> outputList = outputMap.get(net.get("name"));
						
						Map<String,Object> inputNetMap = new HashMap<>();
						Map<String,Object> outputNetMap = new HashMap<>();
						
						inputNetMap.put("time", map.get("time"));
						inputNetMap.put("in_bytes", Double.valueOf(format.format(Double.valueOf(net.get("in_bytes").toString())
								/ COMPUTER_UNIT/COMPUTER_UNIT)));		
						outputNetMap.put("time", map.get("time"));
						outputNetMap.put("out_bytes", Double.valueOf(format.format(Double.valueOf(net.get("out_bytes").toString())
								/ COMPUTER_UNIT/COMPUTER_UNIT)));
						
						inputList.add(inputNetMap);
						outputList.add(outputNetMap);
					}
					else{
						List<Map<String,Object>> inputList = new LinkedList();
						List<Map<String,Object>> outputList = new LinkedList();
						
						Map<String,Object> inputNetMap = new HashMap<>();
						Map<String,Object> outputNetMap = new HashMap<>();
						
						inputNetMap.put("time", map.get("time"));
						inputNetMap.put("in_bytes", Double.valueOf(format.format(Double.valueOf(net.get("in_bytes").toString())
								/COMPUTER_UNIT/COMPUTER_UNIT)));		
						outputNetMap.put("time", map.get("time"));
						outputNetMap.put("out_bytes", Double.valueOf(format.format(Double.valueOf(net.get("out_bytes").toString())
								/COMPUTER_UNIT/COMPUTER_UNIT)));	
						
						inputList.add(inputNetMap);
						outputList.add(outputNetMap);
						
						inputMap.put(net.get("name").toString(), inputList);
						outputMap.put(net.get("name").toString(), outputList);
					}
					
				}
			}
			else{
				// LinkedHashMap keeps interfaces in the order they first appear, so consumers see
				// a stable order.
				Map<String,List<Map<String,Object>>> inputMap = new LinkedHashMap<>();
				Map<String,List<Map<String,Object>>> outputMap = new LinkedHashMap<>();
				for(Map<String,Object> net : list){
					List<Map<String,Object>> inputList = new LinkedList();
					List<Map<String,Object>> outputList = new LinkedList();
					
					Map<String,Object> inputNetMap = new LinkedHashMap<>();
					Map<String,Object> outputNetMap = new LinkedHashMap<>();
					
					inputNetMap.put("time", map.get("time"));
					inputNetMap.put("in_bytes", Double.valueOf(format.format(Double.valueOf(net.get("in_bytes").toString())
							/COMPUTER_UNIT/COMPUTER_UNIT)));		
					outputNetMap.put("time", map.get("time"));
					outputNetMap.put("out_bytes", Double.valueOf(format.format(Double.valueOf(net.get("out_bytes").toString())
							/COMPUTER_UNIT/COMPUTER_UNIT)));	
					
					inputList.add(inputNetMap);
					outputList.add(outputNetMap);
					
					inputMap.put(net.get("name").toString(), inputList);
					outputMap.put(net.get("name").toString(), outputList);
				}
				result.put("input", inputMap);
				result.put("output", outputMap);
			}		
			
		}
		return result;
	}
	@Override
	public List<Map<String,Object>> formatLoadData(List<Map<String,Object>> orginData) {
		List<Map<String,Object>> result = new ArrayList<>();
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);
		// HALF_UP replaces NumberFormat's default HALF_EVEN. For example, 0.125 becomes 0.13 here,
		// where the default would give 0.12.
		format.setRoundingMode(RoundingMode.HALF_UP);//四舍五入模式
		format.setGroupingUsed(false);
		for(int i = 0 ; i < orginData.size() ; i++){
			@SuppressWarnings("unchecked")
			Map<Object,Object> map = (Map<Object, Object>) orginData.get(i).get("load");
			// Calling put on a key that already exists only replaces its value and does not change
			// the map's structure, so it is allowed during the keySet iteration.
			for(Object key :map.keySet()){
				// NumberFormat.format(Object) takes only Number values, so every "load" value must
				// be numeric or an IllegalArgumentException is raised.
				String value = format.format(map.get(key));
				map.put(key, Double.valueOf(value));
			}
			
			// The original row is added after its "load" map has been rewritten, so the caller's
			// data reflects the rounding too.
			result.add(orginData.get(i));
		}
		return result;
	}

	@Override
	public PerformanceResultBean getPerformanceInfo(String gwCode) {
		return gateWayMonitorBusiness.getPerformanceInfo(gwCode);
	}
	/**
	 * Returns 0.00 when the bean or its CPU list is null. Otherwise it returns the mean of the
	 * formatted per-core rates scaled by PERCENT, computed as in formatCpuData.
	 */
	@Override
	public Double getCpuRate(PerformanceResultBean beanMonitor){
		if(null == beanMonitor || null == beanMonitor.getCpuBeans()){
			return 0.00;
		}
		List<CpuBean> cpus = beanMonitor.getCpuBeans();
		Double cpuRate = 0.00;
		for(CpuBean cpu : cpus){
			cpuRate = cpuRate + DoubleUtils.formatDouble(Double.parseDouble(cpu.getCpuRate()));
		}
		return DoubleUtils.formatDouble(cpuRate * PERCENT/cpus.size());
	}
	/**
	 * Pools all disks before dividing rather than averaging per-disk ratios. Disks of 100 with 50
	 * used and 300 with 30 used give 80/400 = 0.2, which is then scaled by PERCENT.
	 */
	@Override
	public Double getDiskRate(PerformanceResultBean beanMonitor){
		if(null == beanMonitor || null == beanMonitor.getDiskBeans()){
			return 0.00;
		}
		List<DiskBean> disks = beanMonitor.getDiskBeans();
		Double diskTotal = 0.00;
		Double diskUsed = 0.00;
		for(DiskBean disk : disks){
			diskTotal = diskTotal + Double.parseDouble(disk.getTotalDisk());
			diskUsed = diskUsed + Double.parseDouble(disk.getUsedDisk());
		}
		return DoubleUtils.formatDouble(diskUsed * PERCENT/diskTotal);
	}
	@Override
	public Double getMemoryRate(PerformanceResultBean beanMonitor){
		// Blank total or used memory yields 0.00 instead of a parse attempt.
		if(null == beanMonitor || StringUtils.isBlank(beanMonitor.getTotalMemory()) 
				|| StringUtils.isBlank(beanMonitor.getUsedMemory())){
			return 0.00;
		}
		double tm = Double.parseDouble(beanMonitor.getTotalMemory());
		double um = Double.parseDouble(beanMonitor.getUsedMemory());
		return DoubleUtils.formatDouble(um * PERCENT/tm);
	}
	/**
	 * Adds all load averages, formats the sum and only then divides by the count, so the quotient
	 * itself is not formatted. Loads 1.0, 2.0 and 3.0 give 6.0 / 3 = 2.0.
	 */
	@Override
	public Double getLoadRate(PerformanceResultBean beanMonitor){
		if(null == beanMonitor || null == beanMonitor.getLoadBeans()){
			return 0.00;
		}
		List<LoadBean> loads = beanMonitor.getLoadBeans();
		Double loadaverage = 0.0;
		for(LoadBean load : loads){
			loadaverage = loadaverage + Double.parseDouble(load.getLoadaverage());
		}
		return DoubleUtils.formatDouble(loadaverage) / loads.size();
	}
	/**
	 * Each of the four JSON columns is parsed only when it is non-blank. A column that is skipped
	 * leaves its list or string null, and the rate methods then report 0.00 for it.
	 */
	public PerformanceResultBean createPerformanceBean(GateWayEcInfoBean gwEcBean) throws JSONException{
		PerformanceResultBean result = new PerformanceResultBean();
		if(StringUtils.isNotBlank(gwEcBean.getGwCpu())){
			List<CpuBean> listCpu = new ArrayList<>();
			List<Object> cpuInfo = JSONUtil.toSimpleJavaBean(gwEcBean.getGwCpu(), new TypeReference<List<Object>>() {});
			for (Object tmp:  cpuInfo) {
				CpuBean bean = new CpuBean(tmp.toString());
				listCpu.add(bean);
			}
			result.setCpuBeans(listCpu);  
        } 
				
		if(StringUtils.isNotBlank(gwEcBean.getGwMem())){
			Map<String, String> memoryInfo = JSONUtil.toSimpleJavaBean(gwEcBean.getGwMem(), new TypeReference<Map<String, String>>() {});
			String totalTmp=memoryInfo.get("total");
			String usedTmp=memoryInfo.get("used");
			result.setTotalMemory(totalTmp);
			result.setUsedMemory(usedTmp);
        }
		
		if(StringUtils.isNotBlank(gwEcBean.getGwDisk())){
			Map<String, String> diskInfo = JSONUtil.toSimpleJavaBean(gwEcBean.getGwDisk(), new TypeReference<Map<String, String>>() {});  
			String totalDiskTmp = diskInfo.get("total");
			String usedDiskTmp = diskInfo.get("used");
			
			List<DiskBean> listDisk = new ArrayList<>();
			// Stored disk data becomes a single DiskBean holding the total and used values
			// together.
			DiskBean diskBean = new DiskBean(totalDiskTmp, usedDiskTmp);
			listDisk.add(diskBean);
			result.setDiskBeans(listDisk); 
        }
						
		// The three LoadBeans are added in the order 1, 5, 15 minutes, so getLoadRate averages
		// exactly these three values.
		if(StringUtils.isNotBlank(gwEcBean.getGwLoadaverage())){
			Map<String, String> loadInfo = JSONUtil.toSimpleJavaBean(gwEcBean.getGwLoadaverage(), new TypeReference<Map<String, String>>() {});
			String oLoadaverage = loadInfo.get("last_1min");
			String tLoadaverage = loadInfo.get("last_5min");
			String fLoadaverage = loadInfo.get("last_15min");
			
			List<LoadBean> listLoad = new ArrayList<>();
			LoadBean oloadBean = new LoadBean(oLoadaverage);
			LoadBean tloadBean = new LoadBean(tLoadaverage);
			LoadBean foadBean = new LoadBean(fLoadaverage);
			listLoad.add(oloadBean);
			listLoad.add(tloadBean);
			listLoad.add(foadBean);
			result.setLoadBeans(listLoad);
        }
		return result;
	}
	
	/**
	 * Each metric is normal only when its rate is strictly below its threshold. A CPU rate of 80.0
	 * against a cpuWarn of "80" is therefore an error. A NaN rate also fails the < test and counts
	 * as an error.
	 */
	public GateWayQueryBean createQueryBean(String gwCode, String gwName,PerformanceResultBean perBean,WarnValueBean warnValueBean){
		GateWayQueryBean gateWayQueryBean = new GateWayQueryBean();
		gateWayQueryBean.setGwCode(gwCode);
		gateWayQueryBean.setGwName(gwName);
		Double cpuRate = getCpuRate(perBean);
		Double memRate = getMemoryRate(perBean);
		Double diskRate = getDiskRate(perBean);
		Double loadRate = getLoadRate(perBean);
		// The CPU, memory and disk thresholds come from warnValueBean as strings and must parse as
		// numbers.
		if(cpuRate < Double.parseDouble(warnValueBean.getCpuWarn())){
			gateWayQueryBean.setCpuStatus(GATEWAY_RUN_STATUS.normal.value);
		}
		else{
			gateWayQueryBean.setCpuStatus(GATEWAY_RUN_STATUS.error.value);
		}
		
		if(memRate < Double.parseDouble(warnValueBean.getMemWarn())){
			gateWayQueryBean.setMemStatus(GATEWAY_RUN_STATUS.normal.value);
		}
		else{
			gateWayQueryBean.setMemStatus(GATEWAY_RUN_STATUS.error.value);
		}
		
		if(diskRate < Double.parseDouble(warnValueBean.getDiskWarn())){
			gateWayQueryBean.setDiskStatus(GATEWAY_RUN_STATUS.normal.value);
		}
		else{
			gateWayQueryBean.setDiskStatus(GATEWAY_RUN_STATUS.error.value);
		}
		
		// The load threshold is the fixed constant AUTO_LOAD_AVERAGE_VALUE and not a value from
		// warnValueBean.
		if(loadRate < AUTO_LOAD_AVERAGE_VALUE){
			gateWayQueryBean.setLoadStatus(GATEWAY_RUN_STATUS.normal.value);
		}
		else{
			gateWayQueryBean.setLoadStatus(GATEWAY_RUN_STATUS.error.value);
		}
		
		// runStatus is normal only when all four metric statuses are normal. netStatus is not set
		// on this path.
		if(gateWayQueryBean.getCpuStatus().equals(GATEWAY_RUN_STATUS.normal.value) 
				&& gateWayQueryBean.getMemStatus().equals(GATEWAY_RUN_STATUS.normal.value) 
				&& gateWayQueryBean.getDiskStatus().equals(GATEWAY_RUN_STATUS.normal.value)
				&& gateWayQueryBean.getLoadStatus().equals(GATEWAY_RUN_STATUS.normal.value)){
			gateWayQueryBean.setRunStatus(GATEWAY_RUN_STATUS.normal.value);
		}
		else{
			gateWayQueryBean.setRunStatus(GATEWAY_RUN_STATUS.error.value);
		}
		
		return gateWayQueryBean;
	}
	/**
	 * Uses stored data only and makes no remote call. ecCodes and ecNames are parallel
	 * comma-separated lists, so the i-th name labels the i-th code.
	 */
	@Override
	public List<GateWayMonitorBean> getGwInfoByEcCodes(String ecCodes,String ecNames,String gwCode,String gwName,WarnValueBean warnValueBean) 
			throws JSONException{
		List<GateWayMonitorBean> monitorList = new ArrayList<GateWayMonitorBean>();
		// If either list is blank, an empty list is returned before any lookup.
		if(StringUtils.isBlank(ecCodes) || StringUtils.isBlank(ecNames)){
			return monitorList;
		}
		Map<String,List<GateWayQueryBean>> gwEcMap = new HashMap<>();
		List<GateWayEcInfoBean> ecGwBeanList = gateWayMonitorBusiness.getGwInfoByEcCodes(ecCodes,gwCode,gwName);
		if(!ecGwBeanList.isEmpty()){
			for(int i = 0 ; i < ecGwBeanList.size() ; i++){
				List<GateWayQueryBean> gatewayList = new ArrayList<>();
				GateWayEcInfoBean gwEcBean = ecGwBeanList.get(i);
				String ecCode = gwEcBean.getEcCode();
				PerformanceResultBean performanceResultBean = createPerformanceBean(gwEcBean);
				GateWayQueryBean bean = createQueryBean(gwEcBean.getGwCode(), gwEcBean.getGwName(), performanceResultBean, warnValueBean);
				// Gateways are grouped under their ecCode. The first gateway of an ecCode starts a
				// new list, and later ones reuse the list already stored in the map.
				if(null != gwEcMap.get(ecCode)){
					gatewayList = gwEcMap.get(ecCode);
				}
				gatewayList.add(bean);
				gwEcMap.put(ecCode, gatewayList);										
			}		
		}
		
		// split(",") does not trim, so codes must match the stored ecCode exactly. ecNames must
		// have at least as many entries as ecCodes.
		String [] ecCodeArr = ecCodes.split(",");
		String []ecNameArr = ecNames.split(",");
		for(int i = 0 ; i < ecCodeArr.length ; i++){
			GateWayMonitorBean monitorBean = new GateWayMonitorBean();
			String ecCode = ecCodeArr[i];
			monitorBean.setEcCode(ecCode);
			monitorBean.setEcName(ecNameArr[i]);
			// An ecCode with no gateways gets a null gatewayList rather than an empty one.
			monitorBean.setGatewayList(gwEcMap.get(ecCode));
			monitorList.add(monitorBean);
		}
		return monitorList;
	}
	/**
	 * Builds live statuses for one ecCode. It looks up the gateways, asks the remote monitor
	 * service for their current data in one call, and converts each reply into a GateWayQueryBean.
	 */
	@Override
	public GateWayMonitorBean getSasGwInfoByEcCodes(String ecCode,String gwCode,String gwName,WarnValueBean warnValueBean) 
			throws JSONException, GmsException{
		 
		// Maps each gwCode to its gwName, because the remote replies carry only gwCode.
		Map<String,String> gwCodeNameMap = new HashMap<>();//key:gwCode value:gwName
		GateWayMonitorBean monitor = new GateWayMonitorBean();
		List<GateWayQueryBean> gatewayList = new ArrayList<>();
		// A blank ecCode raises IllegalArgumentException. When no gateways are found, an empty
		// monitor is returned without a remote call.
		if(StringUtils.isNotBlank(ecCode)){
			List<GateWayEcInfoBean> ecGwBeanList = gateWayMonitorBusiness.getGwBaseInfoByEcCode(ecCode,gwCode,gwName);
			if(!ecGwBeanList.isEmpty()){
				String [] gwCodes = new String[ecGwBeanList.size()];
				for(int i = 0 ; i < ecGwBeanList.size() ; i++){
					String code = ecGwBeanList.get(i).getGwCode();
					String name = ecGwBeanList.get(i).getGwName();
					gwCodeNameMap.put(code, name);
					gwCodes[i] = code;
				}
				//调用sas获取网关性能监控信息
				List<DeviceRunInfoBean>	deviceRunBeanList = null;
				// The remote call succeeds only when resultFlag is exactly "done". A null reply or
				// any other flag raises GmsException.
				SasResultBean resultBean = gateWayMonitorService.gatewayMonitor(gwCodes);
				if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag())
						&& resultBean.getResultFlag().equals("done")){
					deviceRunBeanList = (List<DeviceRunInfoBean>) resultBean.getResult();
				}
				else{
					throw new GmsException("调用sas获取性能监控信息时失败");
				}
				// ecCode and gatewayList are set only when the reply is non-empty. Otherwise the
				// returned monitor stays empty.
				if(!deviceRunBeanList.isEmpty()){					
					monitor.setEcCode(ecCode);
					for(int i = 0 ; i < deviceRunBeanList.size() ; i++){
						GateWayQueryBean bean = null;
						DeviceRunInfoBean runBean = deviceRunBeanList.get(i);
						String gwCodeSas = runBean.getGwCode();
						String gwNameSas = gwCodeNameMap.get(gwCodeSas);
						String content = runBean.getContent();
						// Non-blank content is parsed and checked against the thresholds.
						if(StringUtils.isNotBlank(content)){
							PerformanceResultBean performanceBean = handlePerformanceResult(content);
							bean = createQueryBean(gwCodeSas, gwNameSas, performanceBean, warnValueBean);
						}
						else{
							// Blank content marks the gateway's network and run status as errors,
							// with no metric statuses set.
							bean = new GateWayQueryBean();
							bean.setGwCode(gwCodeSas);
							bean.setGwName(gwNameSas);
							bean.setNetStatus(GATEWAY_RUN_STATUS.error.value);
							bean.setRunStatus(GATEWAY_RUN_STATUS.error.value);
						}
						gatewayList.add(bean);
					}
					monitor.setGatewayList(gatewayList);
				}
			}
			return monitor;
		}
		else{
			throw new IllegalArgumentException("集团编号为空");
		}
		
	}
	/**
	 * Parses live content into a PerformanceResultBean. "cpu" may be absent, but "mem", "disk" and
	 * "load" are read without a null check, so the content must contain them.
	 */
	private PerformanceResultBean handlePerformanceResult(String jsonStr) throws JSONException{
		PerformanceResultBean resultBean = new PerformanceResultBean();
		List<CpuBean> cpuBeanList = new ArrayList<>();
		List<DiskBean> diskBeanList = new ArrayList<>();
		List<LoadBean> loadBeanList = new ArrayList<>();
	
		Map<String, Object> resultMap = JSONUtil.toSimpleJavaBean(jsonStr, new TypeReference<Map<String,Object>>() {
		});
		List<Object> cpuList = (List< Object>) resultMap.get("cpu");
		// Each CPU entry is turned into a string with toString, so any numeric type produced by
		// the parser is accepted.
		if(cpuList != null){
			for(Object cpuRate : cpuList){
				cpuBeanList.add(new CpuBean(cpuRate.toString()));
			}
			resultBean.setCpuBeans(cpuBeanList);
		}
		//内存
		Map<String, Long> memoryMap = (Map<String, Long> )resultMap.get("mem"); 
		// Joining with "" turns the number into text whatever numeric type the parser produced.
		resultBean.setTotalMemory(memoryMap.get("total")+"");
		resultBean.setUsedMemory(memoryMap.get("used")+"");
		
		
		//磁盘
		Map<String, Long> diskMap =(Map<String, Long>) resultMap.get("disk"); 
		// As with stored data, the disk figures become a single DiskBean.
		diskBeanList.add(new DiskBean(diskMap.get("total")+"", diskMap.get("used")+""));
		resultBean.setDiskBeans(diskBeanList);
		
		//负载
		Map<String, Double> loadMap = (Map<String, Double>) resultMap.get("load"); 
		// Load entries are added in 1, 5, 15 minute order, matching createPerformanceBean.
		loadBeanList.add(new LoadBean(loadMap.get("last_1min").toString() ));
		loadBeanList.add(new LoadBean(loadMap.get("last_5min").toString() ));
		loadBeanList.add(new LoadBean(loadMap.get("last_15min").toString() ));
		resultBean.setLoadBeans(loadBeanList);
		
		return resultBean;
	}
	/**
	 * Sends one gwCode to the remote monitor service and fills a GateWayRunRateBean with CPU,
	 * memory and disk rates. No load rate is set.
	 */
	@Override
	public GateWayRunRateBean getSasGwInfoByGwCode(String gwCode) throws JSONException, GmsException{
		GateWayRunRateBean rateBean = new GateWayRunRateBean();
		List<DeviceRunInfoBean>	deviceRunBeanList = null;
		String[] gwCodeArr = new String[1];// 给sas传递数组
		// A blank gwCode returns an empty bean without a remote call.
		if(StringUtils.isNotBlank(gwCode)){
			gwCodeArr[0] = gwCode;
			SasResultBean resultBean = gateWayMonitorService.gatewayMonitor(gwCodeArr);

			if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag())
					&& resultBean.getResultFlag().equals("done")){
				deviceRunBeanList = (List<DeviceRunInfoBean>) resultBean.getResult();
			}
			else{
				throw new GmsException("调用sas获取性能监控信息时失败");
			}
			// When the reply has several entries, each one overwrites the bean's fields, so the
			// last entry determines the result.
			if(!deviceRunBeanList.isEmpty()){
				for(int i = 0 ; i < deviceRunBeanList.size() ; i++){
					DeviceRunInfoBean runBean = deviceRunBeanList.get(i);
					String content = runBean.getContent();
					// Non-blank content sets a normal monitor status, the three rates and the
					// collection time converted from runBean.getTime(). Blank content sets only an
					// error status.
					if(StringUtils.isNotBlank(content)){
						PerformanceResultBean performanceBean = handlePerformanceResult(content);
						rateBean.setMonitorStatus(GATEWAY_RUN_STATUS.normal.value);
						rateBean.setCpuRate(getCpuRate(performanceBean));
						rateBean.setMemRate(getMemoryRate(performanceBean));
						rateBean.setDiskRate(getDiskRate(performanceBean));
						rateBean.setCollTime(DateTimeUtil.longToDateStr(runBean.getTime()));
					}
					else{
						rateBean.setMonitorStatus(GATEWAY_RUN_STATUS.error.value);
					}
				}
			}
			
		}
		return rateBean;
	}
	
	/**
	 * Forwards the command to the remote command service and maps the reply to a Boolean.
	 */
	@Override
	public Boolean commandHandler(String gwCode,String cmdType) {
		SasResultBean resultBean = gateWayCommandService.doCommandHandle(gwCode, cmdType);
		// Checking isNotBlank before equals also rules out a null flag. Only the exact flag "done"
		// returns true.
		if(null != resultBean && StringUtils.isNotBlank(resultBean.getResultFlag())
				&& resultBean.getResultFlag().equals("done")){
			return true;
		}
		else{
			return false;
		}
	}
}
