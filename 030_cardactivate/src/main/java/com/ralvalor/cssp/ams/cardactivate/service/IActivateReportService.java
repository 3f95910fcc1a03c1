/*
 * Declares two report calls. One returns statistics as a map, filtered by order, activateStatus,
 * ActivateLicense and a start/end time range. The other returns a paged chip listing as
 * ChipsResultBean.
 */
package com.ralvalor.cssp.ams.cardactivate.service;

import com.ralvalor.cssp.ams.cardactivate.bean.ChipQueryBean;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipsResultBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.Map;

@RemoteService(serviceCode = "ams")
public interface IActivateReportService{
	
	public Map<String,Object> queryChipsActivateStatistics(Long orderId, Integer activateStatus, Integer ActivateLicense, Long startTime, Long endTime);
	
	public ChipsResultBean statisticChipsInfo(ChipQueryBean activateChipCond, int pageNumber, int pageSize);
}
