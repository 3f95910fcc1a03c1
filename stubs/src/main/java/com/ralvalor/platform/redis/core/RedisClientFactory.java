// Stand-in for the maker's Redis client: makes a client for a config.
package com.ralvalor.platform.redis.core;

public class RedisClientFactory {
    public static RedisClient getClient(RedisClientConfig config) {
        return new RedisClient(config);
    }
}
