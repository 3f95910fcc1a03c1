/*
 * Declares a remote "tpoms" service for TUserU8 users: lookup by card ID and retrieval of their
 * function menus keyed by strings.
 */
package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.tpoms.system.entity.TUserU8;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.security.bean.Menu;

import java.util.Map;

public @RemoteService(serviceCode = "tpoms")
interface TUserU8Service {

    public TUserU8 getUserByCardId(String cardId);

	public Map<String,Menu> queryAllFunctions(TUserU8 user);
}
