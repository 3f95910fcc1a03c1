package com.ralvalor.cssp.sas.rpc.service;

import com.ralvalor.cssp.sas.rpc.bean.GatewaySnBean;
import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * 网关信息相关
 */
@RemoteService(serviceCode = "sas")
public interface IGateWaySnService {

    /**
     * 更新网关信息
     *
     * @param gatewayId 修改的网关sn
     * @param snList    组件列表
     * @return result
     */
    SasResultBean updateSn(String gatewayId, List<GatewaySnBean> snList);

    /**
     * 删除网关信息
     *
     * @param gatewayId 修改的网关sn
     * @param name      组件名称
     * @return result
     */
    SasResultBean delGatewaySn(String gatewayId, String name);

}
