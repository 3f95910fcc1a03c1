/*
 * Boots the strategy microservice. main hands this configuration to MicroService. configPlugin
 * registers a Druid pool from system.properties, a DbUtils source named at_ext_db over that same
 * pool, and Spring contexts from every matching applicationContext XML on the classpath.
 * afterStart opens the Netty RPC provider.
 */
package com.ralvalor.cssp.strategy.server;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.microservice.db.DbUtilsPlugin;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 策略服务启动配置
 */
public class StrategyConfig extends MicroServiceConfig {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public static void main(String[] args) {
        MicroService.me().init(new StrategyConfig());
    }

    @Override
    public void configPlugin(Plugins me) {
        Prop prop = PropKit.use("system.properties");
        DruidPlugin dbPlugin = new DruidPlugin(prop.get("jdbc.url"), prop.get("jdbc.username"), prop.get("jdbc.password"));
        me.add(dbPlugin);
        // StrategyDao 使用的数据源
        me.add(new DbUtilsPlugin("at_ext_db", dbPlugin));
        me.add(new SpringPlugin(new String[] {"classpath*:/META-INF/spring/applicationContext-*.xml"}));
    }

    @Override
    public void afterStart() {
        Prop prop = PropKit.use("system.properties");
        String ip = prop.get("rpc.ip", "127.0.0.1");
        int port = prop.getInt("rpc.port", 6666);
        int maxWorkThread = prop.getInt("rpc.maxWorkThread", 50);
        try {
            // A port that cannot be bound stops startup with an unchecked exception, while an
            // interrupt is logged without rethrowing.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.info("====>策略服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
        }
    }
}
