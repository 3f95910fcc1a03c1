/*
 * Registers one RPC client endpoint with ServicePool for each service name listed in
 * serverConfig.properties, reading that name's ip, port and optional timeout, with a default for
 * each key.
 */
package com.ralvalor.cssp.client;

import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 服务初始化
 */
public class ApplicationInit {
    private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);
    private static final String SERVICES = "sas";

    public static final String SERVERIP = "203.0.113.138";
    public static final String SERVERPORT = "6668";

    public static void initialize(){
        PropertiesUtil propertiesUtil = PropertiesUtil.createProUtil("serverConfig.properties");
        Service rpcService = null;
        // Names are separated by '|', so "sas|abc" yields two services; without a services key
        // only sas is registered.
        String[] services = StringUtils.split(propertiesUtil.getPropStringValue("services", SERVICES),"|");
        for(String service : services){
            rpcService = new Service();
            // Keys are prefixed by the service name, e.g. sas.ip and sas.port, and fall back to
            // the shared defaults above when missing.
            rpcService.setAddr(propertiesUtil.getPropStringValue(service + ".ip", SERVERIP));
            rpcService.setPort(propertiesUtil.getPropIntValue(service + ".port", SERVERPORT));
            String timeoutMillis = propertiesUtil.getPropStringValue(service + ".timeoutMillis", "");
            // The timeout is set only when it is configured and non-blank; otherwise the Service
            // keeps its own default.
            if (StringUtils.isNotBlank(timeoutMillis)) {
                rpcService.setTimeoutMillis(propertiesUtil.getPropIntValue(service + ".timeoutMillis", timeoutMillis));
            }
            ServicePool.addService(service, rpcService);
            logger.debug("注册rpc service（{}==>{}:{}）成功", service,rpcService.getAddr(),rpcService.getPort());
        }
    }
}
