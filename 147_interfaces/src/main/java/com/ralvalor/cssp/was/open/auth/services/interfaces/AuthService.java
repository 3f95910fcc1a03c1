package com.ralvalor.cssp.was.open.auth.services.interfaces;

import com.ralvalor.cssp.was.open.auth.services.model.AppInfo;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * Exposed as a remote service under code "openAuth"; callers depend on this code, so keep it
 * stable.
 */
@RemoteService(serviceCode = "openAuth")
public interface AuthService {
    /**
     * openapi 验签
     * @param appId
     * @param sourceData 原文
     * @param signData Base64(HMAC-SM3(secretkey, SM3(sourceData)))
     */
    boolean verifySign(String appId, String sourceData, String signData);

    /**
     * 根据appId获取appInfo
     * @param appId
     */
    AppInfo getAppInfoByAppId(String appId);

}
