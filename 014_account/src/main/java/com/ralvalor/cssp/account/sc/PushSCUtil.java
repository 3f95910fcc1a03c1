/*
 * Packs a push model, its content and its receivers into one map and publishes it on the
 * "msg_push" topic through RMqMessageClient. Any send exception is turned into a false return.
 */
package com.ralvalor.cssp.account.sc;

import com.ralvalor.cssp.account.sc.bean.PushModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushSCUtil {

    private static Logger logger = LoggerFactory.getLogger(PushSCUtil.class);


    private static final String PUSH_TOPIC = "msg_push";

    /**
     * 发送sc消息
     *
     * @param pushModel
     * @param content
     * @param receivers
     * @return
     */

    public static boolean sendSCMsg(PushModel pushModel, Object content, Serializable... receivers) {
        // RMqMessageClient serializes this whole map to JSON, so these keys become the message's
        // field names.
        Map<String, Object> msgContent = new HashMap<>();
        msgContent.put("pushModel", pushModel);
        msgContent.put("content", content);
        // The varargs array is stored as given; a call with no receivers stores an empty array.
        msgContent.put("receivers", receivers);
        // Send errors are only logged and not rethrown; the method then returns false.
        try {
            RMqMessageClient.send(PUSH_TOPIC, msgContent);
        } catch (IllegalArgumentException e) {
            logger.error("发送sc消息失败", e);
            return false;
        } catch (Exception e) {
            logger.error("发送sc消息失败", e);
            return false;
        }
        // True only means send returned without throwing.
        return true;
    }

}
