/*
 * Scheduled job that refreshes month-based activation statistics only when the business layer
 * reports that an update is needed, and logs a line at the start and end of each run.
 */
package com.ralvalor.cssp.oms.customer.task;

import com.ralvalor.cssp.oms.customer.business.IActivateCollectBusiness;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import javax.annotation.Resource;

/**
 * 同步激活信息的定时任务
 *
 */
public class SyncActivateMonthJob {


    private Logger logger = LoggerFactory.getLogger(SyncActivateMonthJob.class);

    @Resource
    private IActivateCollectBusiness activateCollectBusiness;

    /**
     * 按照月份同步激活信息
     */
    public void executeTask() {
        logger.info(".................按照月份统计激活信息的定时任务..............");
        SyncActivateMonth();
        logger.info(".................按照月份统计激活信息的定时任务结束..............");
    }


    /**
     * 需要时更新按月份统计的激活信息
     */
    private void SyncActivateMonth() {
        //判断是否需要同步
        boolean flag = this.activateCollectBusiness.isUpdate();
        // When isUpdate returns false, no data is touched and only an info line is logged.
        if (flag) {
            this.activateCollectBusiness.updateActivateMonthInfo();
        } else {
            this.logger.info("没有按照月份统计的激活信息");
        }
    }
}
