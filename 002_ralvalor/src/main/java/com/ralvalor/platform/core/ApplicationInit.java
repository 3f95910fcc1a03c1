/*
 * Registers RPC client endpoints when Spring initializes this bean. Each name in the services list
 * of serverConfig.properties gets its own Service, with address, port and an optional timeout,
 * added to ServicePool under that name.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.ams.core.util.PropertiesUtil;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class ApplicationInit implements InitializingBean{
	private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);

	private static final String SERVICES = "acs|sas";

	public static final String SERVERIP = "127.0.0.1";
	public static final String SERVERPORT = "6666";


	@Override
	public void afterPropertiesSet() throws Exception {
		PropertiesUtil proUtil=null;
		proUtil = PropertiesUtil.createProUtil("serverConfig.properties");
		//初始化权限服务
		Service rpcService = null;

		// With no services key, the default registers acs and sas.
		String services  = proUtil.getPropStringValue("services",SERVICES);

		for(String service : StringUtils.split(services,"|") ){
			rpcService = new Service();
			rpcService.setAddr(proUtil.getPropStringValue(service+".ip",SERVERIP));
			rpcService.setPort(proUtil.getPropIntValue(service+".port",SERVERPORT));
			// Without a configured timeout the Service default applies.
			if (StringUtils.isNotBlank(proUtil.getPropStringValue(service + ".timeoutMillis", ""))) {
				rpcService.setTimeoutMillis(proUtil.getPropIntValue(service + ".timeoutMillis",SERVERPORT));
			}

			ServicePool.addService(service,rpcService);

			logger.debug("注册rpc service（{}==>{}:{}）成功", service,rpcService.getAddr(),rpcService.getPort());
		}

	}


}
