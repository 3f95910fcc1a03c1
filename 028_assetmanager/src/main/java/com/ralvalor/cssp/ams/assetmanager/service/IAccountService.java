package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.platform.rpc.RemoteService;

/**
 * 该类主要是对ka管理端提供生成账号服务接口。
 *
 */
@RemoteService(serviceCode = "ams")
public interface IAccountService {

    /**
     * 生成帐户
     *
     * @return
     */
    String generateAccount();

}
