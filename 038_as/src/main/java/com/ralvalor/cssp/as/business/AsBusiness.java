package com.ralvalor.cssp.as.business;

import com.ralvalor.cssp.as.service.impl.bean.AsResult;
import com.ralvalor.cssp.as.service.model.Cert;

import java.util.List;

/**
 * Account checks against the PCS database: certificates by SN, card and SN status for one
 * algorithm, and login time updates.
 */
public interface AsBusiness {


    /**
     * 根据证书sn列表查询算法为caAlg的证书列表
     * @param snList 证书sn列表
     * @param caAlg 算法
     * @return
     */
    List<Cert> queryCertBySnList(List<String> snList, int caAlg);

    /**
     * 用户身份检查
     * @param cardNo 卡号
     * @param sn 晶片序列号
     * @param caAlg
     * @return 1：成功  3：卡片不存在  4：SN不匹配  5：证书冻结  6：证书吊销  7：账户不存在
     */
    AsResult checkUserInfo(String cardNo, String sn, int caAlg);

    /**
     * 更新账户登录时间，首次登录时同时记录首次登录时间
     * @param cardNo
     * @param firstLoginTime
     */
    void updateLoginTime(String cardNo, long firstLoginTime);
}
