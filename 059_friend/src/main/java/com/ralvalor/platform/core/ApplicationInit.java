/*
 * Reads system.properties once and registers each RPC service named in the pipe-separated
 * rpc.services list with ServicePool under that name. It then initializes the PN client from the
 * pn.ip, pn.port and pn.appId keys. A lookup by a listed name finds the address, port and optional
 * timeout read here.
 */
package com.ralvalor.platform.core;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.pn.sdk.PnService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Startup of the friend REST API web app (the 151 pattern without the RPC provider, DB and SC):
 * the RPC services it calls and the PN client, from system.properties.
 */
public class ApplicationInit {
    private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);

    public static void initialize() {
        Prop systemProp = PropKit.use("system.properties");
        // For rpc.services=friend|key, this reads rpc.friend.ip and rpc.friend.port, then the same
        // keys for key. StringUtils.split drops empty tokens, so a||b yields two names.
        for (String service : StringUtils.split(systemProp.get("rpc.services"), "|")) {
            Service rpcService = new Service();
            rpcService.setAddr(systemProp.get("rpc." + service + ".ip"));
            rpcService.setPort(systemProp.getInt("rpc." + service + ".port"));
            // The timeout is set only when its key is present; otherwise Service keeps whatever
            // default it has.
            if (systemProp.containsKey("rpc." + service + ".timeoutMillis")) {
                rpcService.setTimeoutMillis(systemProp.getLong("rpc." + service + ".timeoutMillis"));
            }
            ServicePool.addService(service, rpcService);
            logger.debug("注册（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
        }
        PnService.init(systemProp.get("pn.ip"), systemProp.get("pn.port"), systemProp.get("pn.appId"));
    }
}
