// Stand-in for the maker's Redis reliable queue: a Redis list consumed through a processing list, so an
// element is removed only once its callback succeeds.
package com.ralvalor.platform.redis.reliablequeue;

import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

public class ReliableQueue {
    private static final Logger LOG = LoggerFactory.getLogger(ReliableQueue.class);
    private static final long RETRY_DELAY_MILLIS = 1000;
    private final String queueName;
    private final String processing;
    private final RedisClient client;

    public ReliableQueue(String queueName, RedisClient client) {
        this.queueName = queueName;
        this.processing = queueName + ":processing";
        this.client = client;
    }

    public void startConsume(ConsumeCallback callback) {
        client.execute((JedisAction<Object>) j -> {
            List<String> left = j.lrange(processing, 0, -1);
            for (String item : left) {
                j.rpush(queueName, item);
            }
            return j.del(processing);
        });
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    String data = client.execute((JedisAction<String>) j -> j.brpoplpush(queueName, processing, 5));
                    if (data == null) {
                        continue;
                    }
                    boolean done;
                    try {
                        done = callback.consume(queueName, data);
                    } catch (RuntimeException e) {
                        LOG.warn("consumer of {} failed: {}", queueName, e.getMessage());
                        done = false;
                    }
                    client.execute((JedisAction<Long>) j -> j.lrem(processing, 1, data));
                    if (!done) {
                        Thread.sleep(RETRY_DELAY_MILLIS);
                        client.execute((JedisAction<Long>) j -> j.lpush(queueName, data));
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    LOG.warn("queue {} read failed: {}", queueName, e.getMessage());
                    try {
                        Thread.sleep(RETRY_DELAY_MILLIS);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "reliable-queue-" + queueName);
        t.setDaemon(true);
        t.start();
    }
}
