/*
 * Entry point. It loads the Logback configuration from logback.xml at the classpath root, falling
 * back to conf/logback.xml, and then hands a new Config to the microservice framework to start.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.ralvalor.platform.microservice.core.MicroService;

import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

/**
 * 启动器
 */
public class Starter {
	public static void main(String[] args) {

    	// set up external configuration for this context
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(lc);
        // Resetting the context drops the default logging setup, so only the file's settings
        // apply.
        lc.reset();
		try {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if(null != cl.getResource("logback.xml")) {
				configurator.doConfigure(cl.getResourceAsStream("logback.xml"));
			} else {
				configurator.doConfigure(cl.getResourceAsStream("conf/logback.xml"));
			}
		} catch (JoranException e) {
			e.printStackTrace();
			try {
				TimeUnit.SECONDS.sleep(5);
			} catch (InterruptedException e1) {
			}
			// A bad logging configuration stops the process with status 1 after a five-second
			// pause, before the service starts.
			System.exit(1);
		}
    	MicroService.me().init(new Config());
	}
}
