/*
 * Registers the addresses of the user service and the key service in the shared ServicePool, under
 * the names "ums" and "key". This is done once per process through a lazily created singleton.
 * Whichever getInstance variant runs first fixes the addresses, and later calls return that
 * instance without registering again.
 */
package com.ralvalor.cssp.pmc;

import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe RPC服务初始化
 */
public class RPCService {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private static RPCService rpcService = null;
	
	/**
	 * These defaults are used by the no-argument constructor; the four-argument constructor
	 * overwrites all of them.
	 */
	private String baseIp = "127.0.0.1";
	private Integer basePort = 3000;

	private String keyIp = "127.0.0.1";
	private Integer keyPort = 3001;
	
	
	private RPCService() {
		init();
	}

	private RPCService(String baseIp, Integer basePort, String keyIp,
			Integer keyPort) {
		this.basePort = basePort;
		this.baseIp = baseIp;
		this.keyIp = keyIp;
		this.keyPort = keyPort;
		init();
	}
	
	/**
	 * 获取单例对象
	 * @return
	 */
	public static synchronized RPCService getInstance() {
		// Both getInstance methods synchronize on the class, so concurrent first calls still
		// create only one instance.
		if(rpcService == null) {
			rpcService = new RPCService();
		}
		
		return rpcService;
	}
	
	/**
	 * 获取单例对象
	 * @return
	 */
	public static synchronized RPCService getInstance(String baseIp, Integer basePort, String keyIp,
			Integer keyPort) {
		if(rpcService == null) {
			rpcService = new RPCService(baseIp, basePort, keyIp, keyPort);
		}
		
		return rpcService;
	}

	/**
	 * 初始化
	 */
    private void init() {
        // 添加用户ums服务
        Service umsService = new Service();
        // user服务ip
        umsService.setAddr(baseIp);
        // user服务端口
        umsService.setPort(basePort);
        ServicePool.addService("ums", umsService);
        logger.info("BASE服务连接成功，连接地址为：" + baseIp + ":" + basePort);

        // 添加密钥key服务
        Service keyService = new Service();
        // key服务ip
        keyService.setAddr(keyIp);
        // key服务端口
        keyService.setPort(keyPort);
        ServicePool.addService("key", keyService);
        logger.info("密钥服务连接成功，连接地址为：" + keyIp + ":" + keyPort);
    }
    
    public static void main(String[] args) {
    	// Creates an instance directly, outside the singleton, with the default addresses.
    	new RPCService();
	}
}
