package com.ralvalor.cssp.tpoms.customer.service;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * Published over RPC under service code "tpoms", so changing any signature breaks callers.
 * bindCard takes bankCode before cardNo, unlike its javadoc order.
 */
@RemoteService(serviceCode = "tpoms")
public interface ITPOmsCustomerService {

    /**
     * 创建账户
     * @param customerId
     * @return
     */
    ResultBean saveAccount(Long customerId, String province);

    /**
     * 启用或暂停账户
     * @param customerId
     * @param operator
     * @return
     */
    ResultBean startOrPauseAccount(Long customerId, int operator);

    /**
     * 银行卡绑定
     * @param customerId
     * @param cardNo
     * @param bankCode
     * @param userName
     * @return
     */
    ResultBean bindCard(Long customerId, String bankCode, String cardNo, String userName);

    /**
     * 银行卡解绑
     * @param id
     * @return
     */
    ResultBean unBindCard(String id);

}
