/*
 * Serializable feedback detail from the management platform: the data id, the admin name and the
 * client IP, each of which is null until set.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;

/**
 * 云库管理平台反馈信息
 */
public class FB4Admin implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long dataId;
    private String admin;
    private String ip;

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
