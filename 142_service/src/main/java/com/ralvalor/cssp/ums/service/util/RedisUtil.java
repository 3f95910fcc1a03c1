/*
 * Holds one shared Redis client in a static field and offers static helpers over three key
 * layouts. The hash mdmp_terminalCertMap holds one set of fields. Each account has a hash named
 * acc_<account> whose field v holds the user's JSON. The sorted set acc_score has members
 * acc_<account> with the user identifier as score. The client is set when Spring calls
 * afterPropertiesSet on the bean, or replaced through reload; every helper reads the field
 * directly, so it must be set before any of them is called.
 */
package com.ralvalor.cssp.ums.service.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.RedisClientConfig;
import com.ralvalor.platform.redis.core.RedisClientFactory;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import redis.clients.jedis.Jedis;

/**
 * 
 * @Description: Redis工具类
 * RedisUtil.java
 */
public final class RedisUtil implements InitializingBean {

    private final static Logger logger = LoggerFactory.getLogger(RedisUtil.class);

    private static RedisClient redisClient;

    private static final String REDIS_MDM_PATH = "system.properties";

    // mdmp使用redis的key
    private static final String REDIS_MDM_MAP_KEY = "mdmp_terminalCertMap";

    public static RedisClient getRedisClient() {
        return redisClient;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        logger.info("开始初始化Redis缓存客户端");
        Prop redisProp = PropKit.use(REDIS_MDM_PATH);
        RedisClientConfig config = new RedisClientConfig();
        config.setHost(redisProp.get("redis.host"));
        config.setPort(Integer.parseInt(redisProp.get("redis.port")));
        config.setTimeout(Integer.parseInt(redisProp.get("redis.timeout")));
        config.setMaxTotal(redisProp.get("redis.maxTotal"));
        config.setMaxIdle(redisProp.get("redis.maxIdle"));
        redisClient = RedisClientFactory.getClient(config);
        logger.info("初始化Redis缓存客户端成功");
    }
    
    /**
     * Swaps the shared client for all later calls; callers already holding the old one from
     * getRedisClient keep using it.
     */
    public static void reload(RedisClientConfig config) {
        logger.info("重新初始化Redis缓存客户端");
        redisClient = RedisClientFactory.getClient(config);
        logger.info("重新初始化Redis缓存客户端成功");
    }

    public static void mdmHSet(String field, String value) {
        redisClient.hset(REDIS_MDM_MAP_KEY, field, value);
        logger.debug(String.format("write key field value is key[%s],field[%s],value[%s]", REDIS_MDM_MAP_KEY, field,
                value));
    }

    public static String mdmHGet(String field) {
        return redisClient.hget(REDIS_MDM_MAP_KEY, field);
    }

    public static void mdmHDel(String... field) {
        redisClient.hdel(REDIS_MDM_MAP_KEY, field);
    }

    /**
     * 添加redis用户个人信息
     * addUserInfo
     * @param account 用户账号
     * @param value   用户信息
     */
	public static void addUserInfo(String account, String value) {
		String key = String.format("acc_%s", account);
		redisClient.hset(key, "v", value);
		logger.debug(String.format("write key field value is key[%s],field[%s],value[%s]", key, "v",
                value));
	}
	
	/**
	 * 删除redis用户个人信息
	 * delUserInfo
	 * @param accounts 用户账号（数组）
	 */
	public static void delUserInfo(String... accounts) {
	    if (null != accounts && accounts.length > 0) {
	        // Sends one hdel per account, removing only field v; a null or empty array does
	        // nothing.
	        for(int i=0; i<accounts.length; i++) {
	            String key = String.format("acc_%s", accounts[i]);
	            redisClient.hdel(key, "v");
	        }
	    }
    }

    /**
     * 添加redis用户标识
     * addUserIdentify
     * @param account 用户账号
     * @param score   用户标识
     */
	public static void addUserIdentify(String account, long score) {
		String member = String.format("acc_%s", account);
		// The long is stored as a double score, so values above 2^53 are rounded; for example
		// 9007199254740993 becomes 9007199254740992.
		redisClient.zaddOrUpdate("acc_score", member, new BigDecimal(score).doubleValue());
		logger.debug(String.format("write key field value is key[%s],member[%s],score[%s]", 
				                    "acc_score",
				                    member, score));
	}
	
	/**
	 * 移除redis用户标识
	 * delUserIdentify
	 * @param accounts 用户账号（数组）
	 */
	public static void delUserIdentify(String... accounts) {
		if(null != accounts && accounts.length>0){
			final String[] members = new String[accounts.length];
			for (int i = 0; i < accounts.length; i++) {
			    members[i] = String
					.format("acc_%s",
							accounts[i]);
			}
			// All members are removed with a single zrem through a raw Jedis connection.
			redisClient.execute(new JedisActionNoResult() {

				@Override
				public void action(Jedis jedis) {
					jedis.zrem("acc_score", members);
				}
			});
		}
	}
	
	/**
	 * 获取用户在redis的个人信息
	 * @param account 用户账号
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> getUserInfo(String account) throws JSONException{
		String key = String.format("acc_%s", account);
		String value = redisClient.hget(key, "v");
		return JSONUtil.toSimpleJavaBean(value, new TypeReference<Map<String,Object>>(){});
	}
	
	/**
	 * 检查redis中是否有此用户信息
	 * checkAccountExist
	 * @param account 用户名
	 * @return
	 */
	public static boolean checkAccountExist(String account){
		boolean result = false;
		String key = String.format("acc_%s", account);
		// Tests whether the account's hash key exists at all, not whether field v is set.
		result = redisClient.exists(key);
		return result;
	}
}
