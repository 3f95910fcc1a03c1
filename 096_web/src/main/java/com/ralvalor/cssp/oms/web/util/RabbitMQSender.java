/*
 * Serialises a payload to JSON and publishes it on a topic through the SuperTransmitter singleton.
 */
package com.ralvalor.cssp.oms.web.util;

import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向MQ发送消息
 */
public class RabbitMQSender {
    private static Logger logger = LoggerFactory.getLogger(RabbitMQSender.class);

    public void send(String topic, Object map) throws Exception {
        //消息内容转换为json
        String content = JSONUtil.toJSONString(map);

        logger.debug("向MQ发送消息【topic】：{}，【content】：{}", topic, content);
        // Each message gets a fresh UUID and the current time in milliseconds; serialisation and
        // send failures propagate to the caller.
        Msg msg = new Msg(UUIDUtil.getUUID(), MQSetting.Queue, System.currentTimeMillis(), content, topic);
        SuperTransmitter.getInstance().sendMessage(topic, msg);
    }

}
