package com.ralvalor.cssp.as.api.init;

import com.ralvalor.cssp.as.api.Constants;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public class SystemInit implements InitializingBean {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    public void afterPropertiesSet() throws Exception {

        logger.info("开始注册统一认证RPC服务");
        Prop consumerProp = PropKit.use("consumer.properties");
        String ip = consumerProp.get("asServiceIp", Constants.IP);
        int port = consumerProp.getInt("asServicePort", Constants.PORT);
        long timeoutMillis = consumerProp.getLong("asTimeoutMillis", Constants.TIMEOUTMILLIS);

        Service contactService = new Service();
        contactService.setAddr(ip);
        contactService.setPort(port);
        contactService.setTimeoutMillis(timeoutMillis);

        ServicePool.addService("as", contactService);

        logger.info("注册注册统一认证RPC服务（{}==>{}:{}）成功", "as", ip, port);

        //加载系统配置文件
        Prop serviceConfig = PropKit.use("serviceConfig.properties");
        // Read in milliseconds; it bounds the timestamp skew the interceptor accepts, with 300000
        // as the default.
        Constants.TIMEOUT = serviceConfig.getLong("request_timeout", Constants.HTTP_INTERVAL_TIMEOUT);
        Constants.HOST_ID = serviceConfig.get("hostId", Constants.DEFAULT_HOST_ID);
        Constants.API_VERSION = serviceConfig.get("api.version");

        logger.info("加载系统配置文件完成");
    }

}
