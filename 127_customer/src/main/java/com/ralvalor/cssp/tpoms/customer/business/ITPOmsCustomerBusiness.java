/*
 * Declares the customer account operations: create the admin account, start or pause it, and bind
 * or unbind a card.
 */
package com.ralvalor.cssp.tpoms.customer.business;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;

public interface ITPOmsCustomerBusiness {

    ResultBean saveAccount(Long customerId, String username);

    ResultBean startOrPauseAccount(Long customerId, int status);

    ResultBean bindCard(Long customerId, String cardId, String sn, String note);

    ResultBean unBindCard(String cardId);
}
