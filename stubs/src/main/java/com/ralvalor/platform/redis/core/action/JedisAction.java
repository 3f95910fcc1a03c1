// Stand-in for the maker's Redis client: work done on a pooled Jedis, with a result.
package com.ralvalor.platform.redis.core.action;

import redis.clients.jedis.Jedis;

public interface JedisAction<T> {
    T action(Jedis jedis);
}
