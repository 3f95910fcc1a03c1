/*
 * Entry point that starts the service by handing a new Config to the instance returned by
 * MicroService.me().
 */
package com.ralvalor.cssp.generated.test;

import com.ralvalor.cssp.generated.service.core.microservice.Config;
import com.ralvalor.platform.microservice.core.MicroService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcapleJar {

    private static Logger logger = LoggerFactory.getLogger(ExcapleJar.class);

    public static void main(String[] args) {

        logger.debug("初始化配置。。。。。。");
        // The second debug message is logged only if init returns without throwing.
        MicroService.me().init(new Config());
        logger.debug("初始化完成。。。。。。");

    }
}
