/*
 * Wraps a topic id and an arbitrary payload and publishes them to the message queue. The
 * constructor sets both fields. sendMessage then turns the payload into text, keeping strings as
 * they are and writing anything else as JSON. It wraps that text in a Msg with a fresh random id,
 * the configured queue and the current time, and hands it to the shared transmitter under the same
 * topic. Any failure is logged and rethrown as a ServiceException.
 */
package com.ralvalor.cssp.ams.core.sc;

import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.remoting.exception.RemotingSendRequestException;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.rcs.sc.core.bean.Message;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 消息对象，定义sendMessage方法用于发送消息
 */
public class EcssMessage extends Message {
    /**
     * Per-instance logger keyed to the runtime class, so subclasses log under their own name.
     */
    Logger logger = LoggerFactory.getLogger(getClass());

    // 定义出来的消息类型id
    public static final String MESSAGE_TOPICID_ASSET_IMPORT = "assetImport"; // 资产导入
    public static final String MESSAGE_TOPICID_CERT_CHANGE = "certChange"; // 证书变更
    public static final String MESSAGE_TOPICID_ASSET_FORMAT = "assetFormat"; // 格式化
    public static final String MESSAGE_TOPICID_RELATION_ASSET_IMPORT = "relationAssetImport"; // 关联pin

    // 消息类型
    private String topicId;
    // 消息内容
    private Object content;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * @param topicId
     *            消息类型
     * @param content
     *            消息内容
     */
    public EcssMessage(String topicId, Object content) {
        setTopicId(topicId);
        setContent(content);
    }

    /**
     * 发送消息
     * 
     * @throws RemotingSendRequestException
     */
    public void sendMessage() throws RemotingSendRequestException {
        try {
            String msgContent = null;
            Object content = getContent();
            // Strings go out unchanged rather than through the JSON serializer; a null payload
            // fails instanceof and so is serialized too.
            if (content instanceof String) {
                msgContent = content.toString();
            } else {
                msgContent = JSONUtil.toJSONString(content);
            }
            logger.debug("向MQ发送消息【topic】：{}，【content】：{}", getTopicId(), msgContent);
            Msg msg = new Msg(UUID.randomUUID().toString(), MQSetting.Queue, System.currentTimeMillis(), msgContent,
                    getTopicId());
            // The topic travels both inside the Msg and as the routing argument to the
            // transmitter.
            SuperTransmitter.getInstance().sendMessage(getTopicId(), msg);
        } catch (IllegalArgumentException e) {
            // Failures fall into three tiers: bad arguments and other exceptions keep the cause
            // with distinct messages, while throwables that are not Exceptions, such as Error, are
            // rethrown with a message only.
            logger.error(e.getMessage(), e);
            throw ServiceException.create(ServiceException.Level.LEVEL_COMMON, 0, "不合法参数异常", e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw ServiceException.create(ServiceException.Level.LEVEL_COMMON, 0, "内部错误", e);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            throw ServiceException.create("运行时异常");
        }
    }

    public static void main(String[] args) throws JSONException {

        Map<String, String[]> temp = new HashMap<>();
        temp.put("111", null);
        temp.put("222", null);

        System.out.println(JSONUtil.toJSONString(temp.keySet()));
    }
}
