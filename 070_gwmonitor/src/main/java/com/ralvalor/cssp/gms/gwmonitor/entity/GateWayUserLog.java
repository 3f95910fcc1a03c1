/*
 * Serializable record of one user log entry on a gateway: message text, time, user name and a
 * numeric type. It has no persistence mapping, and it carries no id and no gateway code.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

/**
 * 网关用户登录/登出日志
 */
public class GateWayUserLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private Long time;
    private String userName;
    private Integer type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
