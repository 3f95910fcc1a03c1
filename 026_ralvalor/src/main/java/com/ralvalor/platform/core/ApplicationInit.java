/*
 * Builds one RPC client entry per name listed in system.properties, registers each in ServicePool
 * under that name, then sets the global host id and the log-analysis server name, all within one
 * static call.
 */
package com.ralvalor.platform.core;

import com.ralvalor.cssp.ams.api.Constants;
import com.ralvalor.log.analysis.format.sdk.log.LogSetting;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  系统初始化类
 *  主要完成  RPC服务 注册
 */
public class ApplicationInit {

    private static final Logger logger = LoggerFactory.getLogger(ApplicationInit.class);

    /**
     * 系统初始化
     */
    public static void initialize() {

        /**
         * 在此处注册、初始化 rpc.services 中列出的所有RPC服务（以 | 分隔）
         * 每个RPC服务在配置文件中按服务标识配置 IP 端口 超时时长，形如：
         * rpc.example.ip=127.0.0.1
         * rpc.example.port=6666
         * rpc.example.timeoutMillis=5000
         * 缺省时 IP 为 127.0.0.1，端口为 6666，超时时长为5000毫秒
         */

        logger.info("=====开始注册需要调用的RPC服务======");

        Prop systemProp = PropKit.use("system.properties");

        //获取需要初始化的RPC服务
        String[] services = StringUtils.split(systemProp.get("rpc.services"), "|") ;
        // StringUtils.split returns null when rpc.services is absent and drops empty tokens, so
        // "a||b" yields two names, and a missing key skips registration.
        if(null != services && services.length > 0){
            for(int i = 0 ; i < services.length ; i++){
                //在配置文件中  获取各RPC服务地址
                String rpcIp = systemProp.get("rpc." + services[i] + ".ip", "127.0.0.1");
                // Each missing key falls back on its own, so a service with only rpc.x.ip set
                // still gets port 6666 and a 5000 ms timeout.
                int rpcPort = systemProp.getInt("rpc." + services[i] + ".port", 6666);
                long rpcTimeoutMillis = systemProp.getLong("rpc." + services[i] + ".timeoutMillis", 5000L);
                //初始化RPC服务
                Service service = new Service();
                service.setAddr(rpcIp);
                service.setPort(rpcPort);
                service.setTimeoutMillis(rpcTimeoutMillis);
                // The key is the token exactly as listed, the same string used to build its
                // rpc.<name>.* property keys.
                ServicePool.addService(services[i], service);
                logger.info("====>开始初始化RPC客户端配置，{}服务地址{}:{}" ,services[i] , rpcIp , rpcPort);
            }
        }
        //设置主机标识
        Constants.HOST_ID = systemProp.get("host.id" , "server_1");

        logger.info("=====注册需要调用的RPC服务完成======");


        // A failure here is only logged, so initialize still returns normally with the services
        // and host id already set.
        try{
            // 服务标识
            LogSetting.setServerName("AmsApi");
            logger.info("设置loganalysis服务标识成功");
        }catch (Exception e){
            logger.error("设置loganalysis服务标识出现异常", e);
        }
    }
}
