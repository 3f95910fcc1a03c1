/*
 * Remote login contract published under AS.SERVICE_CODE: looks up a certificate by serial and
 * type, logs a client in, and logs out a ticket with an AS result code.
 */
package com.ralvalor.cssp.as.service;

import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.ClientLoginReq;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = AS.SERVICE_CODE)
public interface ILoginService {
    Cert queryCert(String sn, int certType);
    ResultBean singleClientLogin(ClientLoginReq clientLoginReq);
    // resource 资源
    int logout(String ticket, String resource);
}
