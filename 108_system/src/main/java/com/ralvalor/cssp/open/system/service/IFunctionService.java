/*
 * Declares two function queries under the service code open: a map from String keys to platform
 * Menu objects built for a given TUser, and a list of parent Function entries.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.system.entity.Function;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.security.bean.Menu;

import java.util.List;
import java.util.Map;

@RemoteService(serviceCode = "open")
public interface IFunctionService {
	Map<String, Menu> queryAllFunctions(TUser user);
	
	List<Function> queryParentFunctions();

}
