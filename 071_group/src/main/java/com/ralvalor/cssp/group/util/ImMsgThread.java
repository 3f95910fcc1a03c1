/*
 * Runnable that carries a group id and a GroupNoticeMsg. When run, it serializes the notice to
 * JSON with fastjson and writes that JSON to the debug log.
 */
package com.ralvalor.cssp.group.util;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImMsgThread implements Runnable {
    private Logger logger = LoggerFactory.getLogger(ImMsgThread.class);
    private long groupId;
    private GroupNoticeMsg groupNoticeMsg;

    public ImMsgThread(long groupId, GroupNoticeMsg groupNoticeMsg ) {
        this.groupId = groupId;
        this.groupNoticeMsg = groupNoticeMsg;
    }

    @Override
    public void run() {
        // Serialization happens on the worker thread, so the notice's state is read when the task
        // runs, not when it is built.
        String content = JSON.toJSONString(groupNoticeMsg);
        logger.debug("send im message :{} !", content);

    }
}
