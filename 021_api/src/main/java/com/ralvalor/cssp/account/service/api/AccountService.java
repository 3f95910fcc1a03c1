/*
 * Declares the account operations offered as a remote service: paged account queries, finding the
 * code for a user account, and looking up an account by card number, registered under
 * Constants.RPC_SERVICE_CODE.
 */
package com.ralvalor.cssp.account.service.api;

import com.ralvalor.cssp.account.service.api.bean.AccountInfo;
import com.ralvalor.cssp.account.service.api.bean.UpdateResult;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = Constants.RPC_SERVICE_CODE)
public interface AccountService {
    UpdateResult queryAccounts(String eccode, Long lastUpdateTime, Integer pageSize);
    String getEcCodeByAccount(String userAccount);
    AccountInfo getAccountByCardNo(String cardNo);
}
