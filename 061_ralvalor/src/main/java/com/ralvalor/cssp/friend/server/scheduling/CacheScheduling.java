/*
 * Periodically reloads the friend data cache on one background thread, and skips a run while
 * FriendDataCacher reports that a load is already in progress.
 */
package com.ralvalor.cssp.friend.server.scheduling;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc 缓存调度，周期性的重新加载缓存
 */
public class CacheScheduling {

    private static Logger logger = LoggerFactory.getLogger(CacheScheduling.class);

    private static ScheduledThreadPoolExecutor stpe = null;

    public static void start(){
        start(300, TimeUnit.SECONDS);
    }

    public static void start(int delay, TimeUnit unit){

        stpe = new ScheduledThreadPoolExecutor(1);
        // The first run comes 5 units after start (5 seconds with the default). Each later run
        // waits the full delay after the previous one finishes.
        stpe.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                try {
                    if(!FriendDataCacher.isCaching()) {
                        FriendDataCacher.startCache();
                    }
                } catch (Exception e) {
                    logger.error("Cache Schedule error.", e);
                }
            }
        }, 5, delay, unit);
    }
}
