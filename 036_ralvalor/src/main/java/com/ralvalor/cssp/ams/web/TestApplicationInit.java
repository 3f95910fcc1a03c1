/*
 * Fills the RPC client's service pool from testServerConfig.properties for tests. The "services"
 * key lists endpoint names split on "|", and each name is then used as a prefix to look up its ip,
 * port and timeoutMillis. Any missing key falls back to the constants below.
 */
package com.ralvalor.cssp.ams.web;

import com.ralvalor.cssp.ams.web.util.PropertiesUtil;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class TestApplicationInit {
	private static final Logger logger = LoggerFactory.getLogger(TestApplicationInit.class);
	/**
	 * 多个服务用“|”隔开，例如：
	 * services = ams|ams_dev
	 * ams.ip = 172.16.116.88
	 * ams.port = 6666
	 * ................
	 * ams_dev.ip = x.x.x.x
	 * ams_dev.port = xxx
	 * ......
	 */
	private static final String SERVICES = "ams";
	public static final String SERVERIP = "127.0.0.1";
	public static final String SERVERPORT = "6666";
	
	
	/**
     * 初始化rpc服务
     */
    public static void initialize() {
    	PropertiesUtil propertiesUtil = PropertiesUtil.createProUtil("testServerConfig.properties");
    	Service rpcService = null;
    	// StringUtils.split drops empty tokens, so "ams||ams_dev" yields two names; when the key
    	// is absent the single name "ams" is used.
    	String[] services = StringUtils.split(propertiesUtil.getPropStringValue("services", SERVICES), "|");
    	for (String service : services) {
    		rpcService = new Service();
            rpcService.setAddr(propertiesUtil.getPropStringValue(service + ".ip", SERVERIP));
            rpcService.setPort(propertiesUtil.getPropIntValue(service + ".port", SERVERPORT));
            rpcService.setTimeoutMillis(propertiesUtil.getPropIntValue(service + ".timeoutMillis", SERVERPORT));
            // Each endpoint is registered under its name from the list, for example "ams" resolves
            // to "ams.ip" and "ams.port".
            ServicePool.addService(service, rpcService);
            logger.debug("注册rpc service（{}==>{}:{}）成功",new Object[]{service,rpcService.getAddr(),rpcService.getPort()});
		}
    }

}
