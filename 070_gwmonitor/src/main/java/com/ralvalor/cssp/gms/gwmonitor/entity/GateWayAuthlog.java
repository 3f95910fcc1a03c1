/*
 * JPA entity for table t_sas_gw_authlog, recording one authentication event of a gateway.
 * GateWayAuthlogDao fills it from native SQL by matching column aliases to these property names
 * rather than through the @Column mapping.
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
 * 网关认证日志
 */
@Entity
@Table(name = "t_sas_gw_authlog")
public class GateWayAuthlog implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_gw_code")
    private String gwCode;
    /**
     * Certificate serial. GateWayAuthlogDao joins it to t_ecss_person_cert.c_cert_sn to find the
     * user.
     */
    @Column(name = "c_sn")
    private String sn;
    @Column(name = "n_type")
    private Integer type;
    /**
     * Compared with the DateQueryBean bounds, and used as the default sort key (newest first).
     */
    @Column(name = "n_time")
    private Long time;
    @Column(name = "c_content")
    private String content;
    /**
     * Not a column of this table. Only the DAO's join on the person name sets it, and it stays
     * null when no certificate matches.
     */
    @Transient
    private String userName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGwCode() {
        return gwCode;
    }

    public void setGwCode(String gwCode) {
        this.gwCode = gwCode;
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
