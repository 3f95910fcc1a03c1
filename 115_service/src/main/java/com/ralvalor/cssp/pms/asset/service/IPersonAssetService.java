/*
 * Remote service contract, under service code pms, for asset existence checks.
 */
package com.ralvalor.cssp.pms.asset.service;

import com.ralvalor.platform.rpc.RemoteService;

/**
 * <p>
 * 人员资产服务。
 * <p>
 */
@RemoteService(serviceCode = "pms")
public interface IPersonAssetService {

     /**
      * Reports whether the given asset id exists.
      */
     boolean isExistsAsset(String assetId);
}
