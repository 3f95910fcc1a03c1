/*
 * Declares a remote service, registered under service code "tpoms", that returns a user's function
 * menus as a map keyed by strings.
 */
package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.security.bean.Menu;

import java.util.Map;

public @RemoteService(serviceCode = "tpoms")
interface IFunctionService {
	/**
	 * 查询所有功能树，树形结构
	 * @return
	 */
	public Map<String,Menu> queryAllFunctions(TUser user);
}
