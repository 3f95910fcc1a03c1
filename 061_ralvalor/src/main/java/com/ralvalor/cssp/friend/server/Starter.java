/*
 * Starts the process: main constructs a Starter, which passes a new Config to BaseStarter, and
 * initLogger replaces logback's configuration with logback.xml read through the supplied class
 * loader.
 */
package com.ralvalor.cssp.friend.server;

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
    protected void initLogger(ClassLoader classLoader) {
        // The cast needs logback to be the SLF4J backend; reset drops any configuration already
        // loaded, so only the appenders and levels from logback.xml apply.
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(lc);
        lc.reset();

        try{
            configurator.doConfigure(classLoader.getResourceAsStream("logback.xml"));
        } catch(JoranException e) {
            e.printStackTrace();
            try {
                // When logback.xml cannot be parsed, the stack trace is printed and the process
                // waits five seconds before exiting with status 1.
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e1) {
            }
            System.exit(1);
        }
    }

    /**
     * Constructing a Starter is the whole entry point; args are not read.
     */
    public static void main(String[] args) {
        new Starter();
    }
}
