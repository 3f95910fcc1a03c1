/*
 * Registers RPC client endpoints in ServicePool, one per service name listed in
 * serverConfig.properties. Each name's ip, port and optional timeout are read from that file,
 * falling back to the class constants.
 */
package com.ralvalor.cssp.key.server.util;

import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class ApplicationInit {

	private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);

	private static final String SERVICES = "keyServer";
	public static final String SERVERIP = "203.0.113.138";
	public static final String SERVERPORT = "6668";

	public static void initialize() {
		PropertiesUtil propertiesUtil = PropertiesUtil.createProUtil("serverConfig.properties");
		Service rpcService = null;
		// The services value is split on '|', so "a|b" gives two names, each registered under its
		// own keys; with no services key, only the single default name is registered.
		String[] services = StringUtils.split(propertiesUtil.getPropStringValue("services", SERVICES), "|");
		for (String service : services) {
			rpcService = new Service();
			rpcService.setAddr(propertiesUtil.getPropStringValue(service+".ip", SERVERIP));
			rpcService.setPort(propertiesUtil.getPropIntValue(service+".port", SERVERPORT));
			// The timeout is set only when its key holds non-blank text; otherwise the Service
			// keeps whatever timeout it starts with.
			if (StringUtils.isNotBlank(propertiesUtil.getPropStringValue(service+".timeoutMillis", ""))) {
				rpcService.setTimeoutMillis(propertiesUtil.getPropIntValue(service+".timeoutMillis", SERVERPORT));
			}
			ServicePool.addService(service, rpcService);
			logger.debug("注册rpc service（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
		}

	}
}
