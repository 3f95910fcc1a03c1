/*
 * Publishes a notice that a set of user accounts changed, sending it to the SC message service
 * under the topic userModifyNotice. The message content holds the account array and a change type.
 */
package com.ralvalor.cssp.ums.service.util;

import com.ralvalor.cssp.ums.service.Constants;
import com.ralvalor.rcs.sc.client.api.ScClientAPI;
import com.ralvalor.rcs.sc.core.bean.Message;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @Description: SC队列发送
 * SCNoticeUtil.java
 */
public class SCNoticeUtil {
    
    private static Logger logger = LoggerFactory.getLogger(SCNoticeUtil.class);
    
    /**
     * 
     * @Title sendUserModifyNotice
     * @Description 发送人员变更通知
     * @param type
     * @param accounts
     */
    public static void sendUserModifyNotice(int type, String...accounts) {
        // Any failure, from requesting the message id to sending, is logged and swallowed, so
        // callers never see it. A null or empty account list sends nothing.
        try {
            if (null != accounts && accounts.length > 0) {
            	HashMap<String, Object> content = new HashMap<>();
            	content.put("accounts", accounts);
            	content.put("type", type);
            	Message message = new Message();
            	message.setProducer(Constants.getScMessageProducer());
            	message.setTopicId("userModifyNotice");
            	message.setMsgId(ScClientAPI.reqMsgId(Constants.getScServerId()));
            	message.setContent(content);
            	ScClientAPI.sendMessage(Constants.getScServerId(), message);
            }
        } catch (Exception e) {
            logger.error("向SC发送人员变更通知失败", e);
        }
    }
    
}
