package com.ralvalor.cssp.pms.ecms.si.service;

import com.ralvalor.cssp.pms.ecms.si.entity.Employee;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 员工服务API
 *
 */
@RemoteService(serviceCode = "pms")
public interface IEmployeeService {
    /**
     * 保存员工信息
     * @param employee 员工信息
     */
    void saveEmployee(Employee employee);
}
