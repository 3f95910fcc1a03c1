package com.ralvalor.cssp.strategy.business;

import com.ralvalor.cssp.strategy.bean.RequestBean;

/**
 * 
 * @Package com.ralvalor.cssp.strategy.business
 * @Description: 获取策略的service业务层
 *
**/
public interface StrategyBusiness {

    /**
     * 
     * @Description: 获取策略列表
     * @param requestBean
     * @return
     * @throws Exception
     *
    **/
    String queryStrategy(RequestBean requestBean) throws Exception;

}
