/*
 * Loads startup settings from two properties files into process-wide static state. initialize
 * reads system.properties and registers one RPC endpoint in ServicePool for each name in the
 * pipe-separated rpc.services list. It then copies the HTTPS port, the revoke display days and the
 * card download settings into Constants. Last, it reads config.properties for the revoke switch,
 * so a single call reads both files. Any key that is absent falls back to the defaults declared
 * here.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.ams.web.util.Constants;
import com.ralvalor.cssp.ams.web.util.PropertiesUtil;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 工程初始化，完成相应的配置
 * 
 */
public class ApplicationInit {

	private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);
	private static final String SERVICES = "ams";
    public static final String SERVERIP = "127.0.0.1";
    public static final String SERVERPORT = "6666";
    public static  String HTTPSPORT = "8443";
    public static  String REVOKESHOWDAY = "15";
    public static  String ISALLOWREVOKE = "false";

    public static void initialize(){
       PropertiesUtil propertiesUtil = PropertiesUtil.createProUtil("system.properties");

       Service rpcService = null;
       // 配置注册rpc服务
       String services = propertiesUtil.getPropStringValue("rpc.services", SERVICES);
       // Names are split on the pipe character and empty pieces are dropped, so "ams||log"
       // registers ams and log, reading keys such as rpc.log.ip and rpc.log.port.
       for (String service : StringUtils.split(services, "|")) {
           rpcService = new Service();
           rpcService.setAddr(propertiesUtil.getPropStringValue("rpc." + service + ".ip", SERVERIP));
           rpcService.setPort(propertiesUtil.getPropIntValue("rpc." + service + ".port", SERVERPORT));
           // The timeout is set only when the key holds non-blank text; otherwise setTimeoutMillis
           // is never called for that service.
           if (StringUtils.isNotBlank(propertiesUtil.getPropStringValue("rpc." + service + ".timeoutMillis", ""))) {
               rpcService.setTimeoutMillis(propertiesUtil.getPropIntValue("rpc." + service + ".timeoutMillis", SERVERPORT));
           }
           ServicePool.addService(service, rpcService);
           logger.info("注册rpc service（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
       }
       Constants.HTTPS_PORT = propertiesUtil.getPropStringValue("system.httpsPort", HTTPSPORT);
       Constants.REVOKE_SHOW_DAY = propertiesUtil.getPropStringValue("system.revokeShowDay", REVOKESHOWDAY);
       Constants.CARD_DOWNLOAD_URL= propertiesUtil.getPropStringValue("card.downLoadCSPURL","http://download.example/");
       Constants.CARD_VERSION = propertiesUtil.getPropStringValue("card.version","4.0.1.2584");
	   
       initConfigProperties();
	}
    
    /**
     * 读取 config 配置文件
     * 
     */
    private static void initConfigProperties(){
        Prop prop = PropKit.use("config.properties");
        // The value is stored as a string and is "false" unless the file sets isAllowRevoke.
        Constants.IS_ALLOW_REVOKE = prop.get("isAllowRevoke", ISALLOWREVOKE);
    }

}
