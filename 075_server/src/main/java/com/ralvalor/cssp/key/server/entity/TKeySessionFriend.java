/*
 * Maps each row of table t_key_session_friend to a JPA entity holding a generated id, a time, a
 * limit time, a status code and a unique string identifier. Plain getters and setters expose the
 * fields, and none of them validates a value.
 */
package com.ralvalor.cssp.key.server.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_key_session_friend")
public class TKeySessionFriend implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_NORMAL = 1;
    // 默认有效期 30年
    public static final long DEFAULT_LIMIT_TIME = 30 * 365 * 24 * 60 * 60L;

    @Id
    @GeneratedValue
    @Column(name = "n_id", length = 20, unique = true, nullable = false)
    private Long id;

    @Column(name = "n_time", length = 20, nullable = false)
    private Long time;

    @Column(name = "n_limit_time", length = 20, nullable = false)
    private Long limitTime;

    @Column(name = "n_status", length = 11, nullable = false)
    private Integer status;

    /**
     * Must be unique across rows and is capped at 4000 characters.
     */
    @Column(name = "c_ksf_id", length = 4000, unique = true, nullable = false)
    private String ksfId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getKsfId() {
        return ksfId;
    }

    public void setKsfId(String ksfId) {
        this.ksfId = ksfId;
    }
}
