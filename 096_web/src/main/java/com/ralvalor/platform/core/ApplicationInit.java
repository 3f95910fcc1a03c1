package com.ralvalor.platform.core;

import com.ralvalor.cssp.oms.web.util.WebConstants;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.sc.client.core.MQSetting;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Start of the OMS web app (as the tpoms web 005 version): system.properties, the RPC services it
 * calls, the HTTPS port of the card login, the SC message client. Runs first in the root context.
 */
public class ApplicationInit {
	public static Prop sysProp;
	private final static Logger logger = LoggerFactory.getLogger(ApplicationInit.class);
	private final static String SERVICES = "oms";
	public final static String SERVERIP = "127.0.0.1";
	public final static int SERVERPORT = 6666;
	public final static int SESSION_TIMEOUT = 10000;

	public static void initialize() {
		sysProp = PropKit.use("system.properties");
		for (String service : StringUtils.split(sysProp.get("rpc.services", SERVICES), "|")) {
			Service rpcService = new Service();
			rpcService.setAddr(sysProp.get("rpc." + service + ".ip", SERVERIP));
			rpcService.setPort(sysProp.getInt("rpc." + service + ".port", SERVERPORT));
			rpcService.setTimeoutMillis(sysProp.getInt("rpc." + service + ".timeoutMillis", SESSION_TIMEOUT));
			ServicePool.addService(service, rpcService);
			logger.info("注册rpc service（{}==>{}:{}）成功", service, rpcService.getAddr(), rpcService.getPort());
		}
		WebConstants.HTTPS_PORT = sysProp.getInt("https.port", 8443);
		// SC client of the bind / unbind messages (RabbitMQSender)
		try {
			MQSetting.init(sysProp.get("sc.username"), sysProp.get("sc.password"),
					sysProp.get("sc.host") + ":" + sysProp.get("sc.port"), sysProp.get("sc.app", "oms"));
		} catch (Exception e) {
			logger.error("SC消息服务连接失败", e);
		}
		PagingConverter.pageNoMethodName = "getPageNo";
		PagingConverter.pageSizeMethodName = "getPageSize";
		PagingConverter.totalCountMethodName = "getTotalCount";
		PagingConverter.totalPageMethodName = "getTotalPage";
		PagingConverter.dataListMethodName = "getList";
	}
}
