/*
 * Publishes terminal add and delete events for a card number and account through RabbitMQSender,
 * one message per call.
 */
package com.ralvalor.cssp.oms.web.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScSenderUtil {

    private static final String ADD_TERMINAL_TOPIC = "addTerminalForAccount";
    private static final String DEL_TERMINAL_TOPIC = "deleteTerminalForAccount";

    public static void sendMessageForAddTerminal(String cardno, String account) throws Exception {
        Map<String, Object> content = new HashMap<>();
        content.put("cardno",cardno);
        content.put("account",account);
        RabbitMQSender sender = new RabbitMQSender();
        sender.send(ADD_TERMINAL_TOPIC, content);
    }

    public static void sendMessageForDelTerminal(String cardno, String account) throws Exception {
        // Unlike the add message, whose JSON is a single object, the delete payload is a
        // one-element list, so its JSON is an array holding that object; consumers of each topic
        // must expect that shape.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> content = new HashMap<>();
        content.put("cardno",cardno);
        content.put("account",account);
        list.add(content);
        RabbitMQSender sender = new RabbitMQSender();

        sender.send(DEL_TERMINAL_TOPIC, list);
    }
}
