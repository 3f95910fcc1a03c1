/*
 * Declares two setup calls under the service code open: a boolean initialization check and a save
 * taking a user together with its certificate.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "open")
public interface IInitService {



	 boolean isSysInit();

	 void saveInitUser(TUser user, TUserCert certificate);

}
