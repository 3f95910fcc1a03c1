/*
 * Declares one lookup that answers a StrategyUpdateReq with a StrategyUpdateRes.
 */
package com.ralvalor.cssp.account.service;

import com.ralvalor.cssp.account.service.pojo.StrategyUpdateReq;
import com.ralvalor.cssp.account.service.pojo.StrategyUpdateRes;

public interface IStrategyService {
	
	StrategyUpdateRes queryStrategy(StrategyUpdateReq req);
	
}
