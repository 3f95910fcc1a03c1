package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardCheckBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.Map;

/**
 * 备份卡信息服务接口service
 *
 */

@RemoteService(serviceCode = "ams")
public interface IBakcardInfoService {

    /**
     * 查询所有已经导入的备份卡的信息
     *
     * @param condition
     * @param page
     * @param pageSize
     * @return
     */
    LitePaging<BakcardCondition> queryAllBakcards(BakcardCondition condition, int page, int pageSize,
                                                  String sortField, String sortOrder);

    /**
     * 获取备份卡的信息
     *
     * @param bakcardId
     * @return
     */
    BakcardCondition getBakcardInfo(Long bakcardId);

    /**
     * 查询所有在备份中的数据
     *
     * @param condition
     * @param page
     * @param pageSize
     * @return
     */
    LitePaging<BakcardCondition> queryDataBakcards(BakcardCondition condition, int page, int pageSize,
                                                   String sortField, String sortOrder);

    /**
     * 获取数据的备份信息
     *
     * @param dataId
     * @return
     */
    BakcardCondition getBakcardData(Long dataId);

    /**
     * 检测信息是否能够进行备份
     *
     * @param backupCard
     */
     Map<String, Object> checkBakup(BackupCardCheckBean backupCard);
}
