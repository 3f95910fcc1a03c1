/*
 * Base for cache queries over Redis sorted sets scored by update id. It loads two Lua scripts
 * once, in the static initializer, and keeps their SHA digests in static fields that subclasses
 * pass to evalsha. getUpdateInfo counts entries newer than a given id and reports the highest
 * score present.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.query.business;

import com.ralvalor.cssp.ec.contact.service.fromcache.utils.AbstractCacheUtils;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.List;

import redis.clients.jedis.Jedis;

public class AbstractQueryCacheUtils extends AbstractCacheUtils {

    private static String countScriptSHA = null;


    protected static String queryScriptSHA = null;


    /**
     * KEYS[1] is the sorted set, KEYS[2] the lower score bound; zrange -1 -1 withscores yields
     * {member, score} of the top entry, so last[2] is the highest score, and nil on an empty set,
     * which shortens the returned table to one element.
     */
    private static String count_script = "local count = redis.call('zcount', KEYS[1], KEYS[2], '+inf')\n" +
            "local last = redis.call('zrange', KEYS[1], '-1', '-1', 'withscores')\n" +
            "return {count, last[2]} \n";

    /**
     * Returns at most KEYS[4] members scored between KEYS[2] and KEYS[3], each replaced by its
     * hgetall field/value list.
     */
    private static String query_script = " local r = {} \n" +
            "local res = redis.call('zrangebyscore', KEYS[1], KEYS[2], KEYS[3], 'limit', 0, KEYS[4])\n" +
            "for _,key in ipairs(res) do\n" +
            "   table.insert(r, redis.call('hgetall', key)) \n" +
            "end\n" +
            "return r \n";

    static {
        // 加载lua
        rc.execute(new JedisActionNoResult(){
            @Override
            public void action(Jedis jedis) {
                countScriptSHA = jedis.scriptLoad(count_script);
                queryScriptSHA = jedis.scriptLoad(query_script);
            }
        });
    }

    protected Long[] getUpdateInfo(String ecCodeKey, Long personLastUpdateId) {
        return rc.execute(new JedisAction<Long[]>() {
            @Override
            public Long[] action(Jedis jedis) {
                // The "(" prefix makes the bound exclusive: with id 100, only scores above 100 are
                // counted.
                List<Object> obj = (List<Object>) jedis.evalsha(countScriptSHA, 2, ecCodeKey, "(" + personLastUpdateId);
                Long count = (Long) obj.get(0);
                Long lastUpdateId = -1L;
                // A one-element reply means the set is empty, so lastUpdateId stays -1.
                if (obj.size() == 2) {
                    lastUpdateId = Long.parseLong((String)obj.get(1));
                }
                return new Long[] { count, lastUpdateId };
            }
        });
    }

}
