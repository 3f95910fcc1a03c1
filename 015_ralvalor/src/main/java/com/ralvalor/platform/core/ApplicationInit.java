/*
 * Runs start-up setup. It first registers each RPC service named in system.properties with
 * ServicePool, then loads config.properties into SysCfg so that its static getters work
 * afterwards. An IOException from SysCfg.load is logged and not rethrown.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.account.util.SysCfg;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationInit {
	private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);

	/**
	 * web应用的初始化
	 */
	public static void initialize() {
		// 注册RPC服务
		Prop consumerProp = PropKit.use("system.properties");
		Service rpcService = null;
		// Names are separated by the pipe character; for example, rpc.rpc_services=acct|user leads
		// to keys such as rpc.acct.ip and rpc.acct.port.
		String[] services = StringUtils.split(consumerProp.get("rpc.rpc_services"), "|");
		for (String service : services) {
			// Creates a fresh Service for each name, so each pool entry keeps its own address and
			// port.
			rpcService = new Service();
			rpcService.setAddr(consumerProp.get("rpc." + service + ".ip"));
			rpcService.setPort(consumerProp.getInt("rpc." + service + ".port"));
			// The timeout is optional; without the key, setTimeoutMillis is not called.
			if (consumerProp.containsKey("rpc." + service + ".timeoutMillis")) {
				rpcService.setTimeoutMillis(consumerProp.getLong("rpc." + service + ".timeoutMillis"));
			}
			ServicePool.addService(service, rpcService);
			logger.debug("注册{}（{}==>{}:{}）成功", consumerProp.get("rpc." + service + ".name"), service,
					rpcService.getAddr(), rpcService.getPort());
		}

		// 加载相关配置信息
		try {
			// Runs after RPC registration; SysCfg getters fail until this call has set the table.
			SysCfg.load(PropKit.use("config.properties").getProperties());
		} catch (IOException e) {
			logger.error("加载系统配置文件失败:" + e.getMessage(), e);
		}
	}

}
