/*
 * Sets up the service's plugins and then its RPC endpoint. During plugin setup it reads
 * db.properties, failing fast if jdbcUrl or userName is blank, and registers a Druid connection
 * pool. It then adds a DbUtils plugin named "db::acs" that wraps that same pool, and a Spring
 * plugin loading the application-context XML files. After startup it reads service.properties and
 * starts a Netty RPC provider with a capped worker-thread count.
 */
package com.ralvalor.cssp.acs.service;

import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.DbUtilsPlugin;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.kit.StrKit;
import com.ralvalor.platform.microservice.kit.prop.Prop;
import com.ralvalor.platform.microservice.kit.prop.PropKit;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ACSConfig extends MicroServiceConfig {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void configPlugin(Plugins me) {
        //数据库连接池配置
        Prop dbProp = PropKit.use("db.properties");
        String url = dbProp.get("jdbcUrl");
        if (StrKit.isBlank(url)) {
            throw ServiceException.create("请在配置文件db.properties中添加jdbcUrl的配置");
        }
        String userName = dbProp.get("userName");
        if (StrKit.isBlank(userName)) {
            throw ServiceException.create("请在配置文件db.properties中添加userName的配置");
        }
        // Unlike url and userName, password is not checked for blank and goes to the pool
        // unchanged.
        String password = dbProp.get("password");
        DruidPlugin dbPlugin = new DruidPlugin(url, userName, password);
        me.add(dbPlugin);
        // Reuses the pool instance added just above rather than opening a second one.
        me.add(new DbUtilsPlugin("db::acs", dbPlugin));

         // spring配置
        String[] configLocations = new String[]{
                "classpath*:/META-INF/spring/applicationContext-*.xml",
                "classpath*:/applicationContext.xml"};
        me.add(new SpringPlugin(configLocations));
    }

    @Override
    public void afterStart() {
        // 加载服务发布端口配置
        Prop serviceProp = PropKit.use("service.properties");
        String ip = serviceProp.get("ip", "127.0.0.1");
        int port = serviceProp.getInt("port", 6666);
        int maxWorkThread = serviceProp.getInt("maxWorkThread", 100);
        //启动服务
        try {
            // Failures here are logged and rethrown, so startup does not complete without a provider
            // listening on ip:port.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.debug("====>ACS服务{}:{}启动成功，最大工作线程数为{}个！",ip, port,maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw ServiceException.create("服务绑定异常");
        } catch (InterruptedException e) {
            logger.error("线程异常", e);
            // Restores the interrupt flag cleared by catching InterruptedException, so code
            // further up can still see it.
            Thread.currentThread().interrupt();
            throw ServiceException.create("线程异常");
        }
    }
    
   
}
