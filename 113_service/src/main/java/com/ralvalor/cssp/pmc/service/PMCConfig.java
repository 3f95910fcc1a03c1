/*
 * Configures this microservice's startup in two phases. configPlugin reads system.properties and
 * registers a Druid connection pool, a Nutz DAO bound to that pool, a Spring context and an HTTP
 * plugin. afterStart sets the paging accessor names, registers the outbound RPC services, starts
 * the Netty RPC provider, runs the InitializationReceiver and then constructs UnlockCodeWrap. The
 * InitializationReceiver is fetched as a Spring bean, so afterStart depends on the SpringPlugin
 * registered in configPlugin.
 */
package com.ralvalor.cssp.pmc.service;

import com.ralvalor.cssp.pmc.instruction.receiver.InitializationReceiver;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.db.nutz.NutzDaoPlugin;
import com.ralvalor.platform.microservice.httpservice.HttpServicePlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.remoting.serialize.Serialization;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.unlockcode.UnlockCodeWrap;

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PMCConfig extends MicroServiceConfig {

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private static final String IP = "127.0.0.1";
	
	private static final int PORT = 6666;
	
	private static final int MAXWORKTHREAD = 100;

	@Override
	public void configPlugin(Plugins me) {
		
		// The URL and user name are required: a blank value throws ServiceException before any
		// plugin is added. The password is passed on unchecked.
		Prop prop = PropKit.use("system.properties");

		String pmcUrl = prop.get("jdbc.pmc.url");
		if(StrKit.isBlank(pmcUrl)) {
			throw ServiceException.create("请在配置文件system.properties中添加pmc-jdbcUrl的配置",null);
		}
		String pmcUserName = prop.get("jdbc.pmc.userName");
		if(StrKit.isBlank(pmcUserName)) {
			throw ServiceException.create("请在配置文件system.properties中添加pmc-userName的配置",null);
		}
		String pmcPassword = prop.get("jdbc.pmc.password");
		DruidPlugin pmcdbPlugin = new DruidPlugin(pmcUrl, pmcUserName, pmcPassword);
		me.add(pmcdbPlugin);
		// The DAO wraps the pool object created above, so the pool must be built before it.
		NutzDaoPlugin daoPlugin = new NutzDaoPlugin("db::pmc", pmcdbPlugin);
		// The debug flag defaults to true, so debug output stays on unless the property is
		// explicitly false.
		if(!prop.getBoolean("jdbc.pmc.debug", true)){
			daoPlugin.disableDebug();
		}
        me.add(daoPlugin);
        String[] configLocations = { "classpath*:/META-INF/spring/applicationContext-*.xml",
				"classpath*:/applicationContext.xml" };
		me.add(new SpringPlugin(configLocations));
		// 终端的HTTP JSON-RPC接口（authCheck、instructionPushStatusUpload）
		me.add(new HttpServicePlugin(prop.getInt("http.port", 8118)));
	}

	@Override
	public void afterStart() {
		//分页具体方法配置，非必要配置
		PagingConverter.pageNoMethodName = "getPageNumber";
		PagingConverter.pageSizeMethodName = "getPageSize";
		PagingConverter.totalCountMethodName = "getRecordCount";
		PagingConverter.totalPageMethodName = "getPageCount";
		PagingConverter.dataListMethodName = "getList";
		
		Prop prop = PropKit.use("system.properties");
		String ip = prop.get("rpc.ip",IP);
    int port = prop.getInt("rpc.port", PORT);
    int maxWorkThread = prop.getInt("rpc.maxWorkThread",MAXWORKTHREAD);
    try {
    	//Netty方式
			Service rpcService = null;
			// rpc.services is a "|"-separated list of names, and an empty value registers nothing.
			// For example, "a|b" reads rpc.a.ip and rpc.a.port, then rpc.b.ip and rpc.b.port.
			String[] rpcServices = StringUtils.split(prop.get("rpc.services", ""), "|");
			for (String service : rpcServices) {
				rpcService = new Service();
				rpcService.setAddr(prop.get("rpc." + service + ".ip"));
				// A missing or non-numeric port makes parseInt throw NumberFormatException. The
				// catch blocks below don't handle it, so afterStart stops there.
				rpcService.setPort(Integer.parseInt(prop.get("rpc." + service + ".port")));
				if(prop.containsKey("rpc." + service + ".serialization")){
					// The value must exactly match a Serialization constant name. If the optional
					// keys are absent, the Service keeps its own defaults.
					rpcService.setSerialization(Serialization.valueOf(prop.get("rpc." + service + ".serialization")));
				}
				if(prop.containsKey("rpc." + service + ".timeoutMillis")){
					rpcService.setTimeoutMillis(Long.valueOf(prop.get("rpc." + service + ".timeoutMillis")));
				}
				ServicePool.addService(service, rpcService);
				logger.debug("注册普通rpc service（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
			}
			ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
			logger.debug("====>PMC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
		} catch (BindException e) {
			logger.error("服务绑定异常", e);
			throw new IllegalStateException("服务绑定异常", e);
		} catch (InterruptedException e) {
			logger.error("线程异常", e);
			// The interrupt flag is restored before rethrowing, so callers can still see the
			// interruption.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("线程异常", e);
		}
    
    /**
		 * 调用初始化修改类
		 */
		InitializationReceiver initReceiver = SpringBeanUtil.getBean(InitializationReceiver.class);
		initReceiver.init();
		
		//加载SO文件
		try {
			 // The new instance is discarded; only constructing it matters. Catching Throwable
			 // means any error or exception here is logged and startup continues.
			 new UnlockCodeWrap();
			 logger.debug("成功加载SO文件");
		} catch (Throwable e) {
			logger.error("--->加载SO文件失败:"+e.getMessage());
		}
	}
}
