/*
 * Boots the u8db microservice in two phases: configPlugin registers a Spring plugin for the XML
 * context, and afterStart then opens a Netty RPC provider. The provider's thread count, bind
 * address and port come from a properties file.
 */
package com.ralvalor.cssp.u8db;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

/**
 * u8db服务启动类：加载u8db-context.xml，在u8db.properties的ip:port上提供RPC服务
 */
public class U8dbStarter extends MicroServiceConfig {

    public static void main(String[] args) {
        MicroService.me().init(new U8dbStarter());
    }

    @Override
    public void configPlugin(Plugins plugins) {
        // The Spring context is loaded from this single classpath resource.
        plugins.add(new SpringPlugin(new String[] { "classpath:u8db-context.xml" }));
    }

    @Override
    public void afterStart() {
        Prop prop = PropKit.use("u8db.properties");
        try {
            // Missing keys fall back to 50 worker threads, the loopback address and port 7103.
            // setMaxWorkThread returns the starter, so start can be chained onto it.
            ProviderStarter.NETTY.setMaxWorkThread(prop.getInt("maxWorkThread", 50)).start(prop.get("ip", "127.0.0.1"),
                    prop.getInt("port", 7103));
        } catch (Exception e) {
            // Any exception from start is rethrown unchecked with its cause, since afterStart
            // declares no checked exceptions.
            throw new IllegalStateException("u8db服务启动失败", e);
        }
    }
}
