// Stand-in for the maker's second message service client, on the same RabbitMQ exchange as the SC
// client. The config file is JSON: {"host", "port", "username", "password", "clientId"}.
package com.ralvalor.rcs.sc.client.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvalor.rcs.sc.client.core.consumer.MessageCallback;
import com.ralvalor.rcs.sc.core.bean.Message;
import com.ralvalor.rcs.sc.core.exception.UnrecoverableException;
import com.ralvalor.rcs.sc.remoting.exception.RemotingSendRequestException;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public class ScClientAPI {
    private static final Gson GSON = new Gson();

    public static void initClient(String configFilePath) throws UnrecoverableException {
        JsonObject cfg;
        try {
            cfg = GSON.fromJson(new String(Files.readAllBytes(Paths.get(configFilePath)), "UTF-8"), JsonObject.class);
        } catch (IOException e) {
            throw new UnrecoverableException("cannot read " + configFilePath, e);
        }
        String host = cfg.has("host") ? cfg.get("host").getAsString() : "127.0.0.1";
        String port = cfg.has("port") ? cfg.get("port").getAsString() : "5672";
        MQSetting.init(cfg.has("username") ? cfg.get("username").getAsString() : "guest",
                cfg.has("password") ? cfg.get("password").getAsString() : "guest", host + ":" + port,
                cfg.has("clientId") ? cfg.get("clientId").getAsString() : "sc-client");
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void registerMsgCallback(MessageCallback[] callbacks) throws UnrecoverableException {
        for (MessageCallback cb : callbacks) {
            MQSetting.registerMsgCallback(cb);
        }
        try {
            MQSetting.SetMultiCallbackAction();
        } catch (IOException e) {
            throw new UnrecoverableException("cannot subscribe", e);
        }
    }

    public static String reqMsgId(String serverId) throws UnrecoverableException {
        if (serverId == null || serverId.isEmpty()) {
            throw new IllegalArgumentException("no server id");
        }
        return UUID.randomUUID().toString();
    }

    public static void sendMessage(String serverId, Message message)
            throws UnrecoverableException, RemotingSendRequestException {
        if (message.getTopicId() == null) {
            throw new IllegalArgumentException("no topic");
        }
        Object content = message.getContent();
        Msg msg = new Msg(message.getMsgId(), message.getProducer(), System.currentTimeMillis(),
                content instanceof String ? (String) content : GSON.toJson(content), message.getTopicId());
        try {
            MQSetting.publish(message.getTopicId(), msg);
        } catch (IOException | IllegalStateException e) {
            throw new RemotingSendRequestException("send to " + serverId + " failed", e);
        }
    }
}
