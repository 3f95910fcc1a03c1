/*
 * Implements the customer account and card operations of ICustomerService as a Spring component;
 * every method ignores its arguments and returns whatever ResultBean.create() yields, with no
 * shared state or required call order.
 */
package com.ralvalor.cssp.tpoms.customer.service.impl;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.cssp.tpoms.customer.service.ICustomerService;

import org.springframework.stereotype.Component;

/**
 * Component scanning registers this class as a bean, so it can be injected wherever
 * ICustomerService is needed.
 */
@Component
public class CustomerServiceImpl implements ICustomerService {
    @Override
    public ResultBean saveOrUpdateAccount(Long customerId, String username, String note) {
        return ResultBean.create();
    }

    @Override
    public ResultBean startOrPauseAccount(Long customerId, int status) {
        return ResultBean.create();
    }

    @Override
    public ResultBean bindCard(Long customerId, String cardId, String sn, String note) {
        return ResultBean.create();
    }

    @Override
    public ResultBean unBindCard(String cardId) {
        return ResultBean.create();
    }
}
