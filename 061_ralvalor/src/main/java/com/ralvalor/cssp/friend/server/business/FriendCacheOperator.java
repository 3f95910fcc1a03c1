/*
 * Keeps a Redis copy of friend relations. Each account has a set under "friend:" plus its account
 * that holds its friends' accounts, and one global "friend:update_serial" string records the
 * serial passed by the latest write. addFriend and deleteFriend change both directions of a pair
 * in one pipeline, loadFriends fills many sets at once, and the read methods query a single set.
 * The Redis client is a static field that Spring sets through setRedisClient, so every static
 * method depends on that bean having been created first.
 */
package com.ralvalor.cssp.friend.server.business;

import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Component
public class FriendCacheOperator {

    private static String KEY_PREFIX = "friend:";

    private static String UPDATE_SERIAL = "update_serial";

    private static Logger logger = LoggerFactory.getLogger(FriendCacheOperator.class);

    /**
     * Static so the static methods can reach it; it is null until Spring calls setRedisClient, and
     * any call made before then throws NullPointerException.
     */
    private static RedisClient rc;

    @Resource(name = "friendRedisClient")
    public void setRedisClient(RedisClient rc) {
        FriendCacheOperator.rc = rc;
    }

    /**
     * Queues both set additions and the serial write, then sends them with one sync. SADD ignores
     * a member that is already present, so adding the same pair again leaves both sets unchanged
     * but still moves the serial to updateSerial.
     */
    public static void addFriend(final String account, final String friendAccount, final long updateSerial) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                Pipeline pl = jedis.pipelined();
                pl.sadd(KEY_PREFIX + account, friendAccount);
                pl.sadd(KEY_PREFIX + friendAccount, account);
                pl.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(updateSerial));
                pl.sync();
            }
        });
        logger.info("Add friend to redis , account:{}, friendAccount:{}", account, friendAccount);
    }

    public static void setUpdateSerial(final long updateSerial) {
        rc.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(updateSerial));
    }

    /**
     * Returns -1 when the serial key is missing or blank, meaning no serial has been written yet.
     */
    public static long getUpdateSerial() {
        String updateSerialStr = rc.get(KEY_PREFIX + UPDATE_SERIAL);
        if(StringUtils.isNotBlank(updateSerialStr)) {
            return Long.parseLong(updateSerialStr);
        }
        return -1;
    }

    /**
     * Removes each account from the other's set; unlike addFriend, it leaves the serial unchanged.
     */
    public static void deleteFriend(final String account, final String friendAccount) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                Pipeline pl = jedis.pipelined();
                pl.srem(KEY_PREFIX + account, friendAccount);
                pl.srem(KEY_PREFIX + friendAccount, account);
                pl.sync();
            }
        });
        logger.info("Delete friend from redis , account:{}, friendAccount:{}", account, friendAccount);
    }

    /**
     * Null or empty input returns before touching Redis, so the serial is not written either. SADD
     * only adds members, so friends already cached but missing from friendMap stay in their sets.
     * Example: {a:[b,c]} with serial 7 sends SADD friend:a b c, then SET friend:update_serial 7.
     */
    public static void loadFriends(final Map<String, Set<String>> friendMap, final long updateSerial) {
        if(friendMap == null || friendMap.isEmpty()) {
            logger.info("no friend data to cache .");
            return ;
        }
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                Pipeline pl = jedis.pipelined();
                for(Map.Entry<String, Set<String>> friendEntry : friendMap.entrySet()) {
                    String account = friendEntry.getKey();
                    Set<String> friendSet = friendEntry.getValue();
                    if(friendSet != null) {
                        // SADD takes varargs, so the set is copied into an array of exactly its
                        // size.
                        String[] friendArray = new String[friendSet.size()];
                        friendSet.toArray(friendArray);
                        pl.sadd(KEY_PREFIX + account, friendArray);
                    }
                }
                pl.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(updateSerial));
                pl.sync();
            }
        });
        logger.info("cache friend data success.");
    }

    /**
     * SCARD returns 0 for a missing key, so an account that has never been cached counts as having
     * no friends.
     */
    public static long getFriendsCount(final String account) {
        return Long.valueOf(rc.execute(new JedisAction<Long>() {

            @Override
            public Long action(Jedis jedis) {
                return jedis.scard(KEY_PREFIX + account);
            }
        }));
    }

    public static Set<String> getFriendAccounts(final String account) {
        return rc.execute(new JedisAction<Set<String>>() {

            @Override
            public Set<String> action(Jedis jedis) {
                return jedis.smembers(KEY_PREFIX + account);
            }
        });
    }

    /**
     * Looks only at account's own set, so the result depends on that direction alone.
     */
    public static boolean isFriend(final String account, final String friendAccount) {
        return Boolean.valueOf(rc.execute(new JedisAction<Boolean>() {

            @Override
            public Boolean action(Jedis jedis) {
                return jedis.sismember(KEY_PREFIX + account, friendAccount);
            }
        }));
    }

}
