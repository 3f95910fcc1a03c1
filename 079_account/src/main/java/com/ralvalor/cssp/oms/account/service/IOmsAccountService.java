package com.ralvalor.cssp.oms.account.service;

import com.ralvalor.cssp.oms.account.entity.AccountInf;
import com.ralvalor.cssp.oms.account.entity.AssetInf;
import com.ralvalor.cssp.oms.account.entity.CertInf;
import com.ralvalor.cssp.oms.account.entity.MailInf;
import com.ralvalor.cssp.oms.account.entity.SearchType;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * 帐号相关接口
 *
 */

@RemoteService(serviceCode = "oms")
public interface IOmsAccountService
{
    /**
     * 根据搜索类型搜索帐号 @param searchType 搜索类型。 @param accountName 搜索内容
     */
    AccountInf queryAccountInf(SearchType searchType, String accountName);

    /**
     * 查询邮箱服务器列表
     */
    List<MailInf> queryMailServerList();

    /**
     * 帐号是否存在
     *
     * @param account
     */
    boolean isExistAccount(String account);

    /**
     * 邮箱服务器是否已经绑定
     *
     * @param mailId
     */
    boolean isExistServerId(Long mailId);

    /**
     * 获取mailId
     *
     * @param sessionId 集权交互sessionId
     * @param account   账号,
     *                  如：openAccount = 邮箱地址@203.0.113.36:143，
     *                  mailServer = 203.0.113.36:143
     */
    Long queryMailId(String sessionId, String account);

        /**
     * 查询帐号资产,含邮箱
     */
    List<AssetInf> queryAssetList(String sessionId);

    /**
     * Keyed by account name, unlike queryAssetList, which takes a session id. Results of this
     * remote service are serialized across the call, as CertInf's Serializable shows.
     */
    AssetInf queryAsset(String accountName);
    /**
     * 查询帐号证书
     */
    CertInf querySN(String accountName);
}
