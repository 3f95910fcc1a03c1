/*
 * Groups one strategy id with its apps; ResultBean.content holds a list of these, and the query
 * test expects two apps in the first entry.
 */
package com.ralvalor.cssp.strategy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条策略及其应用
 */
public class Contents implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long strategyId;
    private List<AppInfoBean> apps;

    public Long getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(Long strategyId) {
        this.strategyId = strategyId;
    }

    public List<AppInfoBean> getApps() {
        return apps;
    }

    public void setApps(List<AppInfoBean> apps) {
        this.apps = apps;
    }
}
