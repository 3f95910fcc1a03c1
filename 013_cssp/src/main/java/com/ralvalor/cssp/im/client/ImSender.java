/*
 * Static front for one shared ImClient: init builds it and starts its pool, and both send methods
 * post system messages through it.
 */
package com.ralvalor.cssp.im.client;

public class ImSender {

    private static ImClient IM_CLIENT;
    private static long LOG_INDEX = -1;

    public static boolean init(String host, int port,String serverFlag) {
        IM_CLIENT = new ImClient(host, port,serverFlag);
        IM_CLIENT.init(LOG_INDEX);
        return true;
    }

    public static void sendGroupMsg(long groupId,String content) {
        // The type is 32 | 4 = 36, and the group id becomes the destination string.
        IM_CLIENT.sendMsg(LOG_INDEX,DefaultValues.MSG_TYPE_SYS | DefaultValues.MSG_TYPE_GROUP,String.valueOf(groupId),content);
    }
    public static void sendMsg(String dstUser,String content) {
        IM_CLIENT.sendMsg(LOG_INDEX,DefaultValues.MSG_TYPE_SYS,dstUser,content);
    }
}
