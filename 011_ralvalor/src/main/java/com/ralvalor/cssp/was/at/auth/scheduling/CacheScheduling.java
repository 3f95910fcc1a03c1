/*
 * Runs a one-thread scheduler that asks OpenAppInfoDataCacher to reload the Redis app cache, and
 * skips a round while a load is still running.
 */
package com.ralvalor.cssp.was.at.auth.scheduling;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时缓存数据
 */
public class CacheScheduling {

    private static Logger logger = LoggerFactory.getLogger(CacheScheduling.class);

    private static ScheduledThreadPoolExecutor stpe = null;

    public static void start() {
        start(300, TimeUnit.SECONDS);
    }

    public static void start(int delay, TimeUnit unit) {
        stpe = new ScheduledThreadPoolExecutor(1);
        // The first check runs 5 units after start and each later one runs delay units after the
        // last one returns. Errors are caught so that a failed run does not cancel the later ones.
        stpe.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                try {
                    if (!OpenAppInfoDataCacher.isCaching())
                        OpenAppInfoDataCacher.startCache();
                } catch (Exception e) {
                    logger.error("Cache Schedule error.", e);
                }
            }
        }, 5, delay, unit);
    }
}
