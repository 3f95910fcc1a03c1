/*
 * Issues random challenge strings and keeps them in Redis under challenge:<ekey>:<index>. create
 * returns a Challenge holding the index, string and period. Callers must pass that same ekey and
 * index to get or del, since all three methods build the key the same way.
 */
package com.ralvalor.cssp.was.ticket.impl;

import com.ralvalor.cssp.was.ticket.IChallengeService;
import com.ralvalor.cssp.was.ticket.model.Challenge;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.UUID;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

public class ChallengeServiceImpl implements IChallengeService {
    private RedisClient redisClient;

    public ChallengeServiceImpl(RedisClient redisClient) {
        this.redisClient = redisClient;
    }

    @Override
    public Challenge create(final String ekey, final int period) {
        final Challenge challenge = new Challenge();
        challenge.setPeriod(period);
        // A UUID without hyphens leaves 32 hex characters.
        final String challengeStr = UUID.randomUUID().toString().replace("-", "");
        challenge.setChallengeStr(challengeStr);
        redisClient.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                // The shared counter gives every challenge a distinct index across all ekeys, so
                // two challenges for one ekey never overwrite each other.
                Long index = jedis.incr("challenge_seq");
                challenge.setIndex(index.toString());
                Pipeline p = jedis.pipelined();
                String key = "challenge:" + ekey + ":" + index;
                p.set(key, challengeStr);
                // A period of zero or less leaves the key with no expiry.
                if (period > 0) {
                    p.expire(key, period);
                }
                // Sending the SET and EXPIRE together avoids a second round trip per command.
                p.sync();
            }
        });
        return challenge;
    }

    @Override
    public String get(String ekey, String index) {
        String key = "challenge:" + ekey + ":" + index;
        return redisClient.get(key);
    }

    @Override
    public Long del(String ekey, String index) {
        String key = "challenge:" + ekey + ":" + index;
        return redisClient.del(key);
    }
}
