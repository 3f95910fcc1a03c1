// Stand-in for the maker's push manager client: the push gateway is not rebuilt; this records what it
// was asked to send, and refuses to send before init or after shutDown.
package com.ralvalor.pushmanagerclient.start;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class PMClient {
    private static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong IDS = new AtomicLong();
    private final String host;
    private final int port;
    private boolean working;

    public PMClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean init(long logIndex) {
        working = host != null && port > 0;
        return working;
    }

    public void shutDown(long logIndex) {
        working = false;
    }

    private <T> Result<T> record(String topics, Message msg, T value) {
        if (!working) {
            return new Result<>(503, null);
        }
        SENT.add(new String[]{topics, msg.getCon()});
        return new Result<>(200, value);
    }

    public Result<Object> sendMsg(long logIndex, String server, Message msg, List<String> topics, int mode, Object extra) {
        return record(String.join(",", topics), msg, null);
    }

    public Result<Object> sendMsgByUser(long logIndex, String server, String appId, Message msg, List<String> topics,
                                        int mode, List<String> devTypes, Object extra) {
        return record(String.join(",", topics), msg, null);
    }

    public Result<Long> sendAMsgByUser(long logIndex, String server, String appId, Message msg, String topic,
                                       int mode, List<String> devTypes, Object extra) {
        return record(topic, msg, IDS.incrementAndGet());
    }

    public List<String> sendMsg(long logIndex, String caller, String jsonMsg, List<String> dstUsers, int sendMode, String ext) {
        if (!working) {
            return new ArrayList<>(dstUsers);
        }
        SENT.add(new String[]{String.join(",", dstUsers), jsonMsg});
        return new ArrayList<>();
    }

    /** What was sent, as {topics, content}, oldest first. */
    public static List<String[]> sent() {
        return new ArrayList<>(SENT);
    }
}
