package com.ralvalor.cssp.ums.service;

import com.ralvalor.cssp.ums.model.AccountAsset;

import java.util.List;

/**
 *<p>Title: 用户资产服务接口</p >
 */
public interface IUserAssetService {
    /**
     * 新增用户资产信息
     * @param accountAssets 新增的账户资产信息
     *
     */
    void add(List<AccountAsset> accountAssets);

    /**
     * 修改用户资产信息
     * @param accountAssets 修改的账户资产信息
     */
    void modify(List<AccountAsset> accountAssets);

    /**
     * 删除用户资产信息
     * @param ids 用户资产ID
     */
    void revoke(List<String> ids);
}
