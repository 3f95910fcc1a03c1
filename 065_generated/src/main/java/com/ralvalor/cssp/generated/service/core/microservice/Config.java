/*
 * Sets up the microservice. configPlugin builds a Spring context from the classpath XML files and
 * registers it as a plugin. afterStart sets the getter names used by the paging converter, then
 * starts a Netty RPC provider. The bind address, port and worker thread cap come from
 * service.properties, and the constants below are used when a key is missing.
 */
package com.ralvalor.cssp.generated.service.core.microservice;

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
 * 微服务的配置类型
 */
public class Config extends MicroServiceConfig {

    private Logger logger = LoggerFactory.getLogger(Config.class);

    /** 默认RPC服务绑定地址*/
    public static final String IP = "127.0.0.1";

    /**默认RPC服务监听端口*/
    public static final int PORT = 6666;

    /** 默认服务最大工作线程数 */
    public static final int MAXWORKTHREAD = 5000;

    @Override
    public void configPlugin(Plugins plugins) {
        //加载spring配置文件
        String[] configLocations = {"classpath*:/META-INF/spring/applicationContext-*.xml", "classpath*:/applicationContext.xml"};
        // The classpath*: prefix matches these patterns in every classpath root, and all the files
        // found are merged into one context.
        ClassPathXmlApplicationContext ac = new ClassPathXmlApplicationContext(configLocations);

        //工程中使用 spring
        plugins.add(new SpringPlugin(ac));
    }

    @Override
    public void afterStart() {

        // These static names tell PagingConverter which getters read page number, size, totals and
        // rows from a page object; they are set before the provider starts listening.
        PagingConverter.pageNoMethodName = "getPageNo";
        PagingConverter.pageSizeMethodName = "getPageSize";
        PagingConverter.totalCountMethodName = "getTotalCount";
        PagingConverter.totalPageMethodName = "getTotalPage";
        PagingConverter.dataListMethodName = "getList";

        Prop prop = PropKit.use("service.properties");
        //服务绑定地址
        String ip = prop.get("ip", IP);
        //服务监听端口
        int port = prop.getInt("port", PORT);
        //服务最大工作线程数
        int maxWorkThread = prop.getInt("maxWorkThread", MAXWORKTHREAD);

        try {
            // A bind or interrupt failure is logged and rethrown unchecked, so the starter sees
            // that the RPC listener did not come up.
            ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
            logger.debug("=================>Generated-Key 服务启动成功！服务地址:{}:{},最大工作线程数{}", ip, port, maxWorkThread);
        } catch (BindException e) {
            logger.error("服务绑定异常", e);
            throw new IllegalStateException(e);
        } catch (InterruptedException e){
            logger.error("线程异常", e);
            // Catching the exception cleared the interrupt flag, so it is set again here for code
            // further up the stack.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }

    }

}
