/*
 * Entry point that boots the AS service by handing an AsConfig to BaseStarter. It also replaces
 * the logging setup with the logback.xml found through the given class loader.
 */
package com.ralvalor.cssp.as.service;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.ralvalor.platform.microservice.starter.BaseStarter;

import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public class Starter extends BaseStarter {

    public Starter() {
        super(new AsConfig());
    }

    @Override
    protected void initLogger(ClassLoader classLoader) {
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(lc);
        // Resetting first clears any configuration already in the context, so only logback.xml
        // applies.
        lc.reset();
        try {
            configurator.doConfigure(classLoader.getResourceAsStream("logback.xml"));
        } catch (JoranException e) {
            e.printStackTrace();
            try {
                // On a bad logback.xml the stack trace is printed, and after a 5 second pause the
                // process exits with status 1.
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e1) {
            }
            System.exit(1);
        }
    }

    public static void main(String[] args) {
        // main only constructs a Starter with its AsConfig.
        new Starter();
    }
}
