/*
 * Tells the SC message service that tickets are no longer valid. It wraps the ticket array as JSON
 * in a Msg with a random UUID id, producer "at", the current time and type ticketAsInvalidate, and
 * sends it under that same name. Null or empty input sends nothing, and any send failure is only
 * logged.
 */
package com.ralvalor.cssp.as.service.util;

import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向SC发送通知的工具类
 **/
public class SCNoticeUtil {

    private static Logger logger = LoggerFactory.getLogger(SCNoticeUtil.class);


    /**
     * 向SC发通知，表示指定ticket失效
     *
     * @param tickets ticket
     */
    public static void sendTicketInvalid(String... tickets) {
        try {

            if (null != tickets && tickets.length > 0) {
                Msg msg = new Msg();
                msg.id = UUID.randomUUID().toString();
                msg.producer = "at";
                msg.timestamp = System.currentTimeMillis();
                msg.content = JSONUtil.toJSONString(tickets);
                msg.type = "ticketAsInvalidate";
                SuperTransmitter.getInstance().sendMessage("ticketAsInvalidate", msg);
            }

        } catch (Exception e) {
            logger.error("向SC发送Ticket失效通知失败", e);
        }
    }
}
