/*
 * Runs a cache load in the background on a single-thread schedule. The first run comes 5 units
 * after start, and each later run comes one delay after the previous run finished. A run does
 * nothing while CacheClient reports that a load is in progress.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.scheduling;

import com.ralvalor.cssp.ec.contact.service.fromcache.loading.CacheClient;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缓存调度，周期性的从数据库装载集团通讯录到缓存
 */
public class CacheScheduling {

    private static Logger logger = LoggerFactory.getLogger(CacheScheduling.class);

    private static ScheduledThreadPoolExecutor stpe = null;

    public static void start() {
        // The default repeats every 300 seconds, with the first run after 5 seconds.
        start(300, TimeUnit.SECONDS);
    }

    public static void start(int delay, TimeUnit unit) {
        stpe = new ScheduledThreadPoolExecutor(1);
        // The initial delay of 5 uses the same unit as delay, so start(10, TimeUnit.MINUTES) waits
        // 5 minutes before the first run.
        stpe.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!CacheClient.isCaching()) {
                        CacheClient.startCache();
                    }
                } catch (Exception e) {
                    logger.error("Cache Schedule error.", e);
                }
            }
        }, 5, delay, unit);
    }
}
