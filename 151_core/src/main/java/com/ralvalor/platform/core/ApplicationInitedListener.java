/*
 * Once the Spring root web context finishes refreshing, it runs the SC client's multi-callback
 * setup. It skips refresh events from contexts with other display names. Failures are logged and
 * not rethrown, so context startup carries on.
 */
package com.ralvalor.platform.core;

import com.ralvalor.sc.client.core.MQSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class ApplicationInitedListener implements ApplicationListener<ContextRefreshedEvent> {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        if (contextRefreshedEvent.getApplicationContext().getDisplayName().equals("Root WebApplicationContext")) {
            try {
                MQSetting.SetMultiCallbackAction();
                logger.info("初始化SC客户端成功");
            } catch (Exception e) {
                logger.error("初始化sc客户端失败", e);
            }
        }
    }
}
