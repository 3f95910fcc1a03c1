package com.ralvalor.cssp.sas.rpc.service;

import com.ralvalor.cssp.sas.rpc.bean.ConfigBean;
import com.ralvalor.cssp.sas.rpc.bean.SasResultBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 配置项相关
 */
@RemoteService(serviceCode = "sas")
public interface IGatewayConfigService {


    /**
     * 获取网关配置项
     * @param gatewayId 网关ID
     * @param type  配置类型
     * @return SasResultBean
     */
    SasResultBean getGatewayCfg(String gatewayId, String type);

    /**
     * 配置网关
     * @param gatewayId  网关ID
     * @param type    配置类型
     * @param configBean 配置参数
     * @return SasResultBean
     */
    SasResultBean saveGatewayCfg(String gatewayId, String type, ConfigBean configBean);

    /**
     * 网关reload命令
     * @param gatewayId 网关ID
     * @return SasResultBean
     */
    SasResultBean cfgReload(String gatewayId);



}
