/*
 * Spring component that builds one platform Redis client in its constructor, using settings from
 * system.properties. It exposes that client through getCoreRedisClient and forwards del and lpush
 * to it.
 */
package com.ralvalor.cssp.pmc.redis.init;

import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.redis.core.RedisClientConfig;
import com.ralvalor.platform.redis.core.RedisClientFactory;

import org.springframework.stereotype.Component;

/**
 * PMC使用的Redis客户端，按system.properties中redis.host、redis.port建立
 */
@Component
public class RedisClient {

    private final com.ralvalor.platform.redis.core.RedisClient coreRedisClient;

    public RedisClient() {
        // The file is read once, when the bean is constructed. Later edits to it do not affect
        // this instance.
        Prop prop = PropKit.use("system.properties");
        RedisClientConfig config = new RedisClientConfig();
        config.setHost(prop.get("redis.host", "127.0.0.1"));
        config.setPort(prop.getInt("redis.port", 6379));
        coreRedisClient = RedisClientFactory.getClient(config);
    }

    public com.ralvalor.platform.redis.core.RedisClient getCoreRedisClient() {
        return coreRedisClient;
    }

    public Long del(String... keys) {
        return coreRedisClient.del(keys);
    }

    public Long lpush(String key, String... values) {
        return coreRedisClient.lpush(key, values);
    }
}
