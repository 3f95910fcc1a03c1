/*
 * Entry point. It reloads logback from logback.xml on the classpath, or from conf/logback.xml when
 * that is absent, then starts the microservice with Config.
 */
package com.ralvalor.cssp.generated.service.core.microservice;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.ralvalor.platform.microservice.core.MicroService;

import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public class Starter {

    public static void main(String[] args) {
        // 重新加载logback日志配置
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(lc);
        // Clears the logging setup made at startup so the file read next replaces it.
        lc.reset();

        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (null != cl.getResource("logback.xml")) {
                //从classloader 中能获取到logback文件
                configurator.doConfigure(cl.getResourceAsStream("logback.xml"));
            } else {
                //从conf目录中取得logback文件
                configurator.doConfigure(cl.getResourceAsStream("conf/logback.xml"));
            }
        } catch (JoranException e) {
            e.printStackTrace();
            try {
                // A bad logging file prints its trace, waits five seconds and exits with status 1;
                // an interrupt only shortens the wait.
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException e1) {
            }
            System.exit(1);
        }

        MicroService.me().init(new Config());
    }
}
