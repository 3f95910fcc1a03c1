/*
 * Serializes any object to JSON and sends it as a Msg on the given topic through the
 * SuperTransmitter singleton. Exceptions reach the caller.
 */
package com.ralvalor.cssp.account.sc;

import com.ralvalor.cssp.account.util.UUID;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RMqMessageClient {

    static Logger logger = LoggerFactory.getLogger(RMqMessageClient.class);

    public static void send(String topic, Object map) throws Exception {
        String content = JSONUtil.toJSONString(map);
        // Each message gets a new id from the module's UUID helper, the MQSetting.Queue setting
        // and the current time.
        Msg msg = new Msg(UUID.getUUID(),
                MQSetting.Queue, System.currentTimeMillis(),
                content, topic);
        SuperTransmitter.getInstance().sendMessage(topic, msg);
    }
}
