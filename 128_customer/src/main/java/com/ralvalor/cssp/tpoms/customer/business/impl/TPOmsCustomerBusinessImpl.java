/*
 * Implements the customer operations by handing each call to TPOmsCustomerDao. Only the status
 * change adds its own check, and it rejects values other than the normal and stop statuses before
 * any database work is done.
 */
package com.ralvalor.cssp.tpoms.customer.business.impl;

import com.ralvalor.cssp.oms.core.cons.UserStatus;
import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.cssp.tpoms.customer.business.ITPOmsCustomerBusiness;
import com.ralvalor.cssp.tpoms.customer.dao.TPOmsCustomerDao;
import com.ralvalor.platform.datacenter.jpa.business.BaseBusiness;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TPOmsCustomerBusinessImpl extends BaseBusiness implements ITPOmsCustomerBusiness {

    @Autowired
    private TPOmsCustomerDao   tpOmsCustomerDao;

    @Override
    public ResultBean saveOrUpdateAccount(Long customerId, String username) {
        return tpOmsCustomerDao.saveOrUpdateAccount(customerId, username);
    }

    @Override
    public ResultBean startOrPauseAccount(Long customerId, int status) {
        // Only the normalStatus and stopStatus values are accepted. Any other int returns an error
        // ResultBean at once, so the DAO update never runs for it.
        if (status != UserStatus.normalStatus.getValue() && status != UserStatus.stopStatus.getValue()) {
            return ResultBean.create("状态值不在范围内");
        }
        return tpOmsCustomerDao.updateCustomerStatus(customerId, status);
    }

    @Override
    public ResultBean bindCard(Long customerId, String cardId, String sn, String note) {

        return tpOmsCustomerDao.saveUserCert(customerId, cardId, sn, note);
    }

    @Override
    public ResultBean unBindCard(String cardId) {
        return tpOmsCustomerDao.deleteCard(cardId);
    }
}
