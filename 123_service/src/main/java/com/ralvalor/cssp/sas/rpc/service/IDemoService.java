package com.ralvalor.cssp.sas.rpc.service;

import com.ralvalor.platform.rpc.RemoteService;

/**
 * Registered under the same service code "sas" as the other sas interfaces.
 */
@RemoteService(serviceCode = "sas")
public interface IDemoService {
    String queryLastName(String patriarchName);
}
