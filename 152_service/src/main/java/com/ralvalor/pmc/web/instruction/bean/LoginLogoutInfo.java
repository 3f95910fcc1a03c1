/*
 * Serializable data holder for a terminal's login or logout event: device imei, two integer status
 * fields, event time and ip.
 */
package com.ralvalor.pmc.web.instruction.bean;

import java.io.Serializable;

/**
 * 终端上下线信息
 */
public class LoginLogoutInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imei;
    /**
     * status and onlineStatus are separate fields; both are Integer and may be null.
     */
    private Integer status;
    private Integer onlineStatus;
    /**
     * A single field holds the time for either kind of event.
     */
    private Long loginOrLogoutTime;
    private String ip;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Long getLoginOrLogoutTime() {
        return loginOrLogoutTime;
    }

    public void setLoginOrLogoutTime(Long loginOrLogoutTime) {
        this.loginOrLogoutTime = loginOrLogoutTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
