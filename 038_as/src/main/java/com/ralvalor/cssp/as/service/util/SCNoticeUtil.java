/*
 * Publishes ticket invalidation notices through SuperTransmitter: the ticket array is serialized
 * to JSON inside a Msg carrying a random id, this application's producer id and the send time, and
 * sent under the pcsAsTicketInvalidate type. Null or empty input sends nothing, and any failure is
 * only logged, never thrown.
 */
package com.ralvalor.cssp.as.service.util;

import com.ralvalor.cssp.as.service.Constants;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 向sc服务器发送消息的相关方法
 */
public class SCNoticeUtil {

	private static Logger logger = LoggerFactory.getLogger(SCNoticeUtil.class);
	
	/**
	 * 描述: 向sc服务器发送tickets数组
	 * @param tickets
	 */
	public static void sendTicketInvalid(String ... tickets) {
		
		try {
			
			if(null != tickets && tickets.length > 0){
				
				Msg msg = new Msg();
				msg.id = UUID.randomUUID().toString();
				msg.producer = Constants.SC_APP_ID;
				msg.timestamp = System.currentTimeMillis();
				msg.content = JSONUtil.toJSONString(tickets);
				msg.type = "pcsAsTicketInvalidate";
				
				SuperTransmitter.getInstance().sendMessage("pcsAsTicketInvalidate", msg);
			}
		} catch (Exception e) {
			logger.error("向SC发送Ticket失效通知失败", e);
		}
	}
}
