/*
 * Declares the remote contract for fetching, saving and batch-looking-up account records as
 * TPmcAccountInfo values.
 */
package com.ralvalor.pmc.service.account.interfaces;

import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.pmc.service.account.bean.ServiceConstants;
import com.ralvalor.pmc.service.account.bean.TPmcAccountInfo;

import java.util.List;
import java.util.Map;

/**
 * The service code is taken from ServiceConstants rather than written inline.
 */
@RemoteService(serviceCode = ServiceConstants.SERVICE_CODE)
public interface IPmcAccountService {
  /**
   * Looks up by user ID, while the batch lookup takes account IDs.
   */
  TPmcAccountInfo getPmcAccount(String userId);

  void saveAccount(TPmcAccountInfo info);
  
  /**
   * 获取accountId列表中各账号的信息
   * @param accountId 账号ID列表
   * @return 账号信息映射
   */
  Map<String, TPmcAccountInfo> queryUsersMap(List<String> accountId);
}
