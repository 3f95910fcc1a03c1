/*
 * Sets up the microservice with a Spring plugin that loads every applicationContext-*.xml on the
 * classpath. In afterStart it reads the RPC address, port and worker-thread limit from
 * system.properties and starts the Netty RPC provider with them. If the port cannot be bound, the
 * process ends with status 1; if the start is interrupted, it ends with status 0.
 */
package com.ralvalor.cssp.config.server;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config extends MicroServiceConfig {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public void configPlugin(Plugins me) {
        // The classpath*: prefix makes Spring gather matching files from every jar and directory
        // on the classpath, not only the first match.
        me.add(new SpringPlugin(new String[]{"classpath*:/META-INF/spring/applicationContext-*.xml"}));
    }

    @Override
    public void afterStart() {
        Prop configProp = PropKit.use("system.properties");
        String ip = configProp.get("rpc.ip", "127.0.0.1");
        int port = configProp.getInt("rpc.port", 6666);
        int maxServerWorkThread = configProp.getInt("rpc.maxWorkThread", 50);
        try {
            ProviderStarter.NETTY.setMaxWorkThread(maxServerWorkThread).start(ip, port);
            logger.info("====>配置RPC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxServerWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            System.exit(1);
        } catch (InterruptedException e) {
            logger.error("线程异常");
            System.exit(0);
        }
    }
}
