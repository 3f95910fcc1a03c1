/*
 * Remote contract for reading and updating configuration as string key-value maps, registered
 * under service code "config".
 */
package com.ralvalor.cssp.config.server.api;

import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.Map;

@RemoteService(serviceCode="config")
public interface IConfigService {
	
	/**
	 * Values that updateConfig returns to report whether the update succeeded or failed.
	 */
	int UPDATE_CONFIG_SUCCESS = 1;
	int UPDATE_CONFIG_FAIL = 0;

	/**
	 * @return update flag
	 * @throws IllegalArgumentException
	 * @throws ServiceException
	 */
	int updateConfig(Map<String,String> param) throws IllegalArgumentException,ServiceException;
    
	Map<String,String> getConfig() throws ServiceException;
}
