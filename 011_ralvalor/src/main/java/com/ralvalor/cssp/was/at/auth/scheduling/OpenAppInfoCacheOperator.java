/*
 * Writes and reads app records as Redis hashes keyed by OPEN_APP_ID_ plus the app id, one at a
 * time or as one pipelined batch. Spring injects the Redis client through a setter into a static
 * field, so the static methods work only after the bean is created.
 */
package com.ralvalor.cssp.was.at.auth.scheduling;

import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * 缓存操作类
 */
@Component
public class OpenAppInfoCacheOperator {

    private static RedisClient rc;

    private static String APPINFO_PREFIX = "OPEN_APP_ID_";

    @Resource
    public void setRedisClient(RedisClient rc) {
        OpenAppInfoCacheOperator.rc = rc;
    }

    // 添加应用缓存
    public static void addAppInfo(String appId, Map<String, String> app) {
        rc.hmset(APPINFO_PREFIX + appId, app);
    }

    // 获取应用缓存
    public static Map<String, String> getAppInfo(String appId) {
        return rc.hgetAll(APPINFO_PREFIX + appId);
    }

    /**
     * Queues one HMSET per app, keyed by its appId entry, and sync sends them all in one round
     * trip. An app with no appId entry is written under a key ending in null.
     */
    public static void addAppInfoForBatch(final List<Map<String, String>> appList) {
        rc.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                Pipeline pl = jedis.pipelined();
                for (Map<String,String> app: appList) {
                    pl.hmset(APPINFO_PREFIX+app.get("appId"), app);
                }
                pl.sync();
            }
        });
    }
}
