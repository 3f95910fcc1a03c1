/*
 * Serves as the service layer for the customer account operations. It forwards each call unchanged
 * to the injected ITPOmsCustomerBusiness bean and returns its ResultBean as is. The status-range
 * validation and all database work happen below this layer.
 */
package com.ralvalor.cssp.tpoms.customer.service.impl;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.cssp.tpoms.customer.business.ITPOmsCustomerBusiness;
import com.ralvalor.cssp.tpoms.customer.service.ITPOmsCustomerService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class TPOmsCustomerServiceImpl implements ITPOmsCustomerService{
    @Resource
    private ITPOmsCustomerBusiness    tpOmsCustomerBusiness;

    public ResultBean saveOrUpdateAccount(Long customerId,String username){
        return tpOmsCustomerBusiness.saveOrUpdateAccount(customerId, username);
    }

    public ResultBean startOrPauseAccount(Long customerId, int status) {
        return tpOmsCustomerBusiness.startOrPauseAccount(customerId, status);
    }

    public ResultBean bindCard(Long customerId, String cardId, String sn ,String note) {
        return tpOmsCustomerBusiness.bindCard(customerId, cardId, sn, note);
    }

    public ResultBean unBindCard(String cardId) {
        return tpOmsCustomerBusiness.unBindCard(cardId);
    }
}
