/*
 * Configures the key server's microservice startup. configPlugin builds a Spring context from the
 * XML files on the classpath and adds it to the framework as a plugin. afterStart then starts the
 * Netty RPC provider with the address and thread limit from service.properties, and registers the
 * outbound RPC clients through ApplicationInit.
 */
package com.ralvalor.cssp.key.server.web;

import com.ralvalor.cssp.key.server.util.ApplicationInit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class AllInit extends MicroServiceConfig {
	
	private Logger logger = LoggerFactory.getLogger(AllInit.class);
	
	//默认ip
	public static final String IP = "127.0.0.1";
	//默认port
	public static final int PORT = 6666;
	//默认最大工作线程数
	public static final int MAXWORKTHREAD = 5000;
	
	public void configPlugin(Plugins plugins) {
		String[] configLocations = new String[]{
				"classpath*:/META-INF/spring/applicationContext-*.xml",
				"classpath*:/applicationContext.xml"
		};
		// Both patterns feed one context, and the classpath* prefix lets matching files from every
		// jar on the classpath contribute beans.
		ClassPathXmlApplicationContext ac = new ClassPathXmlApplicationContext(configLocations);
		plugins.add(new SpringPlugin(ac));
	}
	
	@Override
	public void afterStart() {
		Prop prop = PropKit.use("service.properties");
		String ip = prop.get("ip", IP);
		int port = prop.getInt("port", PORT);
		int maxWorkThread = prop.getInt("maxWorkThread", MAXWORKTHREAD);
		try {
			ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);			
			logger.debug("=================>KeyServer服务启动成功！服务地址:{}:{},最大工作线程数{}", ip, port, maxWorkThread);
		} catch (BindException e) {
			logger.error("服务绑定异常", e);
			// A failed bind is rethrown unchecked, so the failure leaves afterStart before any
			// client is registered.
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			// An interrupt is only logged, so execution still goes on to register the clients.
			logger.error("线程异常", e);
		}
		// RPC clients (generatekey) from serverConfig.properties
		ApplicationInit.initialize();
	}
	
}
