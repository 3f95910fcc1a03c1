/*
 * Sends a push message to pnCodes through the Thrift PushClient when useNewPush is set, otherwise
 * through PnService. sendOld and sendNew fix that flag, and sendNew passes no title because the
 * new client takes none.
 */
package com.ralvalor.cssp.as.service.util;

import com.ralvalor.cssp.push.client.thrift.PushClient;
import com.ralvalor.pn.sdk.PnService;

import java.util.Arrays;

/**
 * 推送工具类
 **/
public class PushUtil {

    /**
     * 发送推送消息
     *
     * @param title       标题
     * @param message     内容
     * @param isCacheable 是否缓存消息
     * @param useNewPush  是否使用新推送
     * @param receives    pnCodes
     */
    public static final void send(String title, String message, boolean isCacheable, boolean useNewPush, String... receives) throws Exception {
        if (useNewPush) {
            // The new client takes a numeric model: 1 when the message is cacheable, 4 otherwise.
            int model = isCacheable ? 1 : 4;
            PushClient.sendMsg(message, Arrays.asList(receives), model, null);
        } else {
            if (isCacheable) {
                PnService.SendMessage(title, message, receives);
            } else {
                PnService.SendMessage(title, message, 0, 1, receives);
            }
        }
    }

    public static final void sendOld(String title, String message, boolean isCacheable, String... receives) throws Exception {
        send(title, message, isCacheable, false, receives);
    }

    public static final void sendNew(String message, boolean isCacheable, String... receives) throws Exception {
        send(null, message, isCacheable, true, receives);
    }
}
