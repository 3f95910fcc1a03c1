package com.ralvalor.cssp.key.api.init;

import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class RpcServiceInitLisener implements ApplicationListener<ContextRefreshedEvent>{
	
	private static final Logger logger = LoggerFactory.getLogger(RpcServiceInitLisener.class);
	
	private static final String SERVICES = "ums";
	private static final String SERVERIP = "127.0.0.1";
	private static final int SERVERPORT = 6666;
	private static final long timeOutMillis = 5000;

	private String getServices(){
		String services = SystemPropertiesConfig.get("services");
		if(StringUtils.isBlank(services)){
			services = SERVICES;
		}
		
		return services;
	}
	
	private String getServiceIp(String service){
		String ip = SystemPropertiesConfig.get(service+".ip");
		if(StringUtils.isBlank(ip)){
			ip = SERVERIP;
		}
		
		return ip;
	}
	
	private int getServicePort(String service){
		String portStr = SystemPropertiesConfig.get(service+".port");
		int port = 0;
		
		if(StringUtils.isBlank(portStr)){
			port = SERVERPORT;
		} else {
			// A non-numeric value throws NumberFormatException out of init. Services earlier in
			// the list stay registered, and the error is only logged.
			port = Integer.parseInt(portStr);
		}
		return port;
	}
	
	private long getTimeoutMillis(String service){
		String timeOutStr = SystemPropertiesConfig.get(service+".timeoutMillis");
		long timeOut = 0;
		if(StringUtils.isBlank(timeOutStr)){
			timeOut = timeOutMillis;
		} else {
			timeOut = Long.parseLong(timeOutStr);
		}
		return timeOut;
	}
	
	public void init() throws Exception{
		Service rpcService = null;
		
		// StringUtils.split drops empty tokens, so "ums||key" yields two names.
		String[] services = StringUtils.split(getServices(), "|");
		for(String service : services){

    		rpcService = new Service();
    		rpcService.setAddr(getServiceIp(service));
    		rpcService.setPort(getServicePort(service));
    		rpcService.setTimeoutMillis(getTimeoutMillis(service));
    		
    		ServicePool.addService(service, rpcService);
    		
    		logger.debug("注册rpc service（{}==>{}:{}）成功",service,rpcService.getAddr(),rpcService.getPort());
		}
		
	}
	

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		try {
			// Only a context with no parent triggers registration, so refreshing a child context
			// does not register the services again.
			if(event.getApplicationContext().getParent() == null){
				init();
			}
		} catch (Exception e) {
			logger.error("注册rpc服务异常", e);
		}
	}
	
}
