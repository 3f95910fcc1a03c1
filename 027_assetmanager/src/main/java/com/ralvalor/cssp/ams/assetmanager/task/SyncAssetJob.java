/*
 * Scheduled job that keeps asset activation status up to date. It fetches the not-yet-synced
 * assets from AssetManagerBusiness, updates their status in one call and then writes a system job
 * log entry. Failures are logged and swallowed.
 */
package com.ralvalor.cssp.ams.assetmanager.task;

import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.business.AssetManagerBusiness;
import com.ralvalor.cssp.ams.log.business.ISystemLogBusiness;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 *<p>Title: 定时任务，更新激活的卡</p>
 */
public class SyncAssetJob {

    private Logger logger = LoggerFactory.getLogger(SyncAssetJob.class);

    @Autowired
    private AssetManagerBusiness assetManagerBusiness;

    @Autowired
    private ISystemLogBusiness systemLogBusiness;

    /**
     * Entry point for the scheduler; the start and end messages are logged even when there is
     * nothing to update.
     */
    public void executeTask() {
        logger.info(".................维护激活资产状态定时任务开始..............");
        syncAssetInfo();
        logger.info(".................维护激活资产状态定时任务结束..............");
    }
    public void syncAssetInfo(){
        List<AmsAsset> list = assetManagerBusiness.findunSyncAssetInfoCardnos();
        // A null or empty list ends the run quietly, with no update and no job log entry.
        if (list != null && list.size() > 0){
            logger.info(".........已获取到待更新激活状态的资产信息........");
            // The job log entry is written only after updateStatus returns normally; an exception
            // from either call is caught, logged and not rethrown.
            try {
                assetManagerBusiness.updateStatus(list);
                //日志记录
                systemLogBusiness.saveSystemJobLog(logger.getName(), "syncAssetInfo", "系统定时更新资产激活状态成功");
            }catch (Exception e) {
               logger.error("更新资产激活状态异常",e);
            }
        }
    }
}
