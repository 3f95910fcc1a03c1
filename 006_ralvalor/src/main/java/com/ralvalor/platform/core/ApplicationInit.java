/*
 * Reads config.properties once to register each remote service in the ServicePool under its
 * configured name, then sets the shared host id that error responses report.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.ec.contact.api.Constants;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationInit {
    private final static Logger logger = LoggerFactory.getLogger(ApplicationInit.class);

    public static void initialize(){
        Prop configProp = PropKit.use("config.properties");

        //RPC服务注册
        Service rpcService = null;
        // rpc_services is a |-separated list of names; StringUtils.split drops empty tokens, so
        // "a||b" registers a and b, each built from a.ip and a.port, plus a.timeoutMillis when
        // present; a.name is used only in the log.
        String[] services = StringUtils.split(configProp.get("rpc_services"), "|");
        for(String service : services){
            rpcService = new Service();
            rpcService.setAddr(configProp.get(service+".ip"));
            rpcService.setPort(configProp.getInt(service+".port"));
            // Without a timeout key, the Service keeps whatever timeout it has by default.
            if(configProp.containsKey(service + ".timeoutMillis")){
                rpcService.setTimeoutMillis(configProp.getLong(service + ".timeoutMillis"));
            }
            ServicePool.addService(service, rpcService);
            logger.debug("注册{}（{}==>{}:{}）成功",
                    configProp.get(service + ".name"),service,rpcService.getAddr(),rpcService.getPort()
            );
        }
        // A missing hostId key keeps the current Constants.HOST_ID, which ContactAPI.getHostId
        // returns.
        Constants.HOST_ID = configProp.get("hostId", Constants.HOST_ID);
    }
}
