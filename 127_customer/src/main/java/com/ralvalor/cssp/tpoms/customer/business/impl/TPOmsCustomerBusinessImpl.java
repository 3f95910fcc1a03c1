/*
 * Business layer between the service and TPOmsCustomerDao. Status changes are the only calls
 * checked here. The other three calls pass their arguments unchanged and return the DAO's
 * ResultBean as is.
 */
package com.ralvalor.cssp.tpoms.customer.business.impl;

import com.ralvalor.cssp.tpoms.core.cons.UserStatus;
import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.cssp.tpoms.customer.business.ITPOmsCustomerBusiness;
import com.ralvalor.cssp.tpoms.customer.dao.TPOmsCustomerDao;
import com.ralvalor.platform.datacenter.jpa.business.BaseBusiness;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TPOmsCustomerBusinessImpl extends BaseBusiness implements ITPOmsCustomerBusiness {

    @Autowired
    private TPOmsCustomerDao tpOmsCustomerDao;

    @Override
    public ResultBean saveAccount(Long customerId, String username) {
        return tpOmsCustomerDao.saveAccount(customerId, username);
    }

    @Override
    public ResultBean startOrPauseAccount(Long customerId, int status) {
        // 非空
        if (customerId == null) {
            // Stops here so the DAO never runs an update keyed on a null customer ID.
            return ResultBean.create("客户ID不允许为空");
        }
        // 值范围
        if (status != UserStatus.normalStatus.getValue() && status != UserStatus.stopStatus.getValue()) {
            return ResultBean.create("状态值不在范围内");
        }
        // Reached only after both checks pass; the DAO turns SQL failures into a message result
        // itself.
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
