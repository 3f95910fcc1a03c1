/*
 * Sets up and starts the contact cache service in two phases that the platform calls in turn.
 * configPlugin builds a Druid connection pool from config.properties, registers it for SQL access
 * under the ecss code that the loading code looks up, and loads the Spring context. afterStart
 * starts the RPC provider, registers outbound RPC services, initialises the push, id and SC
 * messaging clients, and starts the cache scheduling last.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache;

import com.ralvalor.cssp.ec.contact.service.fromcache.loading.sc.ContactChangeMessageCallback;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.scheduling.CacheScheduling;
import com.ralvalor.cssp.pn.client.PnClient;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.DbUtilsPlugin;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.pn.sdk.PnService;
import com.ralvalor.rcs.sc.client.api.ScClientAPI;
import com.ralvalor.rcs.sc.client.core.consumer.MessageCallback;
import com.ralvalor.rcs.sc.core.exception.UnrecoverableException;

import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.URLDecoder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description: 配置
 */
public class Config extends MicroServiceConfig {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Prefix of the Redis keys the loaders write, e.g. ecContact:p:7 for the person with id 7.
	 */
	public static final String SERVICE_KEY = "ecContact:";
	/**
	 * Data source code that ties the DbUtilsPlugin registered in configPlugin to the Dao.use
	 * lookup in the loading code.
	 */
	public static final String DS_CODE_ECSS = "ecss";

	/**
	 * 配置插件
	 */
	@Override
	public void configPlugin(Plugins me) {

		Prop dbProp = PropKit.use("config.properties");

		String contactUrl = dbProp.get("ecss.jdbcUrl");
		// URL and user name are mandatory and abort startup when blank; the password may be absent
		// and is passed on as read.
		if (StrKit.isBlank(contactUrl)) {
			throw ServiceException.create("请在配置文件config.properties中添加ecss.jdbcUrl的配置");
		}
		String contactUserName = dbProp.get("ecss.userName");
		if (StrKit.isBlank(contactUserName)) {
			throw ServiceException.create("请在配置文件config.properties中添加ecss.userName的配置");
		}
		String contactPassword = dbProp.get("ecss.password");

		DruidPlugin dbPlugin = new DruidPlugin(contactUrl, contactUserName,
				contactPassword);
		me.add(dbPlugin);
		// The SQL helper layer is built on the same Druid pool instance that was just added.
		me.add(new DbUtilsPlugin(DS_CODE_ECSS, dbPlugin));

		/**
		 * spring插件
		 */
		String[] configLocations = new String[] { "classpath*:/applicationContext.xml" };
		me.add(new SpringPlugin(configLocations));
	}

	/**
	 * 完成其他启动事项
	 */
	@Override
	public void afterStart() {
		Prop configProp = PropKit.use("config.properties");
		/** 初始化RPC服务器端 */
		String ip = configProp.get("rpc.ip", "127.0.0.1");
		int port = configProp.getInt("rpc.port", 6666);
		int maxWorkThread = configProp.getInt("rpc.maxWorkThread", 50);
		
		try {
			ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
			logger.info("====>集团通讯录RPC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
		} catch (BindException e) {
			logger.error("服务绑定异常", e);
			// A port that cannot be bound or an interrupted start ends the process with status 1
			// rather than running on without an RPC endpoint.
			System.exit(1);
		} catch (InterruptedException e) {
			logger.error("线程异常");
			System.exit(1);
		}

		/** 加载RPC-SERVICE配置，以便其他通讯录服务调用 */
		Service rpcService = null;
		// rpc_services lists service names separated by |; for a value a|b, the keys a.ip, a.port
		// and optionally a.timeoutMillis are read, and the entry is registered in ServicePool
		// under the name a.
		String[] services = StringUtils.split(configProp.get("rpc_services"),
				"|");
		for (String service : services) {

			rpcService = new Service();
			rpcService.setAddr(configProp.get(service + ".ip"));
			rpcService.setPort(configProp.getInt(service + ".port"));
			if (configProp.containsKey(service + ".timeoutMillis")) {
				rpcService.setTimeoutMillis(configProp.getLong(service
						+ ".timeoutMillis"));
			}
			ServicePool.addService(service, rpcService);
			logger.debug("注册{}（{}==>{}:{}）成功", configProp.get(service + ".name"),
					service, rpcService.getAddr(),rpcService.getPort());
		}

		PnService.init(configProp.get("pn.ip"), configProp.get("pn.port"),
				configProp.get("pn.appId"));
		// 初始化推送所用的id生成器和推送客户端（通讯录变更推送 ContactChangeForPnFinishCallback 使用）
		IdGenUtil.init(configProp.get("id.ip"), configProp.getInt("id.port"));
		PnClient.init(configProp.get("pn.ip"), configProp.getInt("pn.port"), configProp.get("pn.appId"), configProp.get("pn.appId"));
		
		try {
			// 初始化SC客户端
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			// The resource URL path is percent-decoded, so a path containing %20 becomes a file
			// name with a real space.
			ScClientAPI.initClient(URLDecoder.decode(cl.getResource("sc_client-config.json").getFile(), "UTF-8"));
			// Change messages from SC go to ContactChangeMessageCallback; any failure in this
			// block ends the process with status 1.
			ScClientAPI.registerMsgCallback(new MessageCallback[] { new ContactChangeMessageCallback() });

		} catch (UnrecoverableException | UnsupportedEncodingException e) {
			logger.error("初始化SC客户端异常", e);
			System.exit(1);
		}
		
		// 启动缓存定时任务
		CacheScheduling.start();
	}
}
