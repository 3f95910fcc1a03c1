/*
 * Stores each open app's fields as a Redis hash under OPEN_APP_ID_ plus its appId, through a
 * RedisClient kept in a static field. Spring injects that client when it creates this component,
 * so the static methods work only after that has happened. Single apps are written and read with
 * HMSET and HGETALL. A batch makes the whole key set match a list in one pipeline.
 */
package com.ralvalor.cssp.was.open.auth.scheduling;

import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Component
public class OpenAppInfoCacheOperator {

    private static RedisClient rc;

    @Resource
    public void setRedisClient(RedisClient rc) {
        OpenAppInfoCacheOperator.rc = rc;
    }

    private static String APPINFO_PREFIX = "OPEN_APP_ID_";

    public static void addAppInfo(String appId, Map<String, String> app) {
        // HMSET only sets the given fields; fields already in the hash but absent from app are
        // kept.
        rc.hmset(APPINFO_PREFIX + appId, app);
    }


    public static Map<String, String> getAppInfo(String appId) {
        // Callers treat a null or empty map as an unknown app.
        return rc.hgetAll(APPINFO_PREFIX + appId);
    }
    /**
     * 在redis中批量添加app需要使用的appInfo信息
     * @param appList
     */
    public static void addAppInfoForBatch(final List<Map<String, String>> appList) {
        rc.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                // One HMSET per app is queued on a single pipeline. An app with a null appId is
                // keyed OPEN_APP_ID_null. Cached apps missing from the list (revoked or deleted)
                // are removed.
                Set<String> staleKeys = jedis.keys(APPINFO_PREFIX + "*");
                Pipeline pl = jedis.pipelined();

                for (Map<String, String> app : appList) {
                    staleKeys.remove(APPINFO_PREFIX + app.get("appId"));
                    pl.hmset(APPINFO_PREFIX + app.get("appId"), app);
                }
                for (String key : staleKeys) {
                    pl.del(key);
                }

                // Queued commands are sent only at sync, so nothing is written before this call.
                pl.sync();
            }
        });
    }

}
