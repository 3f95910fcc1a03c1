/*
 * JPA entity for one group session key record in t_key_session_group. It holds the group id, a key
 * identifier string, a limit time, a status and a creation time. KeySessionGroupDao reads rows
 * into it by aliasing columns to these property names.
 */
package com.ralvalor.cssp.key.server.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 群组会话密钥（KSG）
 */
@Entity
@Table(name = "t_key_session_group")
public class TKeySessionGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue
    @Column(name = "n_id", unique = true, nullable = false)
    private Long id;

    /**
     * Not declared unique here; findKsgByGroupId takes the first row when several match.
     */
    @Column(name = "n_group_id")
    private Long groupId;

    /**
     * A string identifier of up to 128 characters. The service returns it and the tests query by
     * it, and it is separate from the numeric primary key.
     */
    @Column(name = "c_ksg_id", length = 128)
    private String ksgId;

    /**
     * The tests read this as epoch milliseconds about 30 years after upload.
     */
    @Column(name = "n_limit_time")
    private Long limitTime;

    @Column(name = "n_status")
    private Integer status;

    @Column(name = "n_time")
    private Long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getKsgId() {
        return ksgId;
    }

    public void setKsgId(String ksgId) {
        this.ksgId = ksgId;
    }

    public Long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(Long limitTime) {
        this.limitTime = limitTime;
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
}
