package com.ralvalor.cssp.base;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.ralvalor.platform.microservice.starter.BaseStarter;

import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public class Starter extends BaseStarter {

    public Starter() {
        // All service setup comes from Config.
        super(new Config());
    }

    @Override
    protected void initLogger(ClassLoader classLoader) {
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(lc);
        // override default configuration  
        lc.reset();
        try {
            configurator.doConfigure(classLoader.getResourceAsStream("logback.xml"));
        } catch (JoranException e) {
            // The trace goes to stderr because logging itself failed to configure. The process
            // then waits 5 seconds and exits with status 1.
            e.printStackTrace();
            try {
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e1) {
                // ignore
            }
            // logback未正常加载,程序退出
            System.exit(1);
        }
    }

    public static void main(String[] args) {
        new Starter();
    }
}
