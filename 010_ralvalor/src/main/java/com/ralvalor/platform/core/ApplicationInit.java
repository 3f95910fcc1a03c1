/*
 * Boots the resident data service from system.properties in a fixed order: start a Druid pool and
 * register it under the shared data source name, then override lifetimes, then start cache
 * scheduling, then start the Netty RPC provider. Overrides are written into Const statics, so
 * other code sees them only after this runs.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.was.open.auth.scheduling.CacheScheduling;
import com.ralvalor.cssp.was.open.auth.util.Const;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.db.DaoPlugin;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 常驻数据服务启动类<br>
 */
public class ApplicationInit {

    private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);
    /**
     * Loaded once at class initialization; every key below comes from this single file.
     */
    private static Prop prop = PropKit.use("system.properties");

    public static void initialize() {

        String databaseUrl =  prop.get("db.jdbcUrl");
        String userName = prop.get("db.userName");
        String password = prop.get("db.password");
        DruidPlugin druidPlugin = new DruidPlugin(databaseUrl,userName,password);
        druidPlugin.start();

        // The pool is started before the DAO plugin wraps it under OPEN_DATASOURCE.
        DaoPlugin plugin = new DaoPlugin(Const.OPEN_DATASOURCE, druidPlugin);
        plugin.start();

        // containsKey guards the override, so an absent key keeps the Const default untouched.
        if (prop.containsKey("challenge.period")) {
            Const.CHALLENGE_PERIOD = prop.getInt("challenge.period", 120);
        }

        if (prop.containsKey("ticket.period")) {
            Const.TICKET_PERIOD = prop.getInt("ticket.period", 24 * 60 * 60);
        }

        // When cache.interval is set, scheduling gets that many seconds, falling back to 300.
        if (prop.containsKey("cache.interval")) {
            CacheScheduling.start(prop.getInt("cache.interval", 300), TimeUnit.SECONDS);
        } else {
            CacheScheduling.start();
        }

        // Unlike the keys above, no fallback is given for the RPC settings.
        String ip = prop.get("rpc.ip");
        int port = prop.getInt("rpc.port");
        int maxWorkThread = prop.getInt("rpc.maxWorkThread");
        // Bind and interrupt failures are logged and rethrown, so initialize fails while the
        // data source stays started.
        try {
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.info("=================>服务启动成功！服务地址:{}:{},最大工作线程数{}", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            // Restores the interrupt flag before rethrowing.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }

    }
}
