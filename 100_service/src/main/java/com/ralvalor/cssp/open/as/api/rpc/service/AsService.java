/*
 * Declares a remote service contract under service code open-as, exposing one verification call
 * that returns an int.
 */
package com.ralvalor.cssp.open.as.api.rpc.service;

import com.ralvalor.cssp.open.as.api.rpc.service.bean.RequestBean;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "open-as")
public interface AsService {
    int verify(RequestBean requestBean);

}
