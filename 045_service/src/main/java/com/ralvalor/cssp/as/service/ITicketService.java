/*
 * Remote ticket contract published under AS.SERVICE_CODE: checks an access ticket and
 * authenticates a signed request.
 */
package com.ralvalor.cssp.as.service;

import com.ralvalor.cssp.as.service.model.AuthBean;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = AS.SERVICE_CODE)
public interface ITicketService {
    ResultBean verifyTicket(String ticket);
    ResultBean authSignature(AuthBean authBean);
}
