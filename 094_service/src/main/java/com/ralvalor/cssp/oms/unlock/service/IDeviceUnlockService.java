package com.ralvalor.cssp.oms.unlock.service;

import com.ralvalor.cssp.oms.unlock.bean.UnlockPhoneResultBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * Marked as a remote service under code "oms"; callers depend on this code.
 */
@RemoteService(serviceCode = "oms")
public interface IDeviceUnlockService {
     /**
      * 返回被锁手机的重置码
      * @param security 包含Device-Id等无线安全信息的头
      * @param userId 被锁手机的用户id
      */
     UnlockPhoneResultBean genPhoneUnlockCode(String security, Long userId);
}
