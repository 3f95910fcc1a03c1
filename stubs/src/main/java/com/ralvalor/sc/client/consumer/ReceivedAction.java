// Stand-in for the maker's message service (SC) client: receives the messages of subscribed topics.
package com.ralvalor.sc.client.consumer;

import com.rabbitmq.client.Channel;
import com.ralvalor.sc.model.Msg;

public interface ReceivedAction {
    void delivery(Msg msg, long deliveryTag, Channel channel, boolean autoAck);
}
