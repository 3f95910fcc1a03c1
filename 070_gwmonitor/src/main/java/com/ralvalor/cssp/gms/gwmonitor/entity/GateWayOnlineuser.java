/*
 * JPA entity for table t_sas_gw_onlineuser: one user session on a gateway. It records the
 * certificate serial, client IP, online time and upload and download counters. The id is assigned
 * by the database identity column on insert.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 网关在线用户
 */
@Entity
@Table(name = "t_sas_gw_onlineuser")
public class GateWayOnlineuser implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_uuid")
    private String uuid;
    @Column(name = "c_sn")
    private String sn;
    @Column(name = "c_ip")
    private String ip;
    @Column(name = "n_online_time")
    private Long onlineTime;
    /**
     * The traffic counters are boxed Long values, so a row without values reads as null rather
     * than 0.
     */
    @Column(name = "n_uploaded")
    private Long uploaded;
    @Column(name = "n_downloaded")
    private Long downloaded;
    /**
     * Transient: not stored in this table. It is null after a plain load and has to be set by
     * whatever builds the view.
     */
    @Transient
    private String userName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public Long getUploaded() {
        return uploaded;
    }

    public void setUploaded(Long uploaded) {
        this.uploaded = uploaded;
    }

    public Long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(Long downloaded) {
        this.downloaded = downloaded;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
