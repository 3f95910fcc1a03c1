/*
 * Loads system.properties, then registers one RPC client endpoint per configured service name,
 * sets the HTTPS port, and starts the Netty RPC provider. Only after that does it set the getter
 * names the paging converter uses. initDataSource reads sysProp, so it must run after initialize
 * has loaded it.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.tpoms.web.util.WebConstants;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.db.nutz.NutzDaoPlugin;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.platform.rpc.proxy.PagingConverter;

import java.net.BindException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 系统启动执行代码类
 */
public class ApplicationInit {

	/**
	 * 系统配置属性
	 */
	public static Prop sysProp;

	private final static Logger logger = LoggerFactory.getLogger(ApplicationInit.class);
	
	/**
	 * This is the service list used when rpc.services is absent. The next three constants are the
	 * per-service defaults for address, port and timeout in milliseconds.
	 */
	private final static String SERVICES = "tpoms";
	public final static String SERVERIP = "127.0.0.1";
	public final static int SERVERPORT = 6666;
	public final static int SESSION_TIMEOUT = 10000;
	/**
	 * 系统启动初始化操作
	 */
	public static void initialize() {
		sysProp = PropKit.use("system.properties");
		
		//rpc consumer
		Service rpcService = null;
		// Names are split on "|". For example, "tpoms|report" yields two services, each read from
		// keys such as rpc.tpoms.ip, rpc.tpoms.port and rpc.tpoms.timeoutMillis.
		String [] services = StringUtils.split(sysProp.get("rpc.services", SERVICES),"|");
		for(String service : services){
			rpcService = new Service();
			rpcService.setAddr(sysProp.get("rpc."+service+".ip", SERVERIP));
			rpcService.setPort(sysProp.getInt("rpc."+service+".port", SERVERPORT));
			rpcService.setTimeoutMillis(sysProp.getInt("rpc."+service+".timeoutMillis", SESSION_TIMEOUT));
			ServicePool.addService(service, rpcService);
			logger.info("注册rpc service（{}==>{}:{}）成功",service,rpcService.getAddr(),rpcService.getPort());
		}
		
		// Overwrites the shared static port in WebConstants, using 8443 when the key is absent.
		WebConstants.HTTPS_PORT = sysProp.getInt("https.port", 8443);
		
		//rpc provider
		String ip = sysProp.get("rpc.ip", SERVERIP);
		int port = sysProp.getInt("rpc.port", SERVERPORT);
		int maxWorkThread = sysProp.getInt("rpc.maxWorkThread", 6000);
		// Bind or interrupt failures are logged and rethrown, so startup fails instead of
		// running without the RPC provider.
		try {
			ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
			logger.info("====>TPOMS服务{}:{}启动成功，最大工作线程数为{}个！",ip,port,maxWorkThread);
		} catch (BindException e) {
			logger.error("服务绑定异常",e);
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			logger.error("线程异常",e);
			// Restores the interrupt flag before rethrowing, so callers up the stack can still see
			// it.
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
		
		// 设置分页类方法的约束
		PagingConverter.pageNoMethodName = "getPageNo";
		PagingConverter.pageSizeMethodName = "getPageSize";
		PagingConverter.totalCountMethodName = "getTotalCount";
		PagingConverter.totalPageMethodName = "getTotalPage";
		PagingConverter.dataListMethodName = "getList";
		
	}
	
	/**
	 * Requires dbnames as a "|"-separated list. For each name, a blank url or userName aborts with
	 * a ServiceException. Each database gets a started Druid pool wrapped by a Nutz DAO named
	 * "db::" plus the name.
	 */
	private static void initDataSource() throws Exception{
		//初始化数据源
		String dbNamesStr = sysProp.get("dbnames");
		if(StrKit.isBlank(dbNamesStr)){
			throw ServiceException.create("请在配置文件system.properties中添加dbNames的配置",null);
		}
		String [] dbNames = StringUtils.split(dbNamesStr, "|");
		System.out.println(dbNames[0]);
		String url = null;
		String userName = null;
		String password = null;
		DruidPlugin plugin = null;
		NutzDaoPlugin daoPlugin = null;
		for(String dbName:dbNames){
			url = sysProp.get(dbName+".jdbc.url");
			if(StrKit.isBlank(url)){
				throw ServiceException.create("请在配置文件system.properties中添加"+dbName+"jdbcUrl的配置",null);
			}
			userName = sysProp.get(dbName+".jdbc.userName");
			if(StrKit.isBlank(userName)){
				throw ServiceException.create("请在配置文件system.properties中添加"+dbName+"userName的配置",null);
			}
			password = sysProp.get(dbName+".jdbc.password");
			plugin = new DruidPlugin(url, userName, password);
			plugin.start();
			daoPlugin = new NutzDaoPlugin("db::"+dbName, plugin);
			// Debug output stays on unless <name>.jdbc.debug is set to false.
			if(!sysProp.getBoolean(dbName+".jdbc.debug", true)){
				daoPlugin.disableDebug();
			}
			daoPlugin.start();
			
		}
		
	}
	
}
