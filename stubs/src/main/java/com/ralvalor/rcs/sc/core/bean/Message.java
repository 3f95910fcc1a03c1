// Stand-in for the maker's second message service client: a message to publish.
package com.ralvalor.rcs.sc.core.bean;

import java.io.Serializable;

public class Message implements Serializable {
    private static final long serialVersionUID = 1L;
    private String msgId;
    private String topicId;
    private Object content;
    private String producer;
    private String[] tags;

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public Object getContent() { return content; }
    public void setContent(Object content) { this.content = content; }
    public String getProducer() { return producer; }
    public void setProducer(String producer) { this.producer = producer; }
    public String[] getTags() { return tags; }
    public void setTags(String[] tags) { this.tags = tags; }
}
