package com.ralvalor.pmc.service.mobile.authcode.interfaces;

import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.pmc.service.mobile.authcode.bean.MobileAuthcode;
import com.ralvalor.pmc.service.mobile.authcode.bean.ResultStatus;

@RemoteService(serviceCode = "pmc")
public interface MobileAuthcodeService {

    /**
     * Sends code to mobile with SMS template tempId; minutes is the validity put in the text.
     */
    ResultStatus sendSMS(String mobile, String tempId, String code, String minutes);

    void saveMobileAuthcode(MobileAuthcode authcode);

    /**
     * The latest code saved for mobile and cardNo within the last timeout seconds, or null.
     */
    MobileAuthcode queryMobileAuthcode(int timeout, String mobile, String cardNo, String message);
}
