package com.ralvalor.pmc.service.unlock.business;

import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "pmc")
public interface UnlockBusiness {

    /**
     * The unlock code of card cardNo for its static unlock code.
     */
    String getEnSCode(String cardNo, String staticCode);
}
