package com.ralvalor.cssp.acs;

import com.ralvalor.cssp.acs.bean.asset.BackupCard;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 备份卡服务层接口
 *
 */
@RemoteService(serviceCode = ACS.SERVICE_CODE)
public interface IBackupCardService {
    /**
     * 根据卡 列表号批量查询备份卡列表
     *
     * @param bakCardSns 主键 sn 列表
     * @return 备份卡列表  传入sn 可返回与 sn  一一对应  若非法sn(安全卡号)则放回null
     */
    List<BackupCard> queryBakCards(String... bakCardSns);

    /**
     * 检查同步内网系统备份卡数据接口
     *
     * @param bakCardSns 内网主键sn id列表
     */
    Map<String,Boolean> checkBakCardsExists(String... bakCardSns);
}
