/*
 * Entry point that initializes the microservice with Config and then registers the RPC client
 * services listed in serverConfig.properties.
 */
package com.ralvalor.cssp.test;

import com.ralvalor.cssp.client.ApplicationInit;
import com.ralvalor.cssp.service.core.microservice.Config;
import com.ralvalor.platform.microservice.core.MicroService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GmsExcapleJar {

    private static Logger logger = LoggerFactory.getLogger(GmsExcapleJar.class);
    public static void main(String[] args) {
        logger.debug("初始化配置。。。。。。");
        MicroService.me().init(new Config());
        logger.debug("初始化完成。。。。。。");
        ApplicationInit.initialize();

    }
}
