/*
 * Base class for cache helpers that supplies a logger, a JSON mapper and a shared Redis client,
 * and turns object maps into string maps.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.utils;

import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.redis.core.RedisClient;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCacheUtils {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected static RedisClient rc;

    protected JsonMapper jsonMapper = JsonMapper.alwaysMapper();

    @Resource
    public void setRedisClient(RedisClient rc) {
        // The client is static, so each injection overwrites the client shared by every subclass.
        AbstractCacheUtils.rc = rc;
    }

    protected Map<String, String> convertMap(Map<String, Object> map) {
        Map<String, String> hash = new HashMap<>();
        for (String key : map.keySet()) {
            // Null values become empty strings, e.g. {a=1, b=null} gives {a="1", b=""}.
            hash.put(key, map.get(key) != null ? map.get(key).toString() : "");
        }
        return hash;
    }
}
