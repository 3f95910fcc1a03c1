/*
 * Builds and persists one TLoadRecord per call through the inherited JPA save, returning the id
 * that save assigns.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import org.springframework.stereotype.Repository;

@Repository
public class LoadRecordManagerJPADao extends BaseJpaDao<TLoadRecord, Long> {
    /**
     * <p>
     * 保存导入记录
     * <p>
     */
    public long saveRecord(boolean hasLog, int successNum, int failureNum, int assetType, String failureName) {
        TLoadRecord logRecord = new TLoadRecord();
        logRecord.setSuccess((long) successNum);
        logRecord.setFailure((long) failureNum);
        logRecord.setAssetType(String.valueOf(assetType));
        logRecord.setRegTime(System.currentTimeMillis());
        logRecord.setFailurePath(failureName);//设置相对路径
        // hasLog true is stored as status 2 and false as 1; regTime above is the current epoch
        // milliseconds.
        logRecord.setNativateStatus(hasLog ? 2 : 1);
        return save(logRecord).getId();
    }
}
