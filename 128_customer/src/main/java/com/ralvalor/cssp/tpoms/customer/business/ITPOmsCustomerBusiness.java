/*
 * Declares the customer account operations (set the admin username, switch its status, bind and
 * unbind a card), each reporting its outcome as a ResultBean.
 */
package com.ralvalor.cssp.tpoms.customer.business;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;

/**
 * 对客户进行业务操作
 **/
public interface ITPOmsCustomerBusiness {
    ResultBean saveOrUpdateAccount(Long customerId, String username);

    ResultBean startOrPauseAccount(Long customerId, int status);

    ResultBean bindCard(Long customerId, String cardId, String sn, String note);

    ResultBean unBindCard(String cardId);
}
