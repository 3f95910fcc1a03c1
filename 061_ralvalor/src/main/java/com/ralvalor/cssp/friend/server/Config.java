/*
 * Brings up a microservice: configPlugin builds a Spring context and registers it as a plugin,
 * then afterStart reads system.properties, starts a Netty RPC provider and registers each outbound
 * RPC service with ServicePool. After that, afterStart initialises IdGenUtil and schedules a
 * periodic cache task. These steps run in that order, so remote services are registered only once
 * the local provider has started, and the cache task is scheduled last.
 */
package com.ralvalor.cssp.friend.server;

import com.ralvalor.cssp.friend.server.scheduling.CacheScheduling;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Config extends MicroServiceConfig {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public static final String DS_CODE = "friend";
    @Override
    public void configPlugin(Plugins me){
        // ------spring有关配置 start------
        // 配置数据源、事务 等相关资源
        String[] configLocations = {"classpath*:/META-INF/spring/applicationContext-*.xml"};
        // The classpath*: prefix gathers every matching applicationContext-*.xml from all jars and
        // directories on the classpath, and this constructor also refreshes the context, so its
        // beans exist before the plugin is added.
        ClassPathXmlApplicationContext ac =
                new ClassPathXmlApplicationContext(configLocations);
        me.add(new SpringPlugin(ac));
    }

    @Override
    public void afterStart() {

        Prop serviceProp = PropKit.use("system.properties");
        // 启动本地rpc服务
        String ip = serviceProp.get("rpc.ip", "127.0.0.1");
        int port = serviceProp.getInt("rpc.port", 6666);
        int maxWorkThread = serviceProp.getInt("rpc.maxWorkThread", 50);
        try {
            // If binding fails the process exits with status 1; if the thread is interrupted it exits
            // with status 0. In either case no consumer services are registered and the cache task
            // never starts.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.info("====>好友RPC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            System.exit(1);
        } catch (InterruptedException e) {
            logger.error("线程异常", e.getMessage());
            System.exit(0);
        }

        // 注册调用的rpc服务
        Service rpcService = null;
        // rpc.services lists names separated by "|", and StringUtils.split treats adjacent
        // separators as one, so "a||b" yields a and b; name a then reads rpc.a.ip, rpc.a.port,
        // optionally rpc.a.timeoutMillis, and rpc.a.name for the log line.
        for (String service : StringUtils.split(serviceProp.get("rpc.services"), "|")) {
            rpcService = new Service();
            rpcService.setAddr(serviceProp.get("rpc." + service + ".ip"));
            rpcService.setPort(serviceProp.getInt("rpc." + service + ".port"));
            // Without this key the Service keeps its own default timeout.
            if (serviceProp.containsKey("rpc." + service + ".timeoutMillis")) {
                rpcService.setTimeoutMillis(serviceProp.getLong("rpc." + service + ".timeoutMillis"));
            }
            ServicePool.addService(service, rpcService);
            logger.debug("注册{}（{}==>{}:{}）成功",
                    serviceProp.get("rpc." + service + ".name"),
                    service, rpcService.getAddr(), rpcService.getPort());
        }

        // 初始化ID生成客户端，好友及好友请求的序号由它产生
        IdGenUtil.init(serviceProp.get("id.ip"), serviceProp.getInt("id.port"));

        // 缓存相关，启动缓存数据更新的定时任务
        int cacheInterval = serviceProp.getInt("cache.interval", 300);
        // cache.interval is taken as seconds, default 300, which is a refresh every five minutes.
        CacheScheduling.start(cacheInterval, TimeUnit.SECONDS);
        logger.info("start cache task success. will update cache every {} second.", cacheInterval);
    }
}
