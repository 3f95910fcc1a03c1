/*
 * Registers the local service code serviceCode::account with the service pool when the module is
 * initialised with the Spring context.
 */
package com.ralvalor.cssp.account.service;

import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.core.module.BaseModule;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.springframework.context.ApplicationContext;

public class AccountModule implements BaseModule {
	
	@Override
	public void init(ApplicationContext context) throws ServiceException {
		ServicePool.addLocalService("serviceCode::account");
	}
}
