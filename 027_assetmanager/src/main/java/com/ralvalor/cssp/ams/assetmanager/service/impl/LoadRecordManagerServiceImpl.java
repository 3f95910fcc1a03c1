/*
 * Spring component that passes load-record queries through to ILoadRecordManagerBusiness. The
 * paging, sorting and date-range arguments go through unchanged, and the business layer returns a
 * LitePaging page. The only conversion here is turning the string record id into a Long before the
 * single-record lookup.
 */
package com.ralvalor.cssp.ams.assetmanager.service.impl;

import com.ralvalor.cssp.ams.assetmanager.business.ILoadRecordManagerBusiness;
import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.assetmanager.service.ILoadRecordManagerService;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class LoadRecordManagerServiceImpl implements ILoadRecordManagerService {

    @Resource
    private ILoadRecordManagerBusiness loadRecordManagerBusiness;

    @Override
    public LitePaging<TLoadRecord> queryLoadRecords(TLoadRecord loadRecord, Integer pageNo, Integer pageSize, String sortName, String sortType, DateQueryBean queryBean) {
        return loadRecordManagerBusiness.queryLoadRecords(loadRecord, pageNo,pageSize,sortName,sortType,queryBean);
    }

    @Override
    public LitePaging<TLoadRecord> queryLoadRecordDetails(TLoadRecord loadRecord, Integer pageNo, Integer pageSize,
                                                          String sortName, String sortType) {
        return loadRecordManagerBusiness.queryLoadRecordDetails(loadRecord, pageNo, pageSize,sortName, sortType);
    }

    @Override
    public TLoadRecord getByRecordId(String recordId) {
        // Long.valueOf parses the id as a decimal number, so a null or non-numeric recordId throws
        // NumberFormatException before any lookup; for example "42" becomes 42L.
        return loadRecordManagerBusiness.getByRecordId(Long.valueOf(recordId));
    }
    /**
     * The begin time is passed through as given, including null; any filtering by time happens in
     * the business layer.
     */
    public List<TLoadRecord> queryCleanFailDataByTime(Long beginTime) {
        return loadRecordManagerBusiness.queryCleanFailDataByTime(beginTime);
    }
}
