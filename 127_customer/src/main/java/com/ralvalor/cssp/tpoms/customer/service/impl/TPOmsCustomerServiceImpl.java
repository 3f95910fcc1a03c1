/*
 * Spring component implementing ITPOmsCustomerService. It forwards each call, arguments unchanged,
 * to the injected ITPOmsCustomerBusiness and returns that layer's ResultBean. Validation happens
 * in the business layer, not here.
 */
package com.ralvalor.cssp.tpoms.customer.service.impl;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.cssp.tpoms.customer.business.ITPOmsCustomerBusiness;
import com.ralvalor.cssp.tpoms.customer.service.ITPOmsCustomerService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class TPOmsCustomerServiceImpl implements ITPOmsCustomerService {

    @Resource
    private ITPOmsCustomerBusiness tpOmsCustomerBusiness;

    @Override
    public ResultBean saveAccount(Long customerId, String username) {
        return tpOmsCustomerBusiness.saveAccount(customerId, username);
    }

    @Override
    public ResultBean startOrPauseAccount(Long customerId, int status) {
        return tpOmsCustomerBusiness.startOrPauseAccount(customerId, status);
    }

    @Override
    public ResultBean bindCard(Long customerId, String cardId, String sn, String note) {
        return tpOmsCustomerBusiness.bindCard(customerId, cardId, sn, note);
    }

    @Override
    public ResultBean unBindCard(String cardId) {
        return tpOmsCustomerBusiness.unBindCard(cardId);
    }
}
