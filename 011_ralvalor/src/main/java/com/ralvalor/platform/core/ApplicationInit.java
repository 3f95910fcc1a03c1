/*
 * Reads system.properties to set the challenge and ticket lifetimes in Const, starts the Netty RPC
 * provider, and then registers each remote service listed in rpc.services with ServicePool. The
 * steps run in that order. A bind failure or an interruption ends initialization with an
 * IllegalStateException before any service is registered.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.was.at.auth.util.Const;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 总的应用初始化工具类
 */
public class ApplicationInit {
    private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);
    private static Prop prop = PropKit.use("system.properties");

    public static void initialize() {
        // 设置ticket和challenge保存时长
        if (prop.containsKey("challenge.period")) {
            // Const is changed only when the key is present; otherwise its built-in value stays.
            Const.CHALLENGE_PERIOD = prop.getInt("challenge.period", 2 * 60);
        }

        if (prop.containsKey("ticket.period")) {
            Const.TICKET_PERIOD = prop.getInt("ticket.period", 24*60*60);
        }

        // 启动rpc服务
        String ip = prop.get("rpc.ip");
        int port = prop.getInt("rpc.port");
        int maxWorkThread = prop.getInt("rpc.maxWorkThread");
        try {
            ProviderStarter.NETTY
                    .setMaxWorkThread(maxWorkThread)
                    .start(ip, port);

            logger.info("=================>服务启动成功！服务地址:{}:{},最大工作线程数{}", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw new IllegalStateException("RPC provider could not bind to " + ip + ":" + port, e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            // The interrupt flag is restored before rethrowing so that callers up the stack can
            // still see it.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }

        // 注册rpc服务
        Service rpcService = null;
        // rpc.services holds names separated by |, and each name N is read from rpc.N.ip,
        // rpc.N.port and the optional rpc.N.timeoutMillis. For example, a|b registers a and b,
        // while an empty value registers nothing.
        String[] services = StringUtils.split(prop.get("rpc.services", ""), "|");
        for (String service : services) {
            rpcService = new Service();
            rpcService.setAddr(prop.get("rpc." + service + ".ip"));
            rpcService.setPort(prop.getInt("rpc." + service + ".port"));
            if (prop.containsKey("rpc." + service + ".timeoutMillis")) {
                rpcService.setTimeoutMillis(prop.getLong("rpc." + service + ".timeoutMillis"));
            }

            ServicePool.addService(service, rpcService);
            logger.debug("注册（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
        }
    }
}
