// Stand-in for the maker's Redis client: Redis commands on a Jedis pool, each on a borrowed connection.
package com.ralvalor.platform.redis.core;

import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedisClient {
    private final JedisPool pool;

    public RedisClient(RedisClientConfig config) {
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        poolConfig.setMaxTotal(config.getMaxTotal());
        poolConfig.setMaxIdle(config.getMaxIdle());
        pool = new JedisPool(poolConfig, config.getHost(), config.getPort(), config.getTimeout(), config.getPassword());
    }

    public RedisClient(String host, int port) {
        RedisClientConfig config = new RedisClientConfig();
        config.setHost(host);
        config.setPort(port);
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        poolConfig.setMaxTotal(config.getMaxTotal());
        pool = new JedisPool(poolConfig, host, port, config.getTimeout());
    }

    public <T> T execute(JedisAction<T> action) {
        try (Jedis jedis = pool.getResource()) {
            return action.action(jedis);
        }
    }

    public void execute(JedisActionNoResult action) {
        try (Jedis jedis = pool.getResource()) {
            action.action(jedis);
        }
    }

    public String get(String key) { return execute((JedisAction<String>) j -> j.get(key)); }
    public String set(String key, String value) { return execute((JedisAction<String>) j -> j.set(key, value)); }
    public String setex(String key, int seconds, String value) { return execute((JedisAction<String>) j -> j.setex(key, seconds, value)); }
    public Long del(String... keys) { return execute((JedisAction<Long>) j -> j.del(keys)); }
    public boolean exists(String key) { return execute((JedisAction<Boolean>) j -> j.exists(key)); }
    public String hget(String key, String field) { return execute((JedisAction<String>) j -> j.hget(key, field)); }
    public Long hset(String key, String field, String value) { return execute((JedisAction<Long>) j -> j.hset(key, field, value)); }
    public Long hdel(String key, String... fields) { return execute((JedisAction<Long>) j -> j.hdel(key, fields)); }
    public Map<String, String> hgetAll(String key) { return execute((JedisAction<Map<String, String>>) j -> j.hgetAll(key)); }
    public String hmset(String key, Map<String, String> hash) { return execute((JedisAction<String>) j -> j.hmset(key, hash)); }
    public List<String> hmget(String key, String... fields) { return execute((JedisAction<List<String>>) j -> j.hmget(key, fields)); }
    public Long lpush(String key, String... values) { return execute((JedisAction<Long>) j -> j.lpush(key, values)); }
    public Long zaddOrUpdate(String key, String member, double score) { return execute((JedisAction<Long>) j -> j.zadd(key, score, member)); }
    public Set<String> zrangeLteScore(String key, double max) { return execute((JedisAction<Set<String>>) j -> j.zrangeByScore(key, Double.NEGATIVE_INFINITY, max)); }

    public void close() {
        pool.close();
    }
}
