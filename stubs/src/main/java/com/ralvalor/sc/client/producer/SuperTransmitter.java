// Stand-in for the maker's message service (SC) client: publishes a message to a topic.
package com.ralvalor.sc.client.producer;

import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.IOException;

public class SuperTransmitter {
    private static final SuperTransmitter INSTANCE = new SuperTransmitter();

    public static SuperTransmitter getInstance() {
        return INSTANCE;
    }

    public void sendMessage(String topic, Msg msg) throws IOException {
        MQSetting.publish(topic, msg);
    }
}
