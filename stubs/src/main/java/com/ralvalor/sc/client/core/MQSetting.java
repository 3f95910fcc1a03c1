// Stand-in for the maker's message service (SC) client, on RabbitMQ: topics are routing keys of one
// topic exchange; each registered action consumes its own queue, bound to the topics subscribed
// before it. Without init, the local broker is used as guest.
package com.ralvalor.sc.client.core;

import com.google.gson.Gson;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DeliverCallback;
import com.ralvalor.rcs.sc.client.core.consumer.MessageCallback;
import com.ralvalor.sc.client.consumer.ReceivedAction;
import com.ralvalor.sc.model.Msg;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

public class MQSetting {
    public static final String EXCHANGE = "sc.topic";
    public static String Queue;
    private static final Gson GSON = new Gson();
    private static Connection connection;
    private static final Set<String> pendingTopics = new LinkedHashSet<>();
    private static final Set<String> allTopics = new LinkedHashSet<>();
    private static final Map<String, MessageCallback<Msg>> callbacks = new ConcurrentHashMap<>();
    private static int threadSize = 1;
    private static boolean autoAck = true;

    public static synchronized void init(String user, String password, String hostPort, String appId) {
        Queue = appId;
        if (connection != null) {
            return;
        }
        String[] hp = hostPort.split(":");
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(hp[0]);
        factory.setPort(hp.length > 1 ? Integer.parseInt(hp[1].trim()) : 5672);
        factory.setUsername(user);
        factory.setPassword(password);
        try {
            connection = factory.newConnection();
        } catch (IOException | TimeoutException e) {
            throw new IllegalStateException("cannot connect to the message server " + hostPort, e);
        }
    }

    public static synchronized Connection connection() {
        if (connection == null) {
            init("guest", "guest", "127.0.0.1:5672", Queue == null ? "sc" : Queue);
        }
        return connection;
    }

    public static synchronized void initChanel(List<String> topics) {
        pendingTopics.addAll(topics);
        allTopics.addAll(topics);
    }

    public static void setThreadSize(int size) {
        threadSize = size;
    }

    public static void setAutoAck(boolean ack) {
        autoAck = ack;
    }

    public static void setCodec(String codec) {
    }

    public static synchronized void registAction(ReceivedAction action) throws IOException {
        List<String> topics = new ArrayList<>(pendingTopics.isEmpty() ? allTopics : pendingTopics);
        pendingTopics.clear();
        consume(topics, action);
    }

    public static void registerMsgCallback(MessageCallback<Msg> callback) {
        callbacks.put(callback.getTopicId(), callback);
    }

    public static synchronized void SetMultiCallbackAction() throws IOException {
        consume(new ArrayList<>(callbacks.keySet()), (msg, tag, channel, ack) -> {
            boolean done = callbacks.get(msg.type).process(msg);
            if (!ack) {
                try {
                    if (done) {
                        channel.basicAck(tag, false);
                    } else {
                        channel.basicNack(tag, false, true);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private static void consume(List<String> topics, ReceivedAction action) throws IOException {
        Channel channel = connection().createChannel();
        channel.basicQos(Math.max(threadSize, 1));
        channel.exchangeDeclare(EXCHANGE, "topic", true);
        String queue = Queue + ":" + String.join(",", topics);
        channel.queueDeclare(queue, true, false, false, null);
        for (String topic : topics) {
            channel.queueBind(queue, EXCHANGE, topic);
        }
        boolean ack = autoAck;
        DeliverCallback deliver = (tag, delivery) -> {
            Msg msg = GSON.fromJson(new String(delivery.getBody(), StandardCharsets.UTF_8), Msg.class);
            action.delivery(msg, delivery.getEnvelope().getDeliveryTag(), channel, ack);
        };
        channel.basicConsume(queue, ack, deliver, tag -> { });
    }

    public static void publish(String topic, Msg msg) throws IOException {
        try (Channel channel = connection().createChannel()) {
            channel.exchangeDeclare(EXCHANGE, "topic", true);
            channel.basicPublish(EXCHANGE, topic, null, GSON.toJson(msg).getBytes(StandardCharsets.UTF_8));
        } catch (TimeoutException e) {
            throw new IOException(e);
        }
    }
}
