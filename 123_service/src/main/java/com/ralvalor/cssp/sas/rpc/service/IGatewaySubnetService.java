package com.ralvalor.cssp.sas.rpc.service;

import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.cssp.sas.rpc.bean.SubNetConfigBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * 子网相关
 */
@RemoteService(serviceCode = "sas")
public interface IGatewaySubnetService {

    /**
     * 获取子网配置
     *
     * @param gatewayId 网关id
     * @return result
     */
    SasResultBean getGatewaySubNet(String gatewayId);

    /**
     * 批量添加子网信息
     *
     * @param gatewayId  网关id
     * @param subNetList 子网列表
     * @return result
     */
    SasResultBean addGatewaySubNet(String gatewayId, List<SubNetConfigBean> subNetList);

    /**
     * 批量删除子网信息
     *
     * @param gatewayId  网关id
     * @param subNetList 子网列表
     * @return result
     */
    SasResultBean delGatewaySubNet(String gatewayId, List<SubNetConfigBean> subNetList);


}
