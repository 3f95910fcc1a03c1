package com.ralvalor.cssp.sas.rpc.service;

import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 网关监控相关
 */
@RemoteService(serviceCode = "sas")
public interface IGateWayMonitorService {

    /**
     * 网关是否在线
     * @param gatewayId 网关sn
     * @return SasResultBean
     */
    SasResultBean gatewayOnline(String gatewayId);


    /**
     * 获取网关实时、历史在线数
     * @param gatewayIds 多个网关sn
     * @return SasResultBean
     */
    SasResultBean gatewayMonitor(String... gatewayIds);

}
