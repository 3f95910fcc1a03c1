/*
 * Remote interface, registered under the "as" service code, that returns the login record of one
 * account for one device category.
 */
package com.ralvalor.cssp.as.service;

import com.ralvalor.cssp.as.service.model.Category;
import com.ralvalor.cssp.as.service.model.LoginRecord;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * 登录记录
 */
@RemoteService(serviceCode = AS.SERVICE_CODE)
public interface ILoginRecordService {

    LoginRecord getLoginRecordByAccount(String account, Category category);
}
