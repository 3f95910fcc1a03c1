/*
 * Reads the cache interval from system.properties, starts the periodic friend-cache task with it,
 * then registers "friend" as a local service with the pool. Spring runs this once, after the
 * bean's properties are set.
 */
package com.ralvalor.cssp.friend.server;

import com.ralvalor.cssp.friend.server.scheduling.CacheScheduling;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public class FriendModule implements InitializingBean {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void afterPropertiesSet() throws Exception {
        // 缓存好友相关数据
        // 启动定时任务，定期将好友关系缓存到redis中
        Prop serviceProp = PropKit.use("system.properties");
        // Falls back to 300 seconds when the key is absent, so by default the task runs every five
        // minutes.
        int cacheInterval = serviceProp.getInt("friend.cache.interval",300);
        CacheScheduling.start(cacheInterval, TimeUnit.SECONDS);
        logger.info("start cache task success. will update cache every {} second.",cacheInterval);

        ServicePool.addLocalService("friend");
    }
}
