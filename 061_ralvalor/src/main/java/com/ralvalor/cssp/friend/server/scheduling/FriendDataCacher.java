/*
 * Loads friend requests and then friends into a cache on a background thread, through the business
 * bean that Spring supplies when the application context is set. The business reference, the
 * running flag and the single-thread executor are static and shared by every instance.
 * setApplicationContext must therefore run before startCache, and a new load is only submitted
 * while no earlier one is flagged as running.
 */
package com.ralvalor.cssp.friend.server.scheduling;

import com.ralvalor.cssp.friend.server.business.IFriendBusiness;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class FriendDataCacher implements ApplicationContextAware{

    private static Logger logger = LoggerFactory.getLogger(FriendDataCacher.class);
    private static IFriendBusiness friendBusiness;
    public static boolean isCaching() {
        return caching;
    }

    /**
     * Volatile, so a reset written by the worker thread is seen by callers of isCaching on other
     * threads.
     */
    private static volatile boolean caching = false;
    private static ExecutorService es = Executors.newSingleThreadExecutor();

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        friendBusiness = applicationContext.getBean(IFriendBusiness.class);
    }

    public synchronized static boolean startCache(){
        if(isCaching()){
            return false;
        }
        logger.debug("start cache ...");
        // Raised before submitting, so the task's own reset cannot come first and leave the flag
        // stuck on true.
        caching = true;
        es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    friendBusiness.loadFriendRequestToCache();
                    friendBusiness.loadFriendToCache();
                } finally {
                    // Cleared even when a load throws, so later calls can start another load.
                    caching = false;
                }
            }
        });

        // Logged right after submission; the load may still be running when true is returned.
        logger.debug("end cache ...");
        return true;
    }
}
