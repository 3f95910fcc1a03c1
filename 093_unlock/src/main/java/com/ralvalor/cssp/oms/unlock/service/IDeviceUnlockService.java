/*
 * Remote contract, registered under service code "oms", that produces a phone unlock code, a
 * Base64 image and a message for an account id.
 */
package com.ralvalor.cssp.oms.unlock.service;

import com.ralvalor.cssp.oms.unlock.bean.UnlockPhoneResultBean;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "oms")
public interface IDeviceUnlockService {
    /**
     * 生成手机解锁码
     * @return 解锁码，图片（base64格式），message
     */
    UnlockPhoneResultBean genPhoneUnlockCode(String accountId);
}
