// Stand-in for the maker's Redis reliable queue: handles one element; false means try again later.
package com.ralvalor.platform.redis.reliablequeue;

public interface ConsumeCallback {
    boolean consume(String queueName, String data);
}
