/*
 * Loads two property files into static Prop holders, registers one RPC service entry per
 * configured name, and copies selected settings into the static fields of Constants. initialize
 * must run first, because the other methods read sysProp or configProp, which stay null until
 * then. The FastDFS client is built from sysProp on the first request and reused afterwards.
 */
package com.ralvalor.platform.core;

import com.ralvalor.fastdfs.client.sdk.FastDfsClientBuilder;
import com.ralvalor.fastdfs.client.sdk.IFastDfsClient;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationInit {

	/**
	 * Filled from system.properties by initialize; it supplies the RPC, CDN, image, file-switch
	 * and FastDFS settings.
	 */
	public static Prop sysProp;
	/**
	 * Filled from config.properties by initialize; it supplies the validation patterns and the
	 * email route parts.
	 */
	public static Prop configProp;
	
	private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);
	
	/**
	 * rpc调用的各服务
	 */
	private static final String SERVICES = "open";
	
	/**
	 * Defaults used for any service whose rpc.<name>.ip, .port or .timeoutMillis key is absent;
	 * the timeout is in milliseconds.
	 */
	public static final String SERVERIP = "127.0.0.1";
	public static final int SERVERPORT = 6666;
	public static final int SESSION_TIMEOUT = 10000;
	
	/**
	 * FastDFS
	 */
	private static IFastDfsClient fastDfsClient;
	
	public static void initialize(){
		sysProp = PropKit.use("system.properties");
		configProp = PropKit.use("config.properties");
		
		Service rpcService = null;
		// Names are split on "|" and empty tokens are dropped, so "open|pay" registers two
		// services; without rpc.services only "open" is registered.
		String[] services = StringUtils.split(sysProp.get("rpc.services", SERVICES), "|");
		for(String service : services){
			// A fresh Service is built per name because each one is stored in ServicePool under
			// its own name.
			rpcService = new Service();
			rpcService.setAddr(sysProp.get("rpc." + service + ".ip", SERVERIP));
			rpcService.setPort(sysProp.getInt("rpc." + service + ".port", SERVERPORT));
			rpcService.setTimeoutMillis(sysProp.getInt("rpc." + service + ".timeoutMillis", SESSION_TIMEOUT));
			ServicePool.addService(service, rpcService);
			logger.info("注册rpc service（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
		}
		
		// 初始化部分变量
		Constants.SDK_CDN_URL=sysProp.get("sdk.cdn.url"); 
		Constants.SERVER_AUTHFILE_CDN_URL = sysProp.get("server.authfile.cdn.url");
		Constants.SERVER_SDK_CDN_URL = sysProp.get("server.sdk.cdn.url");
		Constants.FAST_SERVER_URL = sysProp.get("fast.server.url");
		// 初始化常量值
		initConstans();
		// 配置邮件中的服务器地址（邮件拼接）
		initEmailAddress();
	}
	
	/**
	 * 初始化FastDfsClient
	 * @throws IOException
	 */
	public static IFastDfsClient getFastDfsClient() throws IOException{
		// The first call builds and caches the client; Properties.setProperty throws
		// NullPointerException if any of the four fdfs keys is missing.
		if(fastDfsClient==null){
			Properties properties = new Properties();
			properties.setProperty("fdfs.server.host", sysProp.get("fdfs.server.host"));
			properties.setProperty("fdfs.server.port", sysProp.get("fdfs.server.port"));
			properties.setProperty("fdfs.client.appid", sysProp.get("fdfs.client.appid"));
			properties.setProperty("fdfs.client.appkey", sysProp.get("fdfs.client.appkey"));
			fastDfsClient = FastDfsClientBuilder.builder(properties);
			return fastDfsClient;
		}else{
			return fastDfsClient;
		}
	}
	
	/**
	 * Regex values come from config.properties, while the image and file-switch values come from
	 * system.properties.
	 */
	public static void initConstans(){
		Constants.regex.EMAIL_REGEX = configProp.get("email.regex");
		Constants.regex.MOBILE_REGEX = configProp.get("mobile.regex");
		Constants.regex.NICKNAME_REGEX = configProp.get("nickname.regex");
		Constants.regex.PASSWORD_REGEX = configProp.get("passwd.regex");
		Constants.regex.NICKNAME_BLACKLIST = configProp.get("nickname.blacklist");
		
		Constants.image.IMAGE_SIZE = sysProp.getLong("developer.pic.size");
		Constants.image.IMAGE_SUFFIX = sysProp.get("developer.pic.suffix");
		
		Constants.FILE_SWITCH_TIME = sysProp.getLong("file.switch.time");
	}
	
	public static void initEmailAddress(){
		StringBuilder builder = new StringBuilder();
		Set<Object> keys = configProp.getProperties().keySet(); 
		// TreeSet sorts the keys as strings, so parts join in lexicographic order, e.g. path1,
		// path10, path2.
		TreeSet<Object> treeSet = new TreeSet<Object>(keys);
		Iterator<Object> iter = treeSet.iterator();
		String key = null;
		while(iter.hasNext()){
			key = iter.next().toString();
			// matches needs the whole key to fit, so email.route.path1 is taken but
			// email.route.path1x is not.
			if(key.toString().matches("email.route.path(\\d)+"))
				builder.append(configProp.get(key));
		}
		// Parts are joined with no separator; if no key matches, the result is an empty string.
		Constants.EMAILADDRESS = builder.toString();
	}
	
}
