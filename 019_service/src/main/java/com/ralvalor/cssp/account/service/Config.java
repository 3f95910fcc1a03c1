/*
 * Configures the account microservice: it registers a Spring plugin over two sets of context
 * files, and after startup reads system.properties to start a Netty RPC provider and then register
 * an RPC client entry in ServicePool for each name listed in rpc.services. Clients are registered
 * only after the provider has started, so a bind failure exits the process with status 1 before
 * any client entry exists.
 */
package com.ralvalor.cssp.account.service;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.remoting.serialize.Serialization;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config extends MicroServiceConfig {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public void configPlugin(Plugins me) {
        // The first pattern picks up every matching context file across all classpath roots; the
        // second adds the single root applicationContext.xml.
        String[] configLocations = {"classpath*:/META-INF/spring/applicationContext-*.xml", // 用于加载服务自建的spring文件
                "classpath*:/applicationContext.xml"}; // 用于加载平台所配置的spring文件
        me.add(new SpringPlugin(configLocations));
    }

    @Override
    public void afterStart() {
        Prop configProp = PropKit.use("system.properties");

        String ip;
        int port;
        int maxServerWorkThread;
        String rpcKey;
        Service rpcService = null;
        String[] serviceNames;

        // 服务端配置
        ip = configProp.get("rpc.ip", "127.0.0.1");
        port = configProp.getInt("rpc.port", 6666);
        maxServerWorkThread = configProp.getInt("rpc.maxWorkThread", 50);
        try {
            ProviderStarter.NETTY.setMaxWorkThread(maxServerWorkThread).start(ip, port);
            logger.info("====>账户RPC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxServerWorkThread);

            // 客户端配置
            serviceNames = StringUtils.split(configProp.get("rpc.services"), "|");
            for (String service : serviceNames) {
                rpcService = new Service();
                rpcKey = "rpc." + service + ".ip";
                rpcService.setAddr(configProp.get(rpcKey));
                rpcKey = "rpc." + service + ".port";
                // A missing or non-numeric port makes parseInt throw NumberFormatException, which
                // neither catch block handles.
                rpcService.setPort(Integer.parseInt(configProp.get(rpcKey)));

                rpcKey = "rpc." + service + ".serialization";
                // Serialization and timeout are optional per service and are left unset on the
                // Service when their keys are absent.
                if (configProp.containsKey(rpcKey)) {
                    // valueOf needs the exact enum constant name, or it throws
                    // IllegalArgumentException.
                    rpcService.setSerialization(Serialization.valueOf(configProp.get(rpcKey)));
                }

                rpcKey = "rpc." + service + ".timeoutMillis";
                if (configProp.containsKey(rpcKey)) {
                    rpcService.setTimeoutMillis(Long.valueOf(configProp.get(rpcKey)));
                }

                ServicePool.addService(service, rpcService);
                logger.debug("注册普通rpc service（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
            }
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            System.exit(1);
        } catch (InterruptedException e) {
            logger.error("线程异常");
            System.exit(0);
        }
    }
}
