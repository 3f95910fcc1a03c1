/*
 * Entry point that starts the key server by handing an AllInit configuration to the MicroService
 * singleton, with logging before and after.
 */
package com.ralvalor.cssp.key.server.web;

import com.ralvalor.platform.microservice.core.MicroService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyServerExcapleJar {

	private static Logger logger = LoggerFactory.getLogger(KeyServerExcapleJar.class);

	public static void main(String[] args) {

		logger.debug("初始化配置。。。。。。");
		MicroService.me().init(new AllInit());
		logger.debug("初始化完成。。。。。。");

	}


}
