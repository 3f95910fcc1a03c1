package com.ralvalor.cssp.sas.rpc.service;

import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 网关命令相关
 */
@RemoteService(serviceCode = "sas")
public interface IGateWayCommandService {

    /**
     * 发送命令
     * @param sn         网关sn
     * @param command     执行命令
     * @return SasResultBean
     */
    SasResultBean doCommandHandle(String sn, String command);
}
