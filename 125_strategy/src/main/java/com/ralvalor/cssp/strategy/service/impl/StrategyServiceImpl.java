/*
 * Spring component implementing the remote strategy interface. Each queryStrategy call goes to the
 * injected StrategyBusiness, and its JSON string is returned unchanged, so callers receive exactly
 * what StrategyDao produced.
 */
package com.ralvalor.cssp.strategy.service.impl;

import com.ralvalor.cssp.strategy.bean.RequestBean;
import com.ralvalor.cssp.strategy.business.StrategyBusiness;
import com.ralvalor.cssp.strategy.service.IStrategyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StrategyServiceImpl implements IStrategyService {

    @Autowired
    private StrategyBusiness business;

    /**
     * @Description: 获取策略列表
     * @param requestBean
     * @return
     * @throws Exception
     * 
    **/
    @Override
    public String queryStrategy(RequestBean requestBean) throws Exception {
        return business.queryStrategy(requestBean);
    }

}
