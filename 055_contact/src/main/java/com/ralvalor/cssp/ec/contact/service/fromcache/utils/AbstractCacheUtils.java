/*
 * Base for cache helpers, giving subclasses a logger named after the concrete class, a JSON
 * mapper, a shared Redis client and a map-to-string-values conversion.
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

    /**
     * Static but assigned through an instance setter, so every subclass bean shares one client and
     * the last injection wins.
     */
    protected static RedisClient rc;
    protected JsonMapper jsonMapper = JsonMapper.alwaysMapper();

    @Resource(name = "ecRedisClient")
    public void setRedisClient(RedisClient rc) {
        this.rc = rc;
    }

    /**
     * map转换为带string带key-value
     *
     * @param map
     * @return
     */
    protected Map<String, String> convertMap(Map<String, Object> map) {
        // Each value becomes its toString() and null becomes "", so {a=1, b=null} gives {a="1",
        // b=""}; a null map throws NullPointerException.
        Map<String, String> hash = new HashMap<String, String>();
        for (String key : map.keySet()) {
            hash.put(key, map.get(key) != null ? map.get(key).toString() : "");
        }
        return hash;
    }

}
