/*
 * A publishable message that carries a topic id, content and optional tags, built through the base
 * Message setters. sendMessage reads the service id from configuration, asks the client API for a
 * fresh message id, sets it on this object and then publishes. Every failure is logged and
 * rethrown as a ServiceException, with unrecoverable errors marked serious and all others marked
 * common.
 */
package com.ralvalor.cssp.ams.web.sc;

import com.ralvalor.cssp.ams.web.util.ConfigureUtil;
import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.remoting.exception.RemotingSendRequestException;
import com.ralvalor.rcs.sc.client.api.ScClientAPI;
import com.ralvalor.rcs.sc.core.bean.Message;
import com.ralvalor.rcs.sc.core.exception.UnrecoverableException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EcssMessage 
 * 消息发布对象
 */
public class EcssMessage extends Message {
	private static final long serialVersionUID = 1L;
	Logger logger = LoggerFactory.getLogger(this.getClass());	
	
	// 消息发布主题列表
	
	public static final String MESSAGE_TOPICID_ADMINISTRATOR_CHANGE = "administratorChange";//账户信息
	public static final String MESSAGE_TOPICID_EC_ADDRESSBOOK_CHANGE = "ecAddressBookChange";//企业联系人
	public static final String MESSAGE_TOPICID_ECINFO_CHANGE = "ecInfoChange";//企业
	public static final String MESSAGE_TOPICID_ASSET_CHANGE = "assetChange";
	
	

	public EcssMessage(String topicId, Object content) {
		this.setTopicId(topicId);
		this.setContent(content);
	}
	
	/**
	 * Same as the two-argument form, but it also attaches tags to the message.
	 */
	public EcssMessage(String topicId, Object content, String[] tags) {
		this.setTopicId(topicId);
		this.setContent(content);
		this.setTags(tags);
	}
	
	/**
	 * 发布消息
	 */
	public void sendMessage() throws RemotingSendRequestException{
		try {
			String scServerId = ConfigureUtil.getValueById("scServiceId");
			// A message id must be obtained from the same server before sending, so the published
			// message carries it.
			String msgId = ScClientAPI.reqMsgId(scServerId); // 请求消息id
			this.setMsgId(msgId);
			logger.debug("发布主题：" + this.getTopicId());
			logger.debug("发布内容：" + this.getContent());
			ScClientAPI.sendMessage(scServerId, this); // 发布消息

		} catch (UnrecoverableException e) {
			logger.error(e.getMessage(), e);
			throw ServiceException.create(ServiceException.Level.LEVEL_SERIOUS, 0, "不可恢复异常", e);
		} catch(IllegalArgumentException e){
			logger.error(e.getMessage(), e);
			throw ServiceException.create(ServiceException.Level.LEVEL_COMMON, 0, "不合法参数异常", e);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ServiceException.create(ServiceException.Level.LEVEL_COMMON, 0, "内部错误",e);
		}
	}
}
