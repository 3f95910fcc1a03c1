/*
 * Startup configuration for the UMS microservice. configPlugin reads database settings from
 * system.properties and registers a Druid pool, a DbUtils plugin bound to that pool under
 * Constants.DB_UMS, and a Spring plugin; Constants.DB_UMS is the name Dao.use looks up. afterStart
 * then starts the Netty RPC listener, registers outgoing RPC targets in ServicePool, and
 * overwrites avatar and authorization-center settings held in Constants. Only after those steps
 * does it initialize the message client and the mdm and user info caches.
 */
package com.ralvalor.cssp.ums.service;

import com.ralvalor.cssp.ums.service.init.InitMdmCache;
import com.ralvalor.cssp.ums.service.init.InitScClient;
import com.ralvalor.cssp.ums.service.init.InitUserInfoCache;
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

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 项目初始化配置
 */
public class UMSConfig extends MicroServiceConfig {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 配置项目中使用的各种插件使用
	 * 
	 * @see Plugins
	 */
	@Override
	public void configPlugin(Plugins me) {
		Prop dbProp = PropKit.use("system.properties");
		String url = dbProp.get("jdbc.url");
		// The URL and user name must be non-blank or startup fails with a ServiceException; the
		// password is passed on as read, even if blank or absent.
		if (StrKit.isBlank(url)) {
			throw ServiceException.create("请在配置文件system.properties中添加jdbc.url的配置");
		}
		String userName = dbProp.get("jdbc.username");
		if (StrKit.isBlank(userName)) {
			throw ServiceException.create("请在配置文件system.properties中添加jdbc.username的配置");
		}
		String password = dbProp.get("jdbc.password");

		// 配置数据源加载插件
		DruidPlugin dbPlugin = new DruidPlugin(url, userName, password);
		me.add(dbPlugin);

		// 配置DbUtil操作
		me.add(new DbUtilsPlugin(Constants.DB_UMS, dbPlugin));

		/********************************************************************************************
		 * 配置Spring
		 ******************************************************************************************/
		String[] configLocations = { // 加载Spring配置文件
		"classpath*:/META-INF/spring/applicationContext-*.xml",
				"classpath*:/applicationContext.xml" };
		// Both locations use classpath*:, so every matching applicationContext-*.xml under
		// META-INF/spring, plus any root applicationContext.xml on the classpath, is loaded.
		me.add(new SpringPlugin(configLocations));

	}

	/**
	 * 项目启动后调用的事件
	 */
	@Override
	public void afterStart() {
		Prop systemProp = PropKit.use("system.properties");

		// RPC服务监听地址、端口及最大工作线程数
		String ip = systemProp.get("rpc.ip", Constants.IP);
		int port = systemProp.getInt("rpc.port", Constants.PORT);
		int maxWorkThread = systemProp.getInt("rpc.maxWorkThread",
				Constants.MAXWORKTHREAD);

		// A bind or interrupt failure is logged and stops startup, so the service does not run
		// without its own listener.
		try {
			// 使用netty启动RPC服务
			ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip,
					port);

			logger.info("====>UMS服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
		} catch (BindException e) {
			logger.error("服务绑定异常", e);
			throw ServiceException.create("服务绑定异常：" + e.getMessage());
		} catch (InterruptedException e) {
			// Restores the thread's interrupt flag before the exception becomes a
			// ServiceException, so code further up can still see the interruption.
			Thread.currentThread().interrupt();
			logger.error("线程异常", e);
			throw ServiceException.create("线程异常：" + e.getMessage());
		}

		// rpc.services is a pipe-separated list of service names. StringUtils.split returns null
		// for a missing key and an empty array for an empty one, so neither registers anything.
		// For "mdm|auth", the loop reads rpc.mdm.ip, rpc.mdm.port and rpc.mdm.timeoutMillis, then
		// the same three keys for auth.
		String[] services = StringUtils.split(systemProp.get("rpc.services"), "|");
		if (null != services && services.length > 0) {
			for (int i = 0; i < services.length; i++) {
				String rpcIp = systemProp.get("rpc." + services[i] + ".ip");
				int rpcPort = systemProp.getInt("rpc." + services[i] + ".port");
				long rpcTimeoutMillis = systemProp.getLong("rpc." + services[i] + ".timeoutMillis");
				Service service = new Service();
				service.setAddr(rpcIp);
				service.setPort(rpcPort);
				service.setTimeoutMillis(rpcTimeoutMillis);
				// Each target is keyed by its service name, the same token used to build its
				// property keys.
				ServicePool.addService(services[i], service);
				logger.info("====>开始初始化RPC客户端配置，{}服务地址{}:{}", services[i], rpcIp, rpcPort);
			}
		}
		
		String avatarPath = systemProp.get("avatar.path");
		// A blank or missing avatar.path leaves the built-in default in Constants.AVATAR_PATH.
		if(StringUtils.isNotBlank(avatarPath)) {
			Constants.AVATAR_PATH = avatarPath;
		}

		// 初始化配置文件
		initConfig();

		// 初始化授权中心消息队列
		InitScClient.initScClient();

		// 初始化mdm缓存
		InitMdmCache.loadCache();

		// 初始化userInfo缓存
		InitUserInfoCache.loadUserInfoCache();
	}

	/**
	 * 初始化配置
	 */
	private void initConfig() {
		// Reads config.properties separately from system.properties, and blank scServerId or
		// scAppId values keep the defaults. Because afterStart calls this before InitScClient,
		// values set here are already in place when that client is initialized.
		Prop configProp = PropKit.use("config.properties");
		String scServerId = configProp.get("scServerId");
		String scAppId = configProp.get("scAppId");
		if(StringUtils.isNotBlank(scServerId)) {
			Constants.SC_SERVER_ID = scServerId;
		}
		if(StringUtils.isNotBlank(scAppId)) {
			Constants.SC_APP_ID = scAppId;
		}
	}

}
