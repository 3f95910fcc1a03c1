/*
 * Holds one terminal's online-state record, mapped by Nutz DAO annotations onto table
 * t_pmc_terminal_online, with each field bound to the column named in its @Column annotation. It
 * is also a Spring component and Serializable. Its accessors are plain getters and setters with no
 * validation, so a null reaches the column unchanged.
 */
package com.ralvalor.pmc.service.instruction.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;
import org.springframework.stereotype.Component;

/**
 * 用于记录终端上下线的状态
 */
@Component
@Table("t_pmc_terminal_online")
public class TerminalOnline implements Serializable {

    /**
     * Fixed at 1, so changing the fields does not by itself break deserializing previously
     * serialized instances.
     */
    private static final long serialVersionUID = 1L;

    //记录ID
    @Id
    @Column("n_id")
    private Integer id;

    //终端的IMEI
    @Column("c_imei")
    private String imei;

    //终端卡号
    @Column("c_card_id")
    private String cardId;

    //终端的在线状态
    @Column("n_online")
    private Integer online;

    //登录时间或登出时间
    @Column("n_loginLogout_time")
    private Long loginLogoutTime;

    //记录状态
    @Column("n_status")
    private Integer status;

    //终端上报的IP
    @Column("c_ip")
    private String ip;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Returned as stored; this class gives no meaning to particular online values.
     */
    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public Long getLoginLogoutTime() {
        return loginLogoutTime;
    }

    /**
     * Stored as given with no unit conversion; whether it marks a login or a logout depends on the
     * record, not on this setter.
     */
    public void setLoginLogoutTime(Long loginLogoutTime) {
        this.loginLogoutTime = loginLogoutTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
