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
     * @param sign
     * @param data
     */
    boolean verifySign(String appId, String sign, String data);

    /**
     * 根据appId获取appInfo
     * @param appId
     */
    AppInfo getAppInfoByAppId(String appId);

}
