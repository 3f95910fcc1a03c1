package com.ralvalor.cssp.pms.ecms.si.service;

import com.ralvalor.cssp.pms.ecms.si.entity.Customer;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * Customer service API, published remotely under the same "pms" service code as IEmployeeService.
 */
@RemoteService(serviceCode = "pms")
public interface ICustomerService {

    /**
     * 保存客户信息
     * @param customer 客户信息
     */
    void saveCustomer(Customer customer);
    /**
     * 通过唯一标识查询客户
     * @param bizId 客户标识
     * @return 客户信息
     */
    Customer queryByBizId(String bizId);

}
