/*
 * Carries one instruction addressed to a terminal. InstructionSender reads sn, seq and id to build
 * the message text and imei as the sole recipient; content, groupId and type are not read by the
 * sender.
 */
package com.ralvalor.pmc.service.instruction.bean;

import java.io.Serializable;

/**
 * 发送给终端的指令
 */
public class InstructionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Recipient identifier; the sender puts it in a one-element target array.
     */
    private String imei;
    private String seq;
    private String content;
    private String groupId;
    /**
     * First field of the sender's message text, before seq and id.
     */
    private String sn;
    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
