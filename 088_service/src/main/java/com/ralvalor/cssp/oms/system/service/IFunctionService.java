/*
 * Remote service interface, registered under service code "oms", that returns the menus a given
 * administrator may use.
 */
package com.ralvalor.cssp.oms.system.service;

import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.security.bean.Menu;

import java.util.Map;

/** Menus (functions) an administrator may use. */
@RemoteService(serviceCode = "oms")
public interface IFunctionService {
    Map<String, Menu> queryAllFunctions(TUser user);
}
