/*
 * Configures the microservice. configPlugin builds a Spring context from the XML files and adds it
 * to the plugin list. afterStart sets the getter names PagingConverter uses, starts the Netty RPC
 * provider on the address and thread limit read from service.properties, and only after that
 * registers the outgoing RPC clients through ApplicationInit.
 */
package com.ralvalor.cssp.service.core.microservice;

import com.ralvalor.cssp.client.ApplicationInit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.platform.rpc.proxy.PagingConverter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 服务配置
 *
 */
public class Config extends MicroServiceConfig {

    private Logger logger = LoggerFactory.getLogger(Config.class);

    public static final String IP = "127.0.0.1";
    public static final int PORT = 6666;

    public static final int MAXWORKTHREAD = 5000;


    @Override
    public void configPlugin(Plugins plugins) {
        // The classpath*: prefix gathers matches from every classpath root, so each jar's
        // META-INF/spring/applicationContext-*.xml is loaded along with the root
        // applicationContext.xml.
        String[] configLocations = {"classpath*:/META-INF/spring/applicationContext-*.xml", "classpath*:/applicationContext.xml"};
        // This constructor refreshes the context immediately, so the beans already exist before
        // the plugin is added.
        ClassPathXmlApplicationContext ac = new ClassPathXmlApplicationContext(configLocations);
        plugins.add(new SpringPlugin(ac));
    }

   @Override
    public void afterStart() {
        //设置分页转换使用的方法名称
        PagingConverter.pageNoMethodName = "getPageNo";
        PagingConverter.pageSizeMethodName = "getPageSize";
        PagingConverter.totalCountMethodName = "getTotalCount";
        PagingConverter.totalPageMethodName = "getTotalPage";
        PagingConverter.dataListMethodName = "getList";

        Prop prop = PropKit.use("service.properties");
        // Each key falls back to the constant above when it is absent; for example, with no port
        // entry the provider listens on 6666.
        String ip = prop.get("ip", IP);
        int port = prop.getInt("port", PORT);
        int maxWorkThread = prop.getInt("maxWorkThread", MAXWORKTHREAD);
       // Bind and interrupt failures are logged and rethrown, so startup fails instead of
       // running without the RPC provider.
       try {
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip,port);
            logger.debug("=================>GMS服务启动成功！服务地址:{}:{},最大工作线程数{}",ip,port,maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常",e);
            throw new IllegalStateException("服务绑定异常", e);
        } catch (InterruptedException e) {
            logger.error("线程异常",e);
            // Restores the interrupt flag, which is cleared when InterruptedException is caught.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("线程异常", e);
        }
       // Reached only after the provider has started; a bind or interrupt failure throws first and
       // skips client registration.
       ApplicationInit.initialize();
    }

}
