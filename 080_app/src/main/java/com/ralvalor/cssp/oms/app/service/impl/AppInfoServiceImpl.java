/*
 * Spring component implementing IAppInfoService for application market queries by forwarding every
 * call, with its arguments unchanged, to the injected IAppInfoBusiness. It holds no state beyond
 * that bean and adds no validation, paging defaults or result shaping. Behaviour on null ids, page
 * numbers or sort settings is therefore whatever the business layer gives.
 */
package com.ralvalor.cssp.oms.app.service.impl;

import com.ralvalor.cssp.oms.app.bean.QueryBean;
import com.ralvalor.cssp.oms.app.business.IAppInfoBusiness;
import com.ralvalor.cssp.oms.app.po.CountStatPo;
import com.ralvalor.cssp.oms.app.service.IAppInfoService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 服务市场接口实现
 * @ClassName AppInfoServiceImpl
 */
@Component
public class AppInfoServiceImpl implements IAppInfoService {

    /**
     * Filled by Spring field injection, and every method dereferences it, so the class works only
     * as a container-managed bean, not when built with new.
     */
    @Autowired
    private IAppInfoBusiness appInfoBusiness;

    @Override
    public LitePaging<Map<String, Object>> queryAppInfos(QueryBean queryBean,Integer pageNo, Integer pageSize, String sortName, String sortType) {
        // Sort name and sort type go through as plain strings, and no check is made here on which
        // columns or directions are allowed.
        return appInfoBusiness.queryAppInfos(queryBean, pageNo, pageSize, sortName, sortType);

    }

    @Override
    public LitePaging<Map<String, Object>> queryAppAudits(QueryBean qb, Integer pageNo, Integer pageSize, String sortName, String sortType){
        return appInfoBusiness.queryAppAudits(qb,pageNo,pageSize,sortName,sortType);
    }

    @Override
    public LitePaging<Map<String, Object>> queryAppManages(QueryBean queryBean, Integer pageNo,
            Integer pageSize, String sortName, String sortType) {
        return appInfoBusiness.queryAppManages(queryBean,pageNo,pageSize, sortName, sortType);
    }

    @Override
    public CountStatPo searchCountStat() {
        return appInfoBusiness.searchCountStat();
    }

    @Override
    public List<Map<String, Object>> getAppVersion(Long appId) {
        return appInfoBusiness.getAppVersion(appId);
    }

    @Override
    public Map<String, Object> getCurrAppVersion(Long appId) {
        return appInfoBusiness.getCurrAppVersion(appId);
    }

    @Override
    public Map<String, Object> getAppByPkgInfo(Long appId, Long pkgId) {
        return appInfoBusiness.getAppByPkgInfo(appId, pkgId);
    }

    @Override
    public void deletePkg(Long appPackageId) {
        appInfoBusiness.deletePkg(appPackageId);
    }
}
