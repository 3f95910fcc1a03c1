/*
 * Configures the RAS microservice. At plugin setup it reads db.properties and registers a Druid
 * connection pool, then a Nutz DAO built on that pool, then a Spring context loaded from classpath
 * XML files. After start it sets the method names the RPC paging converter calls on page objects.
 * It then reads the address, port and worker-thread cap from service.properties and starts the
 * Netty RPC provider. A missing jdbcUrl or userName, a bind failure or an interrupt is raised as a
 * ServiceException.
 */
package com.ralvalor.cssp.ras.service;

import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.db.nutz.NutzDaoPlugin;
import com.ralvalor.platform.microservice.kit.StrKit;
import com.ralvalor.platform.microservice.kit.prop.Prop;
import com.ralvalor.platform.microservice.kit.prop.PropKit;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.platform.rpc.proxy.PagingConverter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 服务config
 * 
 * @see com.ralvalor.platform.microservice.config
 */
public class RASConfig extends MicroServiceConfig {

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	// 默认绑定地址
	private static final String IP = "127.0.0.1";
	// 默认通信端口号
	private static final int PORT = 6666;
	// 默认最大工作线程数为100个
	private static final int MAXWORKTHREAD = 100;

	@Override
	public void configPlugin(Plugins me) {
		final Prop prop = PropKit.use("db.properties");
		String url = prop.get("jdbcUrl");
		// A blank or absent jdbcUrl stops startup before any plugin is added.
		if (StrKit.isBlank(url)) {
			throw ServiceException.create("请在配置文件db.properties中添加jdbcUrl的配置", null);
		}
		String userName = prop.get("userName");
		if (StrKit.isBlank(userName)) {
			throw ServiceException.create("请在配置文件db.properties中添加userName的配置", null);
		}
		// Unlike jdbcUrl and userName, password is not checked and goes to the pool as read.
		String password = prop.get("password");
		final DruidPlugin dbPlugin = new DruidPlugin(url, userName, password);
		me.add(dbPlugin);

		// The DAO is built on the pool plugin, which is added to the list before it.
		final NutzDaoPlugin daoPlugin = new NutzDaoPlugin(dbPlugin);
		// debug defaults to true, so DAO debug output stays on unless the file sets debug=false.
		if (!prop.getBoolean("debug", true)) {
			daoPlugin.disableDebug();
		}
		me.add(daoPlugin);

		// The classpath*: wildcard loads every matching applicationContext-*.xml from all
		// classpath roots, plus a root applicationContext.xml.
		String[] configLocations = {
				"classpath*:/META-INF/spring/applicationContext-*.xml",
				"classpath*:/applicationContext.xml" };
		me.add(new SpringPlugin(new ClassPathXmlApplicationContext(
				configLocations)));

	}

	@Override
	public void afterStart() {

		// 设置rpc分页参数转换对应的方法名
		PagingConverter.pageNoMethodName = "getPageNumber";
		PagingConverter.pageSizeMethodName = "getPageSize";

		PagingConverter.totalCountMethodName = "getRecordCount";
		PagingConverter.totalPageMethodName = "getPageCount";
		PagingConverter.dataListMethodName = "getList";

		Prop prop = PropKit.use("service.properties");
		String ip = prop.get("ip", IP);
		int port = prop.getInt("port", PORT);
		int maxWorkThread = prop.getInt("maxWorkThread", MAXWORKTHREAD);
		try {
			ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip,
					port);
			logger.debug("====>RAS服务{}:{}启动成功，最大工作线程数为{}个！", ip, port, maxWorkThread);
		} catch (BindException e) {
			logger.error("服务绑定异常：{}", e.getMessage());
			throw ServiceException.create("服务绑定异常：" + e.getMessage(), e);
		} catch (InterruptedException e) {
			logger.error("线程异常：{}", e.getMessage());
			// Restores the interrupt flag before rethrowing, so code further up can still see the
			// interrupt.
			Thread.currentThread().interrupt();
			throw ServiceException.create("线程异常：" + e.getMessage(), e);
		}
	}
}
