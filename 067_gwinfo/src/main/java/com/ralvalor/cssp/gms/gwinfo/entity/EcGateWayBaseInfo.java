/*
 * JPA entity for table t_sas_ec_gw, where each row links an enterprise code to a gateway code.
 * Both codes are plain strings. The id is assigned by the database identity column on insert, so
 * it stays null until the entity is persisted.
 */
package com.ralvalor.cssp.gms.gwinfo.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 集团与网关关系
 */
@Entity
@Table(name = "t_sas_ec_gw")
public class EcGateWayBaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_ec_code")
    private String ecCode;
    @Column(name = "c_gw_code")
    private String gwCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEcCode() {
        return ecCode;
    }

    public void setEcCode(String ecCode) {
        this.ecCode = ecCode;
    }

    public String getGwCode() {
        return gwCode;
    }

    public void setGwCode(String gwCode) {
        this.gwCode = gwCode;
    }
}
