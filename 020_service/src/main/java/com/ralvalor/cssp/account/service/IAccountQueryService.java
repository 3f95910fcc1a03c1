package com.ralvalor.cssp.account.service;

import com.ralvalor.cssp.account.service.pojo.Account;
import com.ralvalor.cssp.account.service.pojo.RegisterResult;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * <p>内生模块对外提供的功能接口</p>
 */
@RemoteService(serviceCode = "account")
public interface IAccountQueryService {

    /**
     * <p>获取所提供的账号列表中的在线用户push_net_id</p>
     * @param accountIds  账号列表
     * @return
     */
    public List<String> queryOnlinePnToken(String... accountIds);

    /**
     * <p>查询该账号上线设备信息</p>
     * @param accountIds
     * @return
     */
    public Map<String, List<Map<String, Object>>> queryOnlineDevice(String... accountIds);

    /**
     * <p>批量检测账号是否已存在</p>
     * @param accountIds
     * @return
     */
    public List<String> checkAccountExist(String... accountIds);

    /**
     * <p>批量注册账号</p>
     * @param accounts
     * @return
     */
    public List<RegisterResult> registerAccounts(List<Account> accounts);

    /**
     *  <p>查询账号对应的数字账户</p>
     * @param accountId
     * @return
     */
    public String fetchMyDigitalAccount(String accountId);

}
