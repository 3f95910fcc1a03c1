package com.ralvalor.cssp.tpoms.customer.service;

import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * Registered under service code "tpoms"; changing a method signature here changes what remote
 * callers must send.
 */
@RemoteService(serviceCode = "tpoms")
public interface ITPOmsCustomerService {


    /**
     * 第三方账号关联
     * @param customerId
     * @param appPartner
     * @param appKey
     * @return
     */
    ResultBean saveAccount(Long customerId, String appPartner, String appKey);


    /**
     * 第三方账号启停接口
     * @param customerId
     * @param status
     * @return
     */
    ResultBean startOrPauseAccount(Long customerId,int status);

    /**
     * 对接商通卡与第三方
     * @param customerId
     * @param deliveryNo
     * @param cardNo
     * @param internalKey
     * @return
     */
    ResultBean bindCard(Long customerId,String deliveryNo,String cardNo,String internalKey);


    /**
     * 解绑商通卡
     * @param customerNo
     */
    ResultBean unBindCard(String customerNo);


    /***
     * 根据自增id获取业务属性id
     * @param customerId
     */
    List<Long> queryServiceIdByCustomer(Long customerId);

    /**
     * Unlike the other methods, this returns no ResultBean, so callers get no result to check.
     */
    void saveService(Long customerId,String qrcodeUrl);

}
