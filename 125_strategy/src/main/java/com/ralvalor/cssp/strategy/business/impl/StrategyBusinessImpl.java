/*
 * Business-layer Spring service. It passes each strategy request straight to the injected
 * StrategyDao and returns the DAO's JSON string unchanged, adding no logic of its own.
 */
package com.ralvalor.cssp.strategy.business.impl;

import com.ralvalor.cssp.strategy.bean.RequestBean;
import com.ralvalor.cssp.strategy.business.StrategyBusiness;
import com.ralvalor.cssp.strategy.dao.StrategyDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StrategyBusinessImpl implements StrategyBusiness {

    @Autowired
    private StrategyDao dao;

    /**
     * @Description: 获取第三方策略
     * @param requestBean
     * @return
     * @throws Exception
     *
    **/
    @Override
    public String queryStrategy(RequestBean requestBean) throws Exception {
        return dao.queryStrategy(requestBean);
    }

}
