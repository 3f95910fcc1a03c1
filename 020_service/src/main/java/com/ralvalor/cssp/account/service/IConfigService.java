/*
 * Exposes server configuration as a string-to-string map through a remotely registered service
 * interface.
 */
package com.ralvalor.cssp.account.service;

import com.ralvalor.platform.rpc.RemoteService;

import java.util.Map;

@RemoteService(serviceCode = "serviceCode::account")
public interface IConfigService {

    public Map<String, String> getServerConfigs();
}
