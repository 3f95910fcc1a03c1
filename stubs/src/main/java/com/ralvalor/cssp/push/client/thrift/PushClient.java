// Stand-in for the maker's push client: the push gateway that reaches devices is not rebuilt; this
// records what it was asked to send. A user counts as online (1) once a message was sent to it.
package com.ralvalor.cssp.push.client.thrift;

import com.ralvalor.thrift.datatype.ResListStr;
import com.ralvalor.thrift.datatype.ResLong;
import com.ralvalor.thrift.datatype.ReturnValues;
import org.apache.thrift.TException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class PushClient {
    private static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicLong IDS = new AtomicLong();
    private static PushServerInfo server;

    public static void init(PushServerInfo info) {
        server = info;
    }

    private static void check() throws TException {
        if (server == null) {
            throw new TException("push client not initialised");
        }
    }

    public static int checkOnlineStatus(String user, Object extra) throws TException {
        check();
        synchronized (SENT) {
            for (String[] s : SENT) {
                if (s[0].contains(user)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public static ResLong sendAMsg(String content, String topic, int mode, Object extra) throws TException {
        check();
        SENT.add(new String[]{topic, content});
        return new ResLong(ReturnValues.SUCCESS, IDS.incrementAndGet());
    }

    public static ResListStr sendMsg(String content, List<String> users, int mode, Object extra) throws TException {
        check();
        SENT.add(new String[]{String.join(",", users), content});
        return new ResListStr(ReturnValues.SUCCESS, new ArrayList<>());
    }

    /** What was sent, as {receivers, content}, oldest first. */
    public static List<String[]> sent() {
        return new ArrayList<>(SENT);
    }
}
