/*
 * Program entry point: constructing a Starter hands a new Config to BaseStarter, and the override
 * replaces logback's configuration with logback.xml loaded through the supplied class loader.
 */
package com.ralvalor.cssp.account.service;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.ralvalor.platform.microservice.starter.BaseStarter;

import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public class Starter extends BaseStarter {

    public Starter() {
        super(new Config());
    }

    @Override
    protected void initLogger(ClassLoader loader) {
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(lc);
        // Resetting first drops any appenders already configured, so only logback.xml's settings
        // apply.
        lc.reset();
        try {
            configurator.doConfigure(loader.getResourceAsStream("logback.xml"));
        } catch (JoranException e) {
            // On a bad logging file, it prints the trace, waits five seconds and exits with status
            // 1.
            e.printStackTrace();
            try {
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e2) {
            }
            System.exit(1);
        }
    }

    public static void main(String[] args) {
        // main only constructs a Starter, so all startup runs from construction.
        new Starter();
    }

}
