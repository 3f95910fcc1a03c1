/*
 * Serializable feedback detail from the web page: data id, email, how the sender wishes to be
 * addressed (a name and a gender), type and interest codes, and the client IP. It has no logic;
 * every field starts as null.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;

/**
 * 网页端反馈信息
 */
public class FB4Web implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long dataId;
    private String email;
    private String appellationName;
    /**
     * The gender is held as free text, not as a code.
     */
    private String appellationGender;
    private Integer type;
    /**
     * Like type, this is a plain Integer with no range checked here.
     */
    private Integer interest;
    private String ip;

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppellationName() {
        return appellationName;
    }

    public void setAppellationName(String appellationName) {
        this.appellationName = appellationName;
    }

    public String getAppellationGender() {
        return appellationGender;
    }

    public void setAppellationGender(String appellationGender) {
        this.appellationGender = appellationGender;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getInterest() {
        return interest;
    }

    public void setInterest(Integer interest) {
        this.interest = interest;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
