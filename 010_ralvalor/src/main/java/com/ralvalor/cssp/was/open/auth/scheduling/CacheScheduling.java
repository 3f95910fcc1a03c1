/*
 * Runs the app-info cache load on one background thread, first 5 units after start and then delay
 * units after each run returns. A run is skipped while an earlier load is still in progress.
 */
package com.ralvalor.cssp.was.open.auth.scheduling;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheScheduling {

	private static Logger logger = LoggerFactory.getLogger(CacheScheduling.class);
	private static ScheduledThreadPoolExecutor stpe = null;
	
	/**
	 * 开启缓存数据
	 */
	public static void start() {
		// By default the first run comes after 5 seconds, then every 300 seconds.
		start(300, TimeUnit.SECONDS);
	}

	public static void start(int delay, TimeUnit unit) {
		stpe = new ScheduledThreadPoolExecutor(1);
		stpe.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				// Exceptions are caught because one escaping a run would cancel all later runs of
				// a scheduleWithFixedDelay task.
				try {
					if (!OpenAppInfoDataCacher.isCaching()) {
						OpenAppInfoDataCacher.startCache();
					}
						
				} catch (Exception e) {
					logger.error("Cache Schedule error.", e);
				}
			}
		}, 5, delay, unit);
	}
	

}
