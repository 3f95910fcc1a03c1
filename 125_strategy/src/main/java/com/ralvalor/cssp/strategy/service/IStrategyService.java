package com.ralvalor.cssp.strategy.service;

import com.ralvalor.cssp.strategy.bean.RequestBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 
 * @Package com.ralvalor.cssp.strategy.service
 * @Description: 对外提供的策略接口
 *
**/
@RemoteService(serviceCode = "strategy")
public interface IStrategyService {

    /**
     * @Description: 分批量获取策略列表
     * @param requestBean
     * @return
     * @throws Exception
     *
    **/
    String queryStrategy(RequestBean requestBean) throws Exception;

}
