/*
 * Stores tickets in Redis as hashes keyed by the ticket string itself, with an optional expiry in
 * seconds. create and createTicketByOpen mint the ticket through genTicket and write it in one
 * pipeline, while get, refresh and destroy act on that same key. createTicketByOpen also keeps an
 * OPEN_TICKET pointer from card and app to the latest ticket, so a new ticket replaces the
 * previous one.
 */
package com.ralvalor.cssp.was.ticket.impl;

import com.ralvalor.cssp.was.ticket.ITicketService;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

public class TicketServiceImpl implements ITicketService {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private RedisClient redisClient;

    public TicketServiceImpl(RedisClient redisClient) {
        this.redisClient = redisClient;
    }

    @Override
    public String create(final String ekey, final int period, final Map<String, String> data) {
        final String ticket = genTicket(ekey);
        redisClient.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                Pipeline p = jedis.pipelined();
                // The whole data map becomes the ticket hash, one field per entry.
                p.hmset(ticket, data);
                // With period zero or less the ticket never expires.
                if (period > 0) {
                    p.expire(ticket, period);
                }
                p.sync();
            }
        });
        return ticket;
    }

    @Override
    public Long refresh(final String ticket, final int period) {
        return redisClient.execute(new JedisAction<Long>() {
            @Override
            public Long action(Jedis jedis) {
                // Returns the EXPIRE reply from Redis, or -1 without touching Redis when period is
                // zero or less, so a non-expiring ticket cannot be refreshed into one that
                // expires.
                if (period > 0) {
                    return jedis.expire(ticket, period);
                }
                return -1L;
            }
        });
    }

    @Override
    public Long destroy(String ticket) {
        return redisClient.del(ticket);
    }

    @Override
    public Map<String, String> get(String ticket) {
        return redisClient.hgetAll(ticket);
    }

    /**
     * Hashes the ekey, a random UUID and the current nanosecond time with MD5 and returns the
     * 16-byte digest as 32 lowercase hex characters.
     */
    private String genTicket(String ekey) {
        String source = ekey + ":" + UUID.randomUUID().toString();
        String salt = ekey + ":" + System.nanoTime();
        String str = source + "_" + salt;
        //转成MD5字符串
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] hash = md5.digest();
            String d = "";
            int usbyte = 0;
            // The digest length of 16 is even, so reading hash[i + 1] in steps of two stays in
            // bounds.
            for (int i = 0; i < hash.length; i += 2) {
                usbyte = hash[i] & 0XFF;
                // Bytes below 0x10 get a leading zero, e.g. 5 becomes "05" while 0xFF becomes
                // "ff", so every byte yields exactly two characters.
                if (usbyte < 0x10) {
                    d += "0" + Integer.toHexString(usbyte);
                } else {
                    d += Integer.toHexString(usbyte);
                }
                usbyte = hash[i + 1] & 0XFF;
                if (usbyte < 0x10) {
                    d += "0" + Integer.toHexString(usbyte);
                } else {
                    d += Integer.toHexString(usbyte);
                }
            }
            return d.trim().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            logger.error("生成ticket出错", e);
            // If MD5 is unavailable, a hyphen-free UUID of the same 32-character length is used
            // instead.
            return UUID.randomUUID().toString().replace("-", "");
        }
    }


    @Override
    public String createTicketByOpen(String appId, final String cardId, final int period, final String data) {
        final String ticket = genTicket(appId);
        // The pointer key joins cardId and appId with no separator between them.
        String _ticket = redisClient.get("OPEN_TICKET:" + cardId + appId);
        if (!StringUtils.isBlank(_ticket)) {
            // Deleting the earlier ticket hash leaves at most one live open ticket per card and
            // app.
            redisClient.del(_ticket);
        }
        redisClient.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                Pipeline p = jedis.pipelined();
                p.set("OPEN_TICKET:" + cardId + appId, ticket);
                // Unlike create, this stores the payload as a single ticketData field.
                p.hset(ticket, "ticketData", data);
                if (period > 0) {
                    p.expire(ticket, period);
                }
                p.sync();
            }
        });
        return ticket;
    }
}
