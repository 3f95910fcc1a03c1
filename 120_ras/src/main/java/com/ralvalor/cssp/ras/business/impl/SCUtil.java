/*
 * A message that carries content under a topic and sends itself through the SC client API under
 * the fixed service id. Callers set the topic and content through a constructor, then call
 * sendMessage. Unrecoverable client failures are rethrown as serious-level ServiceExceptions and
 * illegal arguments as common-level ones, both with code 0.
 */
package com.ralvalor.cssp.ras.business.impl;

import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.rcs.sc.client.api.ScClientAPI;
import com.ralvalor.rcs.sc.core.bean.Message;
import com.ralvalor.rcs.sc.core.exception.UnrecoverableException;
import com.ralvalor.rcs.sc.remoting.exception.RemotingSendRequestException;

/**
 * 用于给发送消息添加一些特定的处理逻辑，我们统一对错误进行抛出式处理
 */
public class SCUtil extends Message {

    private static final long serialVersionUID = -8733811061322294293L;

    public static final String RAS_SERVICE_ID = "sc_ras";

    public static final String MESSAGE_USER_MODIFY_NOTICE ="userModifyNotice";

    public SCUtil(){}

    public SCUtil(String topicId, Object content) {
        this.setTopicId(topicId);
        this.setContent(content);
    }

    /**
     * Without an explicit topic, the message goes to the user-modify notice topic.
     */
    public SCUtil(Object content) {
        this.setTopicId(MESSAGE_USER_MODIFY_NOTICE);
        this.setContent(content);
    }

    /**
     * 发送消息
     */
    public void sendMessage() throws RemotingSendRequestException {
        try {
            // A fresh id is requested on every call, so sending the same object twice gives it a
            // new id each time.
            this.setMsgId(ScClientAPI.reqMsgId(RAS_SERVICE_ID));
            ScClientAPI.sendMessage(RAS_SERVICE_ID, this);
        } catch (UnrecoverableException e) {
            throw ServiceException.create(ServiceException.Level.LEVEL_SERIOUS,0,"不可恢复异常",e);
        } catch (IllegalArgumentException e){
            throw ServiceException.create(ServiceException.Level.LEVEL_COMMON,0,"不合法参数异常",e);
        }
    }
}
