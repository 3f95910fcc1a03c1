/*
 * Declares account-information operations: single and batch lookups by account id, incremental
 * queries that take a create time and a count, avatar changes, and retrieval of online-notice,
 * force-offline and device-unbind messages for an account.
 */
package com.ralvalor.cssp.account.service;

import com.ralvalor.cssp.account.service.pojo.AccountIncrementResBean;
import com.ralvalor.cssp.account.service.pojo.AccountInfoBean;
import com.ralvalor.cssp.account.service.pojo.ForceOfflineMsg;
import com.ralvalor.cssp.account.service.pojo.ModifyAvatarReq;
import com.ralvalor.cssp.account.service.pojo.OnLineNoticeBean;
import com.ralvalor.cssp.account.service.pojo.UnBindDeviceBean;

import java.util.List;

/**
 * 账号信息相关服务接口
 */
public interface IAccountService {

    /**
     * 查询账号信息
     *
     * @param accountId
     * @return
     */
    public AccountInfoBean queryAccount(String accountId);

    /**
     * 批量查询账号
     *
     * @param accountIds
     * @return
     */
    public List<AccountInfoBean> queryAccountsBatch(List<String> accountIds);

    /**
     * 账号增量查询
     *
     * @param account
     * @param create_time
     * @param count
     * @return
     */
    AccountIncrementResBean queryAccountsIncrement(String account, long create_time, int count);

    /**
     * 修改头像
     *
     * @param accountId
     * @param modifyAvatarReq
     */
    public void modifyAvatar(String accountId, ModifyAvatarReq modifyAvatarReq);

    public OnLineNoticeBean getOnlineNotice(String accountId);

    /**
     * Unlike the other message getters, this one also takes a client type, so the force-offline
     * message depends on both the account and the client type.
     */
    public ForceOfflineMsg getForceOnfflineMsg(String accountId, int clientType);

    /**
     * Takes both an account id and a device id, so the unbind message concerns one device of the
     * account.
     */
    public UnBindDeviceBean getUnBindDeviceMsg(String accountId, String deviceId);

}
