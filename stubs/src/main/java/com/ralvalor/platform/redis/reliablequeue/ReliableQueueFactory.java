// Stand-in for the maker's Redis reliable queue: makes a queue on a client.
package com.ralvalor.platform.redis.reliablequeue;

import com.ralvalor.platform.redis.core.RedisClient;

public class ReliableQueueFactory {
    public static ReliableQueue createReliableQueue(String queueName, RedisClient client) {
        return new ReliableQueue(queueName, client);
    }
}
