/*
 * Declares a single remote query under the service code open that returns a list of
 * AppStatisticsInfo.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.system.entity.AppStatisticsInfo;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

@RemoteService(serviceCode = "open")
public interface IAppStatisticsInfoService {
    List<AppStatisticsInfo> getAppStatisticsInfo();
}
