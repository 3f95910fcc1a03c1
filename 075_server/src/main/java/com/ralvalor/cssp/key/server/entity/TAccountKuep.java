/*
 * JPA entity for one row of t_account_kuep. It holds an account's public key, an integer algorithm
 * code, a status, a creation time and a limit time, keyed by a generated Long id. Apart from the
 * column mappings, it has only plain getters and setters.
 */
package com.ralvalor.cssp.key.server.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 账号密钥交换密钥对（KUEP）公钥
 */
@Entity
@Table(name = "t_account_kuep")
public class TAccountKuep implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With no strategy given, the JPA provider chooses how ids are generated.
     */
    @Id
    @GeneratedValue
    @Column(name = "n_id", unique = true, nullable = false)
    private Long id;

    /**
     * Unique and at most 32 characters, so the table holds at most one key row per account.
     */
    @Column(name = "c_account", length = 32, unique = true)
    private String account;

    @Column(name = "c_kuepub", length = 1024)
    private String kuepub;

    /**
     * Stored as an Integer, while the API beans carry the algorithm as a string such as "2".
     */
    @Column(name = "n_kuep_alg")
    private Integer kuepAlg;

    @Column(name = "n_status")
    private Integer status;

    @Column(name = "n_time")
    private Long time;

    /**
     * The tests read this as epoch milliseconds, about 30 years after the upload.
     */
    @Column(name = "n_limit_time")
    private Long limitTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getKuepub() {
        return kuepub;
    }

    public void setKuepub(String kuepub) {
        this.kuepub = kuepub;
    }

    public Integer getKuepAlg() {
        return kuepAlg;
    }

    public void setKuepAlg(Integer kuepAlg) {
        this.kuepAlg = kuepAlg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(Long limitTime) {
        this.limitTime = limitTime;
    }
}
