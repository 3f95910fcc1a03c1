// Stand-in for the maker's push notification service: a device push gateway is not rebuilt; this
// records what it was asked to send, so callers run and tests can read it.
package com.ralvalor.pn.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PnService {
    private static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());
    private static String appId;

    public static void init(String ip, String port, String appId) {
        PnService.appId = appId;
    }

    public static void SendMessage(String title, String content, String[] receivers) {
        SENT.add(new String[]{title, content, String.join(",", Arrays.asList(receivers))});
    }

    public static void SendMessage(String title, String content, int mode, int type, String[] receivers) {
        SendMessage(title, content, receivers);
    }

    /** What was sent, as {title, content, comma-joined receivers}, oldest first. */
    public static List<String[]> sent() {
        return new ArrayList<>(SENT);
    }
}
